/*
 * Hosts a DietExploreFragment: on creation it inflates activity_diet_explore and places a new
 * fragment in fragment_container.
 */
package com.ixnonor.crafts.diet_list;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import learn.drawing.tattoos.R;

public class DietExploreActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diet_explore);

        DietExploreFragment fragment = new DietExploreFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace rather than add, so after recreation the restored fragment is swapped for a new
        // one instead of two stacking.
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }
}
