/*
 * Binds each ArticleReadItem into a home row: its title above, its category as the detail line,
 * and its image loaded through HomeRowAdapter.loadImage with the default placeholder until it
 * arrives.
 */
package com.ixnonor.crafts.tracking_fragment.article;

import android.app.Activity;

import com.ixnonor.crafts.fragment.article_read.ArticleReadItem;
import com.ixnonor.crafts.tracking_fragment.HomeRowAdapter;

import java.util.ArrayList;

/** The home screen's articles, one row each: title, label and image. */
public class ArticleAdapter extends HomeRowAdapter<ArticleReadItem> {

    public ArticleAdapter(Activity activity, ArrayList<ArticleReadItem> articleList) {
        super(activity, articleList);
    }

    @Override
    protected void bind(ViewHolder holder, ArticleReadItem article) {
        holder.titleText.setText(article.getTitle());
        holder.detailText.setText(article.getCategory());
        loadImage(holder, article.getImageUrl());
    }
}
