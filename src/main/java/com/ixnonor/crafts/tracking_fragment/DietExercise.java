/*
 * Immutable meal value filled once through a twelve-argument constructor. Many of its neighbouring
 * parameters are Strings, so a swapped argument still compiles, and callers must keep the order.
 * Getters expose the title, name, image, the four nutrition strings and the lock flag.
 */
package com.ixnonor.crafts.tracking_fragment;

/**
 * One meal of the day's diet plan, as read from "dietPlanData". Nutrition values are kept as the
 * strings the plan holds. hasLock marks a meal of a premium-only day.
 */
public class DietExercise {

    private final String title;
    private final String _id;
    private final int duration;
    private final String name;
    private final String img;
    private final String code;
    private final String serves;
    /**
     * Calories, carbs, fat and protein stay strings, so the plan's text is passed on unchanged,
     * with no parsing or units applied here.
     */
    private final String cal;
    private final String carb;
    private final String fat;
    private final String prot;
    private final boolean hasLock;

    public DietExercise(String title, String _id, int duration, String name, String img, String code, String serves,
                        String cal, String carb, String fat, String prot, boolean hasLock) {
        this.title = title;
        this._id = _id;
        this.duration = duration;
        this.name = name;
        this.img = img;
        this.code = code;
        this.serves = serves;
        this.cal = cal;
        this.carb = carb;
        this.fat = fat;
        this.prot = prot;
        this.hasLock = hasLock;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getCal() {
        return cal;
    }

    public String getCarb() {
        return carb;
    }

    public String getFat() {
        return fat;
    }

    public String getProt() {
        return prot;
    }

    /**
     * True for a meal of a premium-only day; nothing here checks purchase state.
     */
    public boolean isHasLock() {
        return hasLock;
    }
}
