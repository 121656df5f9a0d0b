/*
 * Builds its whole content in code: one TextView showing the home_aerobics string, with no layout
 * file and no data read.
 */
package com.ixnonor.crafts.fragment.aerobic;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import learn.drawing.tattoos.R;

/** The aerobics screen the home screen's aerobics card opens. */
public class AerobicActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView titleText = new TextView(this);
        titleText.setText(R.string.home_aerobics);
        setContentView(titleText);
    }
}
