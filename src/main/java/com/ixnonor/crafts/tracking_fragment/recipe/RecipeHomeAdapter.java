/*
 * Binds each CategoryItem into a home row that shows only the category name and its image, loaded
 * through HomeRowAdapter.loadImage.
 */
package com.ixnonor.crafts.tracking_fragment.recipe;

import android.app.Activity;
import android.view.View;

import com.ixnonor.crafts.tracking_fragment.CategoryItem;
import com.ixnonor.crafts.tracking_fragment.HomeRowAdapter;

import java.util.ArrayList;

/** The home screen's recipe categories, one row each: name and image. */
public class RecipeHomeAdapter extends HomeRowAdapter<CategoryItem> {

    public RecipeHomeAdapter(Activity activity, ArrayList<CategoryItem> categoryList) {
        super(activity, categoryList);
    }

    @Override
    protected void bind(ViewHolder holder, CategoryItem category) {
        holder.titleText.setText(category.getCategory());
        // The detail line is hidden rather than left empty, so the row shows the title alone next
        // to the image.
        holder.detailText.setVisibility(View.GONE);
        loadImage(holder, category.getImageUrl());
    }
}
