package com.ixnonor.crafts.tracking_fragment.video;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnonor.crafts.tracking_fragment.RecentVideoItem;

import java.util.ArrayList;

import learn.drawing.tattoos.R;

/** The recently watched videos, one row each: name, channel and image. */
public class RecentVideoAdapter extends RecyclerView.Adapter<RecentVideoAdapter.ViewHolder> {

    private final Activity activity;
    private final ArrayList<RecentVideoItem> videoList;

    public RecentVideoAdapter(Activity activity, ArrayList<RecentVideoItem> videoList) {
        this.activity = activity;
        this.videoList = videoList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RecentVideoItem video = videoList.get(position);
        holder.titleText.setText(video.getName());
        holder.detailText.setText(video.getChannel());
        Glide.with(activity).load(video.getImageUrl()).centerCrop().placeholder(R.drawable.tile_default_diet).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView titleText;
        final TextView detailText;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.homeRowImage);
            titleText = itemView.findViewById(R.id.homeRowTitle);
            detailText = itemView.findViewById(R.id.homeRowText);
        }
    }
}
