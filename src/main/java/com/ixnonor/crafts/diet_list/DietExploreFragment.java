/*
 * Builds the plan view in one pass: the title from the host activity's intent and the rows from
 * prefs, both read once per onCreateView, then passed to a ResultsAdapter. It reads the activity
 * rather than fragment arguments, so the host must carry the dietName extra and prefs must hold
 * the plan.
 */
package com.ixnonor.crafts.diet_list;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.adapter.ResultsAdapter;

import org.json.JSONArray;

import java.util.ArrayList;

import learn.drawing.tattoos.R;

/**
 * Shows the plan named by the host's "dietName" extra and the titles of its days, read from the
 * JSON array of days stored in prefs under dietPlanData.
 */
public class DietExploreFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_diet_explore, container, false);
        // Assumes the fragment is attached; this is the same package-named file that ApiHelper
        // reads.
        SharedPreferences prefs = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);

        // A missing extra leaves the title empty.
        String dietName = getActivity().getIntent().getStringExtra("dietName");
        ((TextView) view.findViewById(R.id.dietExploreName)).setText(dietName != null ? dietName : "");

        ArrayList<String> dayTitles = new ArrayList<>();
        try {
            // An absent key parses as an empty array and gives no rows.
            JSONArray days = new JSONArray(prefs.getString("dietPlanData", "[]"));
            for (int pos = 0; pos < days.length(); pos++) {
                // Every day adds a row, and one without a title shows as blank, so the row count
                // matches the day count. Example: [{"title":"Day 1"},{}] gives "Day 1" and "".
                dayTitles.add(days.getJSONObject(pos).optString("title", ""));
            }
        } catch (Exception e) {
            // If an entry is not an object, the rows read before it are kept.
            e.printStackTrace();
        }

        RecyclerView recyclerView = view.findViewById(R.id.dietExploreRv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new ResultsAdapter(dayTitles, getActivity()));
        return view;
    }
}
