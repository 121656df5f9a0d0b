/*
 * Builds the query parameters sent to the content server, checks connectivity and reads the stored
 * favourites and home categories, all from one SharedPreferences instance fixed at construction.
 * DataStore is an inner class bound to its ApiHelper, so it reads the same prefs as the parameter
 * builder. The parameters read languageset every time they are built, so a language change shows
 * in the next URL without a new helper.
 */
package com.ixnonor.crafts;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.loopj.android.http.AsyncHttpClient;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Shared access to the content server and to the prefs file named after the package. Null
 * arguments mean that prefs file and a new AsyncHttpClient.
 */
public class ApiHelper {

    private final SharedPreferences prefs;
    private final AsyncHttpClient httpClient;
    public final DataStore dataStore;

    public ApiHelper(Context context, SharedPreferences prefs, AsyncHttpClient httpClient) {
        // The context is read here only when prefs is null, to open the package-named file.
        this.prefs = prefs != null ? prefs : context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        this.httpClient = httpClient != null ? httpClient : new AsyncHttpClient();
        this.dataStore = new DataStore();
    }

    public AsyncHttpClient getHttpClient() {
        return httpClient;
    }

    /** The package name and language as the first parameters of a URL. */
    public String getQueryParams(Context context) {
        // Example: with languageset "fr" this gives "?package=" plus the package name plus
        // "&language=fr"; with nothing stored the ending is "&language=en".
        return "?" + getParams(context);
    }

    /** The same parameters for a URL that already holds a query. */
    public String getAppendParams(Context context) {
        return "&" + getParams(context);
    }

    private String getParams(Context context) {
        return "package=" + context.getPackageName() + "&language=" + prefs.getString("languageset", "en");
    }

    /** Whether the active network is connected; onError is the answer when the check throws. */
    public static boolean isNetworkAvailable(Context context, boolean onError) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // No active network gives a null NetworkInfo, which counts as unavailable rather than
            // as an error.
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed lookup, such as a missing connectivity service, returns the caller's chosen
            // fallback.
            return onError;
        }
    }

    /** The stored lists the home screen and the favourites page read. */
    public class DataStore {

        public ArrayList<String> getFavorites() {
            ArrayList<String> favorites = new ArrayList<>();
            try {
                // An absent key parses as an empty array, so a fresh install gives an empty list.
                JSONArray array = new JSONArray(prefs.getString("favorites", "[]"));
                for (int pos = 0; pos < array.length(); pos++) {
                    favorites.add(array.getString(pos));
                }
            } catch (Exception e) {
                // On malformed JSON the entries read before the failure are still returned.
                e.printStackTrace();
            }
            return favorites;
        }

        public String getHomeCategoryJson() {
            // Gives "" when nothing is stored; MainActivity turns "" into an empty array before
            // parsing.
            return prefs.getString("homeCategoryJson", "");
        }
    }
}
