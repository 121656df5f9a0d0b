/*
 * The list is rebuilt each time the sheet's view is created, by parsing the stored exercise list
 * with Exercise.converter and reading the stored current position. ExerciseAdapter keeps that list
 * and position fixed, so the sheet shows a snapshot; later progress shows only when the view is
 * created again. Nothing comes through the constructor, and all state comes from prefs.
 */
package com.ixnonor.crafts.exercise_activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ixnonor.crafts.keto.Exercise;

import java.util.List;
import java.util.Locale;

import learn.drawing.tattoos.R;

/**
 * Bottom sheet listing the session's exercises as ExerciseActivity stored them under
 * "exerciseListVal", each with its mm:ss time; the one at "currentExercisePosition" is marked.
 */
public class ExerciseListActivity extends BottomSheetDialogFragment {

    /** Used by the fragment manager when it recreates the sheet. */
    public ExerciseListActivity() {
    }

    /** The sheet reads the prefs of the activity it is attached to, so the context is not kept. */
    public ExerciseListActivity(Context context) {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.exercise_list_sheet, container, false);
        // Mode 0 is MODE_PRIVATE, the same package-named file that ApiHelper and MainActivity
        // open.
        SharedPreferences prefs = requireContext().getSharedPreferences(requireContext().getPackageName(), 0);
        // Missing or malformed data gives an empty list, so the sheet shows no rows rather than
        // failing.
        List<Exercise> exercises = Exercise.converter.convert(prefs.getString("exerciseListVal", "[]"));
        RecyclerView recyclerView = view.findViewById(R.id.exerciseListRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // With no stored position the first row is marked; a position outside the list marks none.
        recyclerView.setAdapter(new ExerciseAdapter(exercises, prefs.getInt("currentExercisePosition", 0)));
        return view;
    }

    static class ExerciseAdapter extends RecyclerView.Adapter<ExerciseAdapter.ViewHolder> {
        private final List<Exercise> exercises;
        private final int currentPosition;

        ExerciseAdapter(List<Exercise> exercises, int currentPosition) {
            this.exercises = exercises;
            this.currentPosition = currentPosition;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.exercise_list_row, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Exercise exercise = exercises.get(position);
            long seconds = exercise.getDuration();
            boolean current = position == currentPosition;
            holder.titleText.setText(exercise.getTitle());
            // Same mm:ss as the session clock, whole hours dropped.
            holder.timeText.setText(String.format(Locale.getDefault(), "%02d:%02d", seconds % 3600 / 60, seconds % 60));
            // Typeface, selection and background are set on every bind, because a reused row may
            // have been the marked one.
            holder.titleText.setTypeface(null, current ? Typeface.BOLD : Typeface.NORMAL);
            holder.itemView.setSelected(current);
            // 0 is a fully transparent colour, which clears the highlight on rows that are not
            // current.
            holder.itemView.setBackgroundColor(current
                    ? ContextCompat.getColor(holder.itemView.getContext(), R.color.exercise_current_row) : 0);
        }

        @Override
        public int getItemCount() {
            // The converter always returns a list, so no null check is needed.
            return exercises.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            final TextView titleText;
            final TextView timeText;

            ViewHolder(View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.exerciseRowTitle);
                timeText = itemView.findViewById(R.id.exerciseRowTime);
            }
        }
    }
}
