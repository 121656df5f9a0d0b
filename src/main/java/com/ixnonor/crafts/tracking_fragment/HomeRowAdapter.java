/*
 * Shared base of the home screen lists: it owns the item list and the single row layout, and each
 * subclass supplies only bind. RecyclerView calls onCreateViewHolder for new rows and
 * onBindViewHolder for each position, which hands the item at that position to bind; subclasses
 * call loadImage for network images.
 */
package com.ixnonor.crafts.tracking_fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import learn.drawing.tattoos.R;

/** The home screen's lists: one item_home_row (image, title, detail line) for each item. */
public abstract class HomeRowAdapter<T> extends RecyclerView.Adapter<HomeRowAdapter.ViewHolder> {

    protected final Activity activity;
    private final ArrayList<T> items;

    protected HomeRowAdapter(Activity activity, ArrayList<T> items) {
        this.activity = activity;
        // The list is kept as passed, not copied, so the caller's later changes show up in
        // getItemCount and in binding.
        this.items = items;
    }

    /** Fills the row of one item. */
    protected abstract void bind(ViewHolder holder, T item);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; viewType is ignored,
        // so every list uses this one layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bind(holder, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Shows the image at imageUrl, the default tile until it has loaded. */
    protected void loadImage(ViewHolder holder, String imageUrl) {
        Glide.with(activity).load(imageUrl).centerCrop().placeholder(R.drawable.tile_default_diet).into(holder.imageView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final TextView titleText;
        public final TextView detailText;

        /**
         * The three views are looked up once here, so bind can set them without searching the row
         * again.
         */
        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.homeRowImage);
            titleText = itemView.findViewById(R.id.homeRowTitle);
            detailText = itemView.findViewById(R.id.homeRowText);
        }
    }
}
