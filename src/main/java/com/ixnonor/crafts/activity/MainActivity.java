/*
 * Applies the saved night mode, loads the home category names for search, then builds the
 * navigation graph, picks its start page from the launch intent and binds the bottom navigation to
 * it. The start destination must be changed before setGraph, and the intent's extras become the
 * start page's arguments. apiHelper, itemNames and navController are public fields that the hosted
 * pages can read.
 */
package com.ixnonor.crafts.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixnonor.crafts.ApiHelper;

import org.json.JSONArray;

import java.util.ArrayList;

import learn.drawing.tattoos.R;

/**
 * The launcher: the bottom navigation over the app's pages. Started with the extra searchFragment
 * it opens on the search page, with the extra url on the web page, whose arguments are the extras.
 */
public class MainActivity extends AppCompatActivity {

    public ApiHelper apiHelper;
    public ArrayList<String> itemNames = new ArrayList<>();
    public NavController navController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme chosen in settings: themeOfApp holds the night mode (-1 auto, 2 dark, 1 light).
        AppCompatDelegate.setDefaultNightMode(getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("themeOfApp", -1));
        // The night mode is set before super.onCreate, so it applies as the activity is created.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The nulls make ApiHelper use the package-named prefs and a new HTTP client.
        apiHelper = new ApiHelper(this, null, null);
        // The search page lists the home categories by name.
        try {
            String homeCategoryJson = apiHelper.dataStore.getHomeCategoryJson();
            // An empty stored value becomes "[]" because "" is not valid JSON array text.
            JSONArray categories = new JSONArray(homeCategoryJson.equals("") ? "[]" : homeCategoryJson);
            for (int pos = 0; pos < categories.length(); pos++) {
                // Example: [{"category":"Cakes"},{"image":"x"}] adds only "Cakes", because a
                // missing or empty category is skipped. An entry that is not an object ends the
                // loop in the catch, and the names already added are kept.
                String name = categories.getJSONObject(pos).optString("category", "");
                if (!name.equals("")) itemNames.add(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The cast requires main_content_fragment2 to be a NavHostFragment; otherwise onCreate
        // fails here.
        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.main_content_fragment2);
        navController = navHostFragment.getNavController();
        NavGraph graph = navController.getNavInflater().inflate(R.xml.nav_graph);
        // searchFragment wins when both extras are present; with neither, the graph keeps its own
        // start destination.
        if (getIntent().getBooleanExtra("searchFragment", false)) {
            graph.setStartDestination(R.id.newHome);
        } else if (getIntent().hasExtra("url")) {
            graph.setStartDestination(R.id.cookbookWebViewFragment);
        }
        // The whole extras bundle, possibly null, is passed as the start page's arguments.
        navController.setGraph(graph, getIntent().getExtras());
        NavigationUI.setupWithNavController((BottomNavigationView) findViewById(R.id.nav_view_keto), navController);
    }
}
