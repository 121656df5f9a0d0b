package com.ixnonor.crafts.fragment.lanugage;

import androidx.appcompat.app.AppCompatActivity;

/** The language screen, opened from the settings screen. */
public class LanguageActivity extends AppCompatActivity {
}
