/*
 * Shows one TextView with the upgrade_to_premium string, built in code with no layout file. It
 * reads and writes no prefs and starts no purchase.
 */
package com.ixnonor.crafts.onboarding_activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import learn.drawing.tattoos.R;

/**
 * The premium screen the home screen's premium cards open. It grants nothing: the purchase flags
 * stay as the prefs hold them.
 */
public class OnBoardingMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView titleText = new TextView(this);
        titleText.setText(R.string.upgrade_to_premium);
        setContentView(titleText);
    }
}
