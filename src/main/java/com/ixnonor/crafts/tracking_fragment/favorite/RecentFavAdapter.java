/*
 * Binds each stored favourite into a text-only home row, hiding the image and detail views.
 */
package com.ixnonor.crafts.tracking_fragment.favorite;

import android.app.Activity;
import android.view.View;

import com.ixnonor.crafts.tracking_fragment.HomeRowAdapter;

import java.util.ArrayList;

/** The stored favourites, one row each showing the favourite's text. */
public class RecentFavAdapter extends HomeRowAdapter<Object> {

    public RecentFavAdapter(Activity activity, ArrayList favList) {
        super(activity, favList);
    }

    @Override
    protected void bind(ViewHolder holder, Object favorite) {
        // String.valueOf renders any item type and writes "null" for a null entry instead of
        // throwing.
        holder.titleText.setText(String.valueOf(favorite));
        holder.imageView.setVisibility(View.GONE);
        holder.detailText.setVisibility(View.GONE);
    }
}
