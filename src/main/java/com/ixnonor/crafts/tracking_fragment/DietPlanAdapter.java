/*
 * Fills the home row of each diet-plan meal: HomeRowAdapter inflates the row and calls bind for
 * each position, and bind picks either the locked view or the meal's nutrition line with its image
 * loaded through loadImage.
 */
package com.ixnonor.crafts.tracking_fragment;

import android.app.Activity;

import java.util.ArrayList;

import learn.drawing.tattoos.R;

/**
 * Today's meals of the diet plan, one row each. A locked meal shows the lock label and the default
 * tile in place of its name, nutrition and image.
 */
public class DietPlanAdapter extends HomeRowAdapter<DietExercise> {

    public DietPlanAdapter(Activity activity, ArrayList<DietExercise> exerciseList) {
        super(activity, exerciseList);
    }

    @Override
    protected void bind(ViewHolder holder, DietExercise exercise) {
        holder.titleText.setText(exercise.getTitle());
        if (exercise.isHasLock()) {
            holder.detailText.setText(activity.getString(R.string.home_locked));
            holder.imageView.setImageResource(R.drawable.tile_default_diet);
        } else {
            // The five arguments fill the home_meal_details placeholders in this order: name,
            // calories, carbs, fat, protein, so the string resource must expect them that way.
            holder.detailText.setText(activity.getString(R.string.home_meal_details, exercise.getName(),
                    exercise.getCal(), exercise.getCarb(), exercise.getFat(), exercise.getProt()));
            loadImage(holder, exercise.getImg());
        }
    }
}
