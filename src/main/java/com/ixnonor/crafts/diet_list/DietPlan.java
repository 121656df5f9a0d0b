package com.ixnonor.crafts.diet_list;

import java.util.ArrayList;

/**
 * One diet plan of the home endpoint's "plans" array, with the badge drawn for it and the plan's
 * own JSON.
 */
public class DietPlan {

    private final String name;
    private final String packageName;
    private final String coverImage;
    private final String description;
    private final String tag;
    private final String summary;
    private final String quote;
    private final ArrayList<String> goals;
    private final String json;

    public DietPlan(String name, String packageName, String coverImage, String description, String tag, String summary, String quote, ArrayList<String> goals, String json) {
        this.name = name;
        this.packageName = packageName;
        this.coverImage = coverImage;
        this.description = description;
        this.tag = tag;
        this.summary = summary;
        this.quote = quote;
        this.goals = goals;
        this.json = json;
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

    public String getSummary() {
        return summary;
    }

    public String getQuote() {
        return quote;
    }

    public ArrayList<String> getGoals() {
        return goals;
    }

    public String getJson() {
        return json;
    }
}
