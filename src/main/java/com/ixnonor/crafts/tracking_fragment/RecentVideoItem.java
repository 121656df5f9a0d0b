/*
 * Immutable holder for one recently watched video; RecentVideoAdapter reads its name, channel and
 * image URL to fill a row.
 */
package com.ixnonor.crafts.tracking_fragment;

/** A recently watched video from "recentVideo": its channel, name, code and image URL. */
public class RecentVideoItem {

    /**
     * All four fields are set once in the constructor and never change afterwards.
     */
    private final String channel;
    private final String name;
    private final String code;
    private final String imageUrl;

    public RecentVideoItem(String channel, String name, String code, String imageUrl) {
        this.channel = channel;
        this.name = name;
        this.code = code;
        this.imageUrl = imageUrl;
    }

    public String getChannel() {
        return channel;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
