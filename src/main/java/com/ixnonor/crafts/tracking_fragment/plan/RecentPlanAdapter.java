package com.ixnonor.crafts.tracking_fragment.plan;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnonor.crafts.ApiHelper;
import com.ixnonor.crafts.diet_list.DietPlan;

import java.util.ArrayList;

import learn.drawing.tattoos.R;

/** Three diet plans from "dietListJson", one row each: name, tag and cover image. */
public class RecentPlanAdapter extends RecyclerView.Adapter<RecentPlanAdapter.ViewHolder> {

    private final Activity activity;
    private final ArrayList<DietPlan> dietPlans;
    private final ApiHelper apiHelper;

    public RecentPlanAdapter(Activity activity, ArrayList<DietPlan> dietPlans, ApiHelper apiHelper) {
        this.activity = activity;
        this.dietPlans = dietPlans;
        this.apiHelper = apiHelper;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DietPlan plan = dietPlans.get(position);
        holder.titleText.setText(plan.getName());
        holder.detailText.setText(plan.getTag());
        Glide.with(activity).load(plan.getCoverImage()).centerCrop().placeholder(R.drawable.tile_default_diet).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return dietPlans.size();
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
