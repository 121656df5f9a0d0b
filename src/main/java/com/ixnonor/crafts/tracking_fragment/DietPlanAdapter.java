package com.ixnonor.crafts.tracking_fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import learn.drawing.tattoos.R;

/**
 * Today's meals of the diet plan, one row each. A locked meal shows the lock label and the default
 * tile in place of its name, nutrition and image.
 */
public class DietPlanAdapter extends RecyclerView.Adapter<DietPlanAdapter.ViewHolder> {

    private final Activity activity;
    private final ArrayList<DietExercise> exerciseList;

    public DietPlanAdapter(Activity activity, ArrayList<DietExercise> exerciseList) {
        this.activity = activity;
        this.exerciseList = exerciseList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DietExercise exercise = exerciseList.get(position);
        holder.titleText.setText(exercise.getTitle());
        if (exercise.isHasLock()) {
            holder.detailText.setText(activity.getString(R.string.home_locked));
            holder.imageView.setImageResource(R.drawable.tile_default_diet);
        } else {
            holder.detailText.setText(activity.getString(R.string.home_meal_details, exercise.getName(),
                    exercise.getCal(), exercise.getCarb(), exercise.getFat(), exercise.getProt()));
            Glide.with(activity).load(exercise.getImg()).centerCrop().placeholder(R.drawable.tile_default_diet).into(holder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        return exerciseList.size();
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
