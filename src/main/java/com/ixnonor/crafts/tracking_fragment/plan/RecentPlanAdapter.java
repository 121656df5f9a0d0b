/*
 * Binds each DietPlan into a home row: the plan's name as the title, its tag as the detail line,
 * and its cover image loaded through HomeRowAdapter.loadImage, which shows the default tile until
 * the image has loaded.
 */
package com.ixnonor.crafts.tracking_fragment.plan;

import android.app.Activity;

import com.ixnonor.crafts.ApiHelper;
import com.ixnonor.crafts.diet_list.DietPlan;
import com.ixnonor.crafts.tracking_fragment.HomeRowAdapter;

import java.util.ArrayList;

/** Three diet plans from "dietListJson", one row each: name, tag and cover image. */
public class RecentPlanAdapter extends HomeRowAdapter<DietPlan> {

    public RecentPlanAdapter(Activity activity, ArrayList<DietPlan> dietPlans, ApiHelper apiHelper) {
        super(activity, dietPlans);
    }

    @Override
    protected void bind(ViewHolder holder, DietPlan plan) {
        holder.titleText.setText(plan.getName());
        holder.detailText.setText(plan.getTag());
        loadImage(holder, plan.getCoverImage());
    }
}
