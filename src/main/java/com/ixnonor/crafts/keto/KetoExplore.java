package com.ixnonor.crafts.keto;

import androidx.appcompat.app.AppCompatActivity;

/** The keto recipes screen, opened from the settings screen. */
public class KetoExplore extends AppCompatActivity {
}
