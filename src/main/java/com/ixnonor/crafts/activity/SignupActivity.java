package com.ixnonor.crafts.activity;

import androidx.appcompat.app.AppCompatActivity;

/** The new-category request screen, opened from the settings screen. */
public class SignupActivity extends AppCompatActivity {
}
