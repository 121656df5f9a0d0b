package com.ixnonor.crafts.onboarding_activity;

import androidx.appcompat.app.AppCompatActivity;

/** The privacy policy and terms of use screen, opened from the settings screen with the extra privacy or termsofuse. */
public class PrivacyAndTerms extends AppCompatActivity {
}
