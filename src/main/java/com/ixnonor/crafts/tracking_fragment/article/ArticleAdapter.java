package com.ixnonor.crafts.tracking_fragment.article;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnonor.crafts.fragment.article_read.ArticleReadItem;

import java.util.ArrayList;

import learn.drawing.tattoos.R;

/** The home screen's articles, one row each: title, label and image. */
public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ViewHolder> {

    private final Activity activity;
    private final ArrayList<ArticleReadItem> articleList;

    public ArticleAdapter(Activity activity, ArrayList<ArticleReadItem> articleList) {
        this.activity = activity;
        this.articleList = articleList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ArticleReadItem article = articleList.get(position);
        holder.titleText.setText(article.getTitle());
        holder.detailText.setText(article.getCategory());
        Glide.with(activity).load(article.getImageUrl()).centerCrop().placeholder(R.drawable.tile_default_diet).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return articleList.size();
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
