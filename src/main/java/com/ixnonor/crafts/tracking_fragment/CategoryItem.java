/*
 * Immutable pair of a category name and image URL, set in the constructor and read through two
 * getters.
 */
package com.ixnonor.crafts.tracking_fragment;

/** A recipe category shown on the home screen: its name and the URL of its image. */
public class CategoryItem {

    private final String category;
    private final String imageUrl;

    public CategoryItem(String category, String imageUrl) {
        this.category = category;
        this.imageUrl = imageUrl;
    }

    public String getCategory() {
        return category;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
