/*
 * Robolectric tests that launch SecondMainActivity from an intent carrying url, title, params and
 * tabbed, then check its web view fragment: how the loaded URL is built, the no-connection dialog
 * and its buttons, back handling, the bottom bar and progress wheel, and screenshot sharing. Every
 * test goes through open(), which builds and sets up a fresh activity and idles the main looper
 * before looking up the web view. The fields c and a always hold the latest launch, so checks on a
 * after another open() concern the new activity.
 */
package com.ixnonor.crafts.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.ixnonor.crafts.activity.SecondMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import learn.drawing.tattoos.R;

@RunWith(RobolectricTestRunner.class)
public class CookbookWebViewFragmentTest {
    /**
     * The test application, used to build intents and to reach the preferences and connectivity
     * service that the tests change.
     */
    Context ctx = RuntimeEnvironment.getApplication();
    ActivityController<SecondMainActivity> c;
    SecondMainActivity a;

    WebView open(String url, boolean params, boolean tabbed) {
        Intent i = new Intent(ctx, SecondMainActivity.class).putExtra("url", url).putExtra("title", "Easy Crafts")
                .putExtra("params", params).putExtra("tabbed", tabbed);
        // setup() runs the activity through create, start, resume and visible, so the fragment's
        // view exists; the controller is kept for pause() and the activity for finishing checks.
        a = (c = Robolectric.buildActivity(SecondMainActivity.class, i)).setup().get();
        // Runs work posted during setup, such as the first page load, before the web view is
        // returned and inspected.
        shadowOf(getMainLooper()).idle();
        return a.findViewById(R.id.webView_main);
    }

    String loaded(String url, boolean params) {
        // The shadow records the last URL given to loadUrl, or null when nothing was loaded.
        return shadowOf(open(url, params, false)).getLastLoadedUrl();
    }

    @Test // the URL gets the params, the title and the course id by the rules of the page
    public void urlRules() {
        // With params=true, p follows '&' when a query exists and '?' when none does, then the
        // title goes in as nameinapp with its space encoded as '+'. With params=false, 'a=1' and
        // 'fromLessonModule' come back unchanged, while 'a=1&b=2' gains nameinapp.
        String p = "package=learn.drawing.tattoos&language=en";
        assertEquals("http://h/p?a=1&" + p + "&nameinapp=Easy+Crafts", loaded("http://h/p?a=1", true));
        assertEquals("http://h/p?" + p + "&nameinapp=Easy+Crafts", loaded("http://h/p", true));
        assertEquals("http://h/p?a=1", loaded("http://h/p?a=1", false));
        assertEquals("http://h/p?a=1&b=2&nameinapp=Easy+Crafts", loaded("http://h/p?a=1&b=2", false));
        assertEquals("http://h/p?fromLessonModule", loaded("http://h/p?fromLessonModule", false));
        // commit() writes synchronously, so the next launch already sees course id c7 and adds it
        // as appname together with nameinapp.
        ctx.getSharedPreferences("learn.drawing.tattoos", Context.MODE_PRIVATE).edit().putString("currentCourseId", "c7").commit();
        assertEquals("http://h/p?fromLessonModule&appname=c7&nameinapp=Easy+Crafts", loaded("http://h/p?fromLessonModule", false));
    }

    @Test // offline: the dialog shows and nothing loads; Retry offline shows a new one, online loads; Cancel leaves; tabbed shows none
    public void offlineDialog() {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the real network can be restored for the online retry.
        NetworkInfo n = cm.getActiveNetworkInfo();
        // A null active network is how the activity is made to see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        WebView w = open("http://h/p", false, false);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertEquals(ctx.getString(R.string.no_connection), shadowOf(d).getTitle());
        assertNull(shadowOf(w).getLastLoadedUrl());
        // Retry while still offline replaces the first dialog with a new one and still loads
        // nothing.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        AlertDialog d2 = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(d, d2);
        assertTrue(d2.isShowing());
        assertNull(shadowOf(w).getLastLoadedUrl());
        shadowOf(cm).setActiveNetworkInfo(n);
        // With the network restored, Retry loads the URL into the same web view.
        d2.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("http://h/p", shadowOf(w).getLastLoadedUrl());
        shadowOf(cm).setActiveNetworkInfo(null);
        open("http://h/p", false, false);
        // On a new offline launch, the negative button finishes that activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(a.isFinishing());
        // Remembered so the tabbed launch can be shown to open no dialog: the latest one is still
        // this same object.
        d = ShadowAlertDialog.getLatestAlertDialog();
        open("http://h/p", false, true);
        assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test // back goes a page back with backstack=true and history, pops the nav back stack, else finishes
    public void back() {
        // backstack=true in the URL enables stepping back through web history; the two pushed
        // entries give it a page to return to.
        WebView w = open("http://h/p?backstack=true", false, false);
        shadowOf(w).pushEntryToHistory("http://h/p");
        shadowOf(w).pushEntryToHistory("http://h/q");
        a.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, shadowOf(w).getGoBackInvocations());
        assertFalse(a.isFinishing());
        Bundle b = new Bundle();
        b.putString("url", "http://h/r");
        // Opening a second copy of the fragment puts an entry on the nav back stack; back then
        // pops it, leaving no previous entry, instead of finishing.
        a.navController.navigate(R.id.cookbookWebViewFragment, b);
        shadowOf(getMainLooper()).idle();
        a.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertFalse(a.isFinishing());
        assertNull(a.navController.getPreviousBackStackEntry());
        // Without backstack=true and with no nav entry to pop, back finishes the activity.
        open("http://h/p", false, false);
        a.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test // the page hides the bottom bar while shown, shows it when paused; the wheel shows while a page loads
    public void shownAndHidden() {
        WebView w = open("http://h/p", false, false);
        View nav = a.findViewById(R.id.nav_view_keto), wheel = a.findViewById(R.id.progress_wheel);
        assertEquals(View.GONE, nav.getVisibility());
        // The client callbacks are driven by hand, because Robolectric's WebView loads no pages
        // and calls none of them itself.
        shadowOf(w).getWebViewClient().onPageStarted(w, "http://h/p", null);
        assertEquals(View.VISIBLE, wheel.getVisibility());
        shadowOf(w).getWebViewClient().onPageFinished(w, "http://h/p");
        assertEquals(View.GONE, wheel.getVisibility());
        // Pausing the activity brings the bottom bar back.
        c.pause();
        assertEquals(View.VISIBLE, nav.getVisibility());
    }

    @Test // shareImage does nothing with no size (Robolectric's WebView ignores layout: frame set by hand), else shares via the FileProvider
    public void shareImage() {
        WebView w = open("http://h/p", false, false);
        // The fragment is found as the primary navigation fragment of the nav host in
        // main_content_fragment2.
        CookbookWebViewFragment f = (CookbookWebViewFragment) a.getSupportFragmentManager()
                .findFragmentById(R.id.main_content_fragment2).getChildFragmentManager().getPrimaryNavigationFragment();
        f.shareImage();
        assertNull(shadowOf(a).getNextStartedActivity());
        // With left and top still 0, these fields give a 320 by 470 frame, so width and height are
        // no longer zero and the share goes ahead.
        ReflectionHelpers.setField(w, "mRight", 320);
        ReflectionHelpers.setField(w, "mBottom", 470);
        f.shareImage();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("learn.drawing.tattoos.my.package.name.provider", uri.getAuthority());
    }
}
