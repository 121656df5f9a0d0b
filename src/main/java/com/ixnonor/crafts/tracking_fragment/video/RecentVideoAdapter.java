/*
 * Binds each RecentVideoItem into a home row: the video name as the title, its channel as the
 * detail line, and its image through HomeRowAdapter.loadImage with the default tile as
 * placeholder.
 */
package com.ixnonor.crafts.tracking_fragment.video;

import android.app.Activity;

import com.ixnonor.crafts.tracking_fragment.HomeRowAdapter;
import com.ixnonor.crafts.tracking_fragment.RecentVideoItem;

import java.util.ArrayList;

/** The recently watched videos, one row each: name, channel and image. */
public class RecentVideoAdapter extends HomeRowAdapter<RecentVideoItem> {

    public RecentVideoAdapter(Activity activity, ArrayList<RecentVideoItem> videoList) {
        super(activity, videoList);
    }

    @Override
    protected void bind(ViewHolder holder, RecentVideoItem video) {
        holder.titleText.setText(video.getName());
        holder.detailText.setText(video.getChannel());
        loadImage(holder, video.getImageUrl());
    }
}
