// Stand-in for the unserved Firebase Analytics library: keeps the members this app calls and logs each event.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** Logs an event: its name and parameters. */
    public void a(String name, Bundle params) {
        // Only writes to Logcat here, where Firebase Analytics would record the event.
        Log.d("FirebaseAnalytics", "event " + name + " " + params);
    }
}
