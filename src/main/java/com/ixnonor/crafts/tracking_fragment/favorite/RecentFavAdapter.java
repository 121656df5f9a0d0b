package com.ixnonor.crafts.tracking_fragment.favorite;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import learn.drawing.tattoos.R;

/** The stored favourites, one row each showing the favourite's text. */
public class RecentFavAdapter extends RecyclerView.Adapter<RecentFavAdapter.ViewHolder> {

    private final Activity activity;
    private final ArrayList favList;

    public RecentFavAdapter(Activity activity, ArrayList favList) {
        this.activity = activity;
        this.favList = favList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.titleText.setText(String.valueOf(favList.get(position)));
    }

    @Override
    public int getItemCount() {
        return favList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleText;

        ViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.homeRowTitle);
            itemView.findViewById(R.id.homeRowImage).setVisibility(View.GONE);
            itemView.findViewById(R.id.homeRowText).setVisibility(View.GONE);
        }
    }
}
