/*
 * Adds a text-to-speech engine that is created in onCreate and shut down in onDestroy, so it lives
 * exactly as long as the activity. It also adds two calls that hide and restore the bottom
 * navigation.
 */
package com.ixnonor.crafts.activity;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;

import learn.drawing.tattoos.R;

/** MainActivity opened over the home screen for search and web pages; it also reads aloud. */
public class SecondMainActivity extends MainActivity {

    public TextToSpeech textToSpeech;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The init listener ignores the status, so nothing here records whether the engine is
        // ready.
        textToSpeech = new TextToSpeech(this, status -> { });
    }

    @Override
    protected void onDestroy() {
        // Shutdown releases the engine before the activity itself is torn down.
        textToSpeech.shutdown();
        super.onDestroy();
    }

    public void onWebViewShown() {
        findViewById(R.id.nav_view_keto).setVisibility(View.GONE);
    }

    public void onWebViewHidden() {
        findViewById(R.id.nav_view_keto).setVisibility(View.VISIBLE);
    }
}
