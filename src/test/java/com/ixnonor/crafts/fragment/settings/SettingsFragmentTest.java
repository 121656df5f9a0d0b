/*
 * Robolectric tests for the settings screen of MainActivity, reached by navigating to
 * settingsFragment2 after FakeHttpClient has started the activity. Tests set flags in the app's
 * shared preferences before open() and read them back after clicks, so the preferences carry state
 * into and out of the screen. click() performs a click, idles the looper, takes the activity again
 * from the controller and returns the next intent that activity started, or null.
 */
package com.ixnonor.crafts.fragment.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.ixnonor.crafts.FakeHttpClient;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SignupActivity;
import com.ixnonor.crafts.fragment.lanugage.LanguageActivity;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;
import com.ixnonor.crafts.onboarding_activity.PrivacyAndTerms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collection;

import learn.drawing.tattoos.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    /**
     * The same preferences file the app reads and writes; tests clear it where the flags of an
     * earlier pass would get in the way.
     */
    SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("learn.drawing.tattoos", Context.MODE_PRIVATE);
    ActivityController<MainActivity> c;
    MainActivity a;

    void open() {
        // The controller is kept in c so click() can ask it for the current activity.
        a = new FakeHttpClient().start(c = Robolectric.buildActivity(MainActivity.class));
        a.navController.navigate(R.id.settingsFragment2);
        shadowOf(Looper.getMainLooper()).idle();
    }

    String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    Intent click(int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click may have recreated the activity, for example through a theme change, so the
        // views are looked up on the activity the controller now holds.
        a = c.get();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test // Premium flags label and disable the remove-ads card; otherwise it opens onboarding
    public void removeAds() {
        // clear() leaves exactly one premium flag set per pass, showing that each flag alone gives
        // the premium label, a disabled card and a hidden arrow.
        for (String flag : new String[]{"purchased", "monthlySubscribed", "sixMonthSubscribed"}) {
            prefs.edit().clear().putBoolean(flag, true).commit();
            open();
            assertEquals(a.getString(R.string.premium_user), text(R.id.RemoveAdsText));
            assertFalse(a.findViewById(R.id.RemoveAds).isEnabled());
            assertEquals(View.GONE, a.findViewById(R.id.RemoveAdsarrow).getVisibility());
        }
        // With no premium flag, the card opens onboarding with fromCardView. Reading
        // premiumFromSettings with a default of true proves the click stored false, not that the
        // key was merely removed.
        prefs.edit().clear().putBoolean("premiumFromSettings", true).commit();
        open();
        Intent i = click(R.id.RemoveAds);
        assertEquals(OnBoardingMainActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("fromCardView", i.getStringExtra("fromCardView"));
        assertFalse(prefs.getBoolean("premiumFromSettings", true));
    }

    @Test // The notification card flips the stored flag and its label
    public void notification() {
        open();
        // With no stored flag, notifications show as on.
        assertEquals(a.getString(R.string.notify_on), text(R.id.autoMayarrow));
        click(R.id.autoMay);
        // Each click stores the flipped value; the opposite defaults used in the two reads prove
        // the value was written.
        assertFalse(prefs.getBoolean("notification", true));
        assertEquals(a.getString(R.string.notify_off), text(R.id.autoMayarrow));
        click(R.id.autoMay);
        assertTrue(prefs.getBoolean("notification", false));
        assertEquals(a.getString(R.string.notify_on), text(R.id.autoMayarrow));
    }

    @Test // Theme: upsell dialog without premium; with it auto -> dark -> light -> auto, surviving the recreation
    public void theme() {
        open();
        // Without premium, the theme card shows the upsell dialog, whose positive button opens
        // onboarding.
        click(R.id.darkTheme);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.discovered_premium), shadowOf(d).getTitle().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(OnBoardingMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        prefs.edit().putBoolean("monthlySubscribed", true).commit();
        // Only this test's next activity is recreated by the night mode, not those earlier tests left.
        ((Collection<?>) ReflectionHelpers.getStaticField(AppCompatDelegate.class, "sActivityDelegates")).clear();
        open();
        assertEquals("Auto", text(R.id.darkThemearrow));
        // Each row holds the stored themeOfApp value and the night mode set by one click, starting
        // from Auto: dark 2 with YES, light 1 with NO, auto -1 with FOLLOW_SYSTEM.
        int[][] cycle = {{2, AppCompatDelegate.MODE_NIGHT_YES}, {1, AppCompatDelegate.MODE_NIGHT_NO}, {-1, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM}};
        String[] labels = {"Dark", "Light", "Auto"};
        for (int n = 0; n < 3; n++) {
            click(R.id.darkTheme);
            assertEquals(cycle[n][0], prefs.getInt("themeOfApp", 0));
            assertEquals(cycle[n][1], AppCompatDelegate.getDefaultNightMode());
            assertEquals(labels[n], text(R.id.darkThemearrow));
        }
        // The default night mode is static, so it is reset here to keep it from reaching later
        // tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
    }

    @Test // Language, privacy, terms, new category, change prefs and favourites cards
    public void cards() {
        open();
        // The language card stays hidden until multiplelanguages is set.
        assertEquals(View.GONE, a.findViewById(R.id.changelanguage).getVisibility());
        prefs.edit().putBoolean("multiplelanguages", true).commit();
        open();
        assertEquals(LanguageActivity.class.getName(), click(R.id.changelanguage).getComponent().getClassName());
        // Privacy and terms open the same activity, told apart by an extra whose key and value are
        // equal.
        Intent i = click(R.id.privacyPolicy);
        assertEquals(PrivacyAndTerms.class.getName(), i.getComponent().getClassName());
        assertEquals("privacy", i.getStringExtra("privacy"));
        i = click(R.id.TermsOfUse);
        assertEquals(PrivacyAndTerms.class.getName(), i.getComponent().getClassName());
        assertEquals("termsofuse", i.getStringExtra("termsofuse"));
        assertEquals(SignupActivity.class.getName(), click(R.id.newCategory).getComponent().getClassName());
        i = click(R.id.changePrefs);
        assertEquals(OnBoardingMainActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("changePrefs", i.getStringExtra("changePrefs"));
        // Favourites changes the nav destination instead of starting an activity.
        click(R.id.favs);
        assertEquals(R.id.favorite2, a.navController.getCurrentDestination().getId());
    }

    @Test // Share, rate (market, else the https page) and the version text
    public void storeAndVersion() {
        open();
        assertEquals("Version 1.0", text(R.id.version));
        // Sharing goes through a chooser; the inner intent's text ends with the store details link
        // for the package.
        Intent share = click(R.id.tellFriendRelative).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=learn.drawing.tattoos"));
        // By default, rating asks for the market URI.
        assertEquals("market://details?id=learn.drawing.tattoos", click(R.id.RateApp).getDataString());
        String page = "https://play.google.com/store/apps/details?id=learn.drawing.tattoos";
        ResolveInfo r = new ResolveInfo();
        r.activityInfo = new ActivityInfo();
        r.activityInfo.packageName = "store";
        r.activityInfo.name = "Store";
        // With activity checks on, an intent that nothing handles fails to start, so the market
        // intent fails and the card falls back to the https page, which has a handler registered
        // here.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), r);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals(page, click(R.id.RateApp).getDataString());
    }
}
