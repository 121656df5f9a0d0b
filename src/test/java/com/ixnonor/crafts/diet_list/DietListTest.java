/*
 * Robolectric tests of the diet-plan list: cached and fetched plan JSON, the per-course cache key,
 * the offline and failure dialogs, course names from courseVisibility and the explore page. Tests
 * that fetch start MainActivity through FakeHttpClient and reach the list with openList; texts
 * flattens a view tree into one string to compare. Preferences start empty in each test because
 * Robolectric gives each test a fresh application.
 */
package com.ixnonor.crafts.diet_list;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixnonor.crafts.FakeHttpClient;
import com.ixnonor.crafts.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import learn.drawing.tattoos.R;

@RunWith(RobolectricTestRunner.class)
public class DietListTest {
    /**
     * Two plans under home.plans: Keto has a package name and description, Paleo only a name, so
     * rows with and without course and description are both covered.
     */
    static final String PLANS = "{\"home\":{\"plans\":[{\"name\":\"Keto\",\"package_name\":\"p.keto\",\"description\":\"Low carb\"},{\"name\":\"Paleo\"}]}}";
    SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("learn.drawing.tattoos", Context.MODE_PRIVATE);

    /**
     * Joins the texts of visible TextViews depth first, each followed by "|"; an empty text still
     * adds its "|", and a hidden view drops its whole subtree. A row with "Keto" and "Low carb"
     * gives "Keto|Low carb|".
     */
    static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        String s = v instanceof TextView ? ((TextView) v).getText() + "|" : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
        return s;
    }

    /**
     * The activity starts while body is still the FakeHttpClient default, so the home page's
     * requests get empty answers; only then are the test's body set and urls cleared, leaving just
     * the list's requests to count.
     */
    MainActivity openList(FakeHttpClient f, String body) {
        MainActivity a = f.start(Robolectric.buildActivity(MainActivity.class));
        f.body = body;
        f.urls.clear();
        a.navController.navigate(R.id.dietListFragment);
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test // cached dietListJson drawn in CourseSelectActivity; the listed course's name shows on its plan
    public void courseSelectDrawsCachedList() {
        // courseVisibility ties package p.keto to "Keto Course", so that name appears in Keto's
        // row between its name and description.
        prefs.edit().putString("dietListJson", PLANS).putString("courseVisibility", "[{\"name\":\"Keto Course\",\"package_name\":\"p.keto\"}]").apply();
        CourseSelectActivity a = Robolectric.buildActivity(CourseSelectActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String t = texts(a.findViewById(R.id.dietListRv));
        // Paleo has no course and no description; its row ends "|Paleo||", one empty visible text
        // after its name.
        assertTrue(t, t.contains("|Keto|Keto Course|Low carb|") && t.endsWith("|Paleo||"));
        assertEquals(View.GONE, a.findViewById(R.id.dietListProgress).getVisibility());
    }

    @Test // course request stored under dietListJson_<id> and drawn; later answers only refresh that cache
    public void courseListFetchedStoredAndDrawn() {
        // currentCourseId picks the course: it is sent as appname and names the cache key
        // dietListJson_c7.
        prefs.edit().putString("currentCourseId", "c7").apply();
        FakeHttpClient f = new FakeHttpClient();
        MainActivity a = openList(f, PLANS);
        assertEquals(1, f.urls.size());
        assertTrue(f.urls.get(0).contains("page=home&type=home&package=learn.drawing.tattoos&language=en&appname=c7"));
        assertEquals(PLANS, prefs.getString("dietListJson_c7", ""));
        assertFalse(prefs.contains("dietListJson"));
        RecyclerView rv = a.findViewById(R.id.dietListRv);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertTrue(texts(rv).contains("Keto|"));
        // back to the list from another page: the same plans once, not again in front
        a.navController.navigate(R.id.settingsFragment2);
        shadowOf(Looper.getMainLooper()).idle();
        a.navController.popBackStack();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.dietListRv)).getAdapter().getItemCount());
        // cached course list drawn at once, an equal answer neither rewrites nor redraws
        a = openList(f, PLANS);
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.dietListRv)).getAdapter().getItemCount());
        assertEquals(View.GONE, a.findViewById(R.id.dietListProgress).getVisibility());
        // A changed answer rewrites the cache, but the rows still show the cached "Paleo" drawn
        // when the list opened.
        String other = PLANS.replace("Paleo", "Vegan");
        a = openList(f, other);
        assertEquals(other, prefs.getString("dietListJson_c7", ""));
        assertTrue(texts(a.findViewById(R.id.dietListRv)).contains("Paleo|"));
        // "[]" carries no plans, so the cache keeps the last list that had them.
        openList(f, "[]");
        assertEquals(other, prefs.getString("dietListJson_c7", ""));
    }

    @Test // offline: dialog, no request; Retry offline gives a new dialog; Cancel goes home
    public void offlineDialog() {
        // No active network: the list must show the no-connection dialog without sending any
        // request.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FakeHttpClient f = new FakeHttpClient();
        MainActivity a = openList(f, PLANS);
        assertTrue(f.urls.isEmpty());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertEquals(a.getString(R.string.no_connection), shadowOf(d).getTitle().toString());
        // The positive button retries; still offline, it shows a new dialog instead of reusing the
        // old one, and still sends nothing.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog d2 = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(d, d2);
        assertTrue(d2.isShowing() && f.urls.isEmpty());
        // The negative button returns to home, both as the navigation destination and as the
        // bottom bar's selected item.
        d2.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.newTrackHomeFragment, a.navController.getCurrentDestination().getId());
        assertEquals(R.id.newTrackHomeFragment, ((BottomNavigationView) a.findViewById(R.id.nav_view_keto)).getSelectedItemId());
    }

    @Test // a failed request with nothing cached offers the retry dialog; Retry asks again and draws
    public void failedRequestOffersRetry() {
        FakeHttpClient f = new FakeHttpClient();
        // A null body makes FakeHttpClient report a failure, and with no cached list the retry
        // dialog is offered.
        MainActivity a = openList(f, null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertEquals(a.getString(R.string.no_connection), shadowOf(d).getTitle().toString());
        // Setting the body before Retry lets the second request succeed; two recorded URLs show
        // that Retry sent a new request.
        f.body = PLANS;
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, f.urls.size());
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.dietListRv)).getAdapter().getItemCount());
    }

    @Test // aligned course lists from courseVisibility, null for "", "[]" or a missing key
    public void courseNames() {
        // Offline, so the fragment's own load sends no request while getCourseNames and
        // getCoursePackageNames are read.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        CourseSelectActivity a = Robolectric.buildActivity(CourseSelectActivity.class).setup().get();
        DietListFragment d = (DietListFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        prefs.edit().putString("courseVisibility", "[{\"name\":\"A\",\"package_name\":\"p.a\"},{\"name\":\"B\",\"package_name\":\"p.b\"}]").apply();
        // Both lists keep the stored order, so index i of one matches index i of the other.
        assertEquals("[A, B]", d.getCourseNames().toString());
        assertEquals("[p.a, p.b]", d.getCoursePackageNames().toString());
        prefs.edit().putString("courseVisibility", "[{\"name\":\"A\"}]").apply();
        assertEquals("[A]", d.getCourseNames().toString());
        // An entry without package_name makes the package list null while the names still come
        // through; the next case nulls the names the same way.
        assertNull(d.getCoursePackageNames());
        prefs.edit().putString("courseVisibility", "[{\"package_name\":\"p.a\"}]").apply();
        assertNull(d.getCourseNames());
        // An empty string and an empty array both give null rather than an empty list.
        for (String v : new String[]{"", "[]"}) {
            prefs.edit().putString("courseVisibility", v).apply();
            assertNull(d.getCourseNames());
            assertNull(d.getCoursePackageNames());
        }
    }

    @Test // explore page: dietName above the stored plan's day titles
    public void exploreShowsDayTitles() {
        // Two stored day titles; the explore page should show dietName first, then the titles in
        // order.
        prefs.edit().putString("dietPlanData", "[{\"title\":\"Day 1\"},{\"title\":\"Day 2\"}]").apply();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DietExploreActivity.class).putExtra("dietName", "Keto");
        DietExploreActivity a = Robolectric.buildActivity(DietExploreActivity.class, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(a.findViewById(R.id.fragment_container)).startsWith("Keto|Day 1|Day 2|"));
    }
}
