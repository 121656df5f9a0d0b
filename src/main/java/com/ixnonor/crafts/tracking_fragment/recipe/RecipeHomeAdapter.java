package com.ixnonor.crafts.tracking_fragment.recipe;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnonor.crafts.tracking_fragment.CategoryItem;

import java.util.ArrayList;

import learn.drawing.tattoos.R;

/** The home screen's recipe categories, one row each: name and image. */
public class RecipeHomeAdapter extends RecyclerView.Adapter<RecipeHomeAdapter.ViewHolder> {

    private final Activity activity;
    private final ArrayList<CategoryItem> categoryList;

    public RecipeHomeAdapter(Activity activity, ArrayList<CategoryItem> categoryList) {
        this.activity = activity;
        this.categoryList = categoryList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CategoryItem category = categoryList.get(position);
        holder.titleText.setText(category.getCategory());
        Glide.with(activity).load(category.getImageUrl()).centerCrop().placeholder(R.drawable.tile_default_diet).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView titleText;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.homeRowImage);
            titleText = itemView.findViewById(R.id.homeRowTitle);
            itemView.findViewById(R.id.homeRowText).setVisibility(View.GONE);
        }
    }
}
