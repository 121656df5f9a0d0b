/*
 * Robolectric tests of MainActivity, SecondMainActivity and ApiHelper: each test seeds the
 * "learn.drawing.tattoos" preferences, builds an activity with setup and checks navigation, lists,
 * URL parameters or theme. Robolectric gives every test a fresh application, so preferences
 * written in one test do not reach another.
 */
package com.ixnonor.crafts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixnonor.crafts.ApiHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import learn.drawing.tattoos.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnHomeWithFiveDestinations() {
        // Two stored favourites, so the favourites page must list exactly two rows.
        RuntimeEnvironment.getApplication().getSharedPreferences("learn.drawing.tattoos", Context.MODE_PRIVATE).edit()
                .putString("favorites", "[\"Paper Cup\",\"Clay Pot\"]").apply();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(R.id.newTrackHomeFragment, activity.navController.getCurrentDestination().getId());
        BottomNavigationView nav = activity.findViewById(R.id.nav_view_keto);
        assertEquals(5, nav.getMenu().size());
        nav.setSelectedItemId(R.id.favorite2);
        // Idling the main looper lets the navigation to the favourites page finish before its
        // fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The nav host's primary navigation fragment is the page on screen; its view is the
        // RecyclerView that FavoriteFragment returns.
        RecyclerView favorites = (RecyclerView) activity.getSupportFragmentManager().findFragmentById(R.id.main_content_fragment2)
                .getChildFragmentManager().getPrimaryNavigationFragment().getView();
        assertEquals(2, favorites.getAdapter().getItemCount());
    }

    @Test
    public void searchCardOpensSearchThatFiltersCategoryNames() {
        RuntimeEnvironment.getApplication().getSharedPreferences("learn.drawing.tattoos", Context.MODE_PRIVATE).edit()
                .putString("homeCategoryJson", "[{\"category\":\"Paper Cup\"},{\"category\":\"Clay Pot\"}]").apply();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.searchCard).performClick();
        // The click only records the start request; the test builds SecondMainActivity itself from
        // that same intent.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SecondMainActivity.class.getName(), intent.getComponent().getClassName());

        SecondMainActivity search = Robolectric.buildActivity(SecondMainActivity.class, intent).setup().get();
        assertEquals(R.id.newHome, search.navController.getCurrentDestination().getId());
        EditText box = search.findViewById(R.id.search_box);
        RecyclerView list = search.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        // Filtering takes effect on setText without idling: "cup" keeps only "Paper Cup", so
        // matching ignores case.
        box.setText("cup");
        assertEquals(1, list.getAdapter().getItemCount());
        box.setText("glass");
        // "glass" matches nothing, so the no-results view shows; "POT" then matches "Clay Pot" and
        // hides it again.
        assertEquals(View.VISIBLE, search.findViewById(R.id.noresults).getVisibility());
        box.setText("POT");
        assertEquals(View.GONE, search.findViewById(R.id.noresults).getVisibility());
    }

    @Test
    public void urlParametersAndNetworkCheck() {
        Context context = RuntimeEnvironment.getApplication();
        ApiHelper apiHelper = new ApiHelper(context, null, null);
        // Both strings carry the same package parameter; one starts a query with '?', the other
        // appends to an existing query with '&'.
        assertTrue(apiHelper.getQueryParams(context).startsWith("?package=learn.drawing.tattoos"));
        assertTrue(apiHelper.getAppendParams(context).startsWith("&package=learn.drawing.tattoos"));
        // Clearing the active network is how these tests simulate being offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(ApiHelper.isNetworkAvailable(context, true));
    }

    @Test
    public void storedDarkThemeStartsInDarkMode() {
        // A stored themeOfApp of 2 is expected to start the activity in night mode.
        RuntimeEnvironment.getApplication().getSharedPreferences("learn.drawing.tattoos", Context.MODE_PRIVATE).edit()
                .putInt("themeOfApp", 2).apply();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The default night mode is static state in AppCompatDelegate, shared by the whole
        // process; resetting it keeps it from carrying into other tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
        assertEquals(Configuration.UI_MODE_NIGHT_YES, activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }
}
