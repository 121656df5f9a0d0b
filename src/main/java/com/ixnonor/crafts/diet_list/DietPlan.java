/*
 * Immutable holder of one plan's name, package name, cover image URL, description and badge text.
 * DietPlanAdapter matches the package name against its course list and checks the cover URL to
 * decide whether to load an image.
 */
package com.ixnonor.crafts.diet_list;

import java.util.ArrayList;

/**
 * One diet plan of the home endpoint's "plans" array, with the badge drawn for it.
 */
public class DietPlan {

    private final String name;
    private final String packageName;
    private final String coverImage;
    private final String description;
    private final String tag;

    public DietPlan(String name, String packageName, String coverImage, String description, String tag, String summary, String quote, ArrayList<String> goals, String json) {
        this.name = name;
        this.packageName = packageName;
        this.coverImage = coverImage;
        this.description = description;
        this.tag = tag;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getDescription() {
        return description;
    }

    public String getTag() {
        return tag;
    }
}
