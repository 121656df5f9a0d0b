/*
 * Immutable article value, set once by its constructor and read through getters for its label,
 * title and image URL.
 */
package com.ixnonor.crafts.fragment.article_read;

/** An article from "jsonval": the label it is shown under, its title, id, image URL and description. */
public class ArticleReadItem {

    private final String category;
    private final String title;
    private final int id;
    private final String imageUrl;
    private final String description;

    public ArticleReadItem(String category, String title, int id, String imageUrl, String description) {
        this.category = category;
        this.title = title;
        this.id = id;
        this.imageUrl = imageUrl;
        this.description = description;
    }

    public String getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
