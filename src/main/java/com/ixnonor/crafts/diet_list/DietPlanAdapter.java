/*
 * For each bound row it copies the plan's text, looks up a course name through two parallel lists,
 * and either loads the cover with Glide or shows the placeholder. Each branch sets its view in
 * both states, because rows are reused for other plans and must not keep a previous plan's course
 * or image. The adapter holds the caller's lists as given.
 */
package com.ixnonor.crafts.diet_list;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnonor.crafts.ApiHelper;

import java.util.ArrayList;

import learn.drawing.tattoos.R;

/**
 * A row per diet plan: cover, name, badge and description. The course lists are index-aligned
 * (DietListFragment.getCourseNames / getCoursePackageNames); a plan whose package stands in the
 * package list also shows that course's name. Either list may be null.
 */
public class DietPlanAdapter extends RecyclerView.Adapter<DietPlanAdapter.ViewHolder> {

    /**
     * Glide requests started with this activity follow its lifecycle.
     */
    private final Activity activity;
    /**
     * Used only to inflate rows.
     */
    private final Context context;
    private final ArrayList<DietPlan> dietPlans;
    private final ArrayList<String> courseNames;
    private final ArrayList<String> coursePackageNames;

    public DietPlanAdapter(Activity activity, Context context, ArrayList<DietPlan> dietPlans, ApiHelper apiHelper, ArrayList<String> courseNames, ArrayList<String> coursePackageNames) {
        this.activity = activity;
        this.context = context;
        this.dietPlans = dietPlans;
        this.courseNames = courseNames;
        this.coursePackageNames = coursePackageNames;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView name;
        TextView tag;
        TextView description;
        TextView course;

        ViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.dietPlanCover);
            name = itemView.findViewById(R.id.dietPlanName);
            tag = itemView.findViewById(R.id.dietPlanTag);
            description = itemView.findViewById(R.id.dietPlanDescription);
            course = itemView.findViewById(R.id.dietPlanCourse);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.diet_plan_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DietPlan plan = dietPlans.get(position);
        holder.name.setText(plan.getName());
        holder.tag.setText(plan.getTag());
        holder.description.setText(plan.getDescription());

        String courseName = null;
        if (courseNames != null && coursePackageNames != null) {
            // Example: with packages ["a.one","b.two"] and names ["Yoga"], a plan with package
            // "a.one" shows Yoga. A plan with "b.two" finds index 1, which is past the names list,
            // so no course shows.
            int index = coursePackageNames.indexOf(plan.getPackageName());
            if (index >= 0 && index < courseNames.size()) courseName = courseNames.get(index);
        }
        if (courseName != null) {
            holder.course.setText(courseName);
            holder.course.setVisibility(View.VISIBLE);
        } else {
            // Needed because a reused row may still show another plan's course; GONE also removes
            // the line's space.
            holder.course.setVisibility(View.GONE);
        }

        // Null and empty URLs both skip Glide.
        if (plan.getCoverImage() != null && !plan.getCoverImage().equals("")) {
            // centerCrop fills the cover frame, and the placeholder shows until the image arrives.
            Glide.with(activity).load(plan.getCoverImage()).centerCrop().placeholder(R.drawable.diet_cover_placeholder).into(holder.cover);
        } else {
            // Plans with no cover get the placeholder directly, without a load.
            holder.cover.setImageResource(R.drawable.diet_cover_placeholder);
        }
    }

    @Override
    public int getItemCount() {
        return dietPlans == null ? 0 : dietPlans.size();
    }
}
