/*
 * Inflates the finish layout and writes the pack name from the launch intent into finishPackName.
 * Without the extra, the layout's own text stays.
 */
package com.ixnonor.crafts.exercise_activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import learn.drawing.tattoos.R;

/**
 * Shown when a workout pack is done; names the pack given as "pack_name".
 */
public class ExerciseFinishActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_finish);
        String packName = getIntent().getStringExtra("pack_name");
        if (packName != null) {
            ((TextView) findViewById(R.id.finishPackName)).setText(packName);
        }
    }
}
