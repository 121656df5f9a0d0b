/*
 * Hosts a DietListFragment: on creation it inflates activity_course_select and places a new
 * fragment in fragment_container. Because this host isn't MainActivity, the fragment builds its
 * own ApiHelper.
 */
package com.ixnonor.crafts.diet_list;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import learn.drawing.tattoos.R;

public class CourseSelectActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_select);

        DietListFragment fragment = new DietListFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace rather than add, so after recreation the restored fragment is swapped for a new
        // one instead of two stacking.
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }


}
