/*
 * Robolectric tests for the screen MainActivity opens on: premium banner, water glasses, weight
 * stepper, daily diet plan, articles, category, plan, video and favourite rows, and navigation
 * cards. start() writes the given key and value pairs into shared preferences, then starts a fresh
 * MainActivity through FakeHttpClient f and idles the looper. The preferences persist across
 * starts within a test, which is how a second launch or a later day is modelled. The date keys
 * such as waterClear, dietClear and articleSeed hold a date in dd-MMM-yyyy: today means the daily
 * step is done, while 01-Jan-2000 forces the reset or refresh.
 */
package com.ixnonor.crafts.tracking_fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnonor.crafts.FakeHttpClient;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.diet_list.DietExploreActivity;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import learn.drawing.tattoos.R;

/**
 * The large screen lets each list lay out all its rows as children, which rows() walks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h2000dp")
public class TrackingFragmentTest {
    SharedPreferences p = RuntimeEnvironment.getApplication().getSharedPreferences("learn.drawing.tattoos", Context.MODE_PRIVATE);
    FakeHttpClient f = new FakeHttpClient();
    /**
     * Formatted like the stored date keys, so storing it marks that day's reset or refresh as
     * already done.
     */
    String today = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(new Date());

    MainActivity start(String... kv) {
        // Keys and values alternate, so an odd count would index past the end of kv.
        for (int i = 0; i < kv.length; i += 2) p.edit().putString(kv[i], kv[i + 1]).commit();
        MainActivity a = f.start(Robolectric.buildActivity(MainActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String rows(MainActivity a, int id) {
        ViewGroup rv = a.findViewById(id);
        StringBuilder s = new StringBuilder();
        // Each row is flattened as 'title|text;'; a row without homeRowTitle and homeRowText would
        // throw a NullPointerException.
        for (int i = 0; i < rv.getChildCount(); i++) s.append(((TextView) rv.getChildAt(i).findViewById(R.id.homeRowTitle)).getText()).append('|').append(((TextView) rv.getChildAt(i).findViewById(R.id.homeRowText)).getText()).append(';');
        return s.toString();
    }

    Intent click(MainActivity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The next intent the activity started, or null if the click started none.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void premiumBannerAndCards() {
        MainActivity a = start();
        assertEquals(View.VISIBLE, a.findViewById(R.id.homePremiumLayout).getVisibility());
        // Both the go-premium card and the banner open onboarding with fromCardView.
        for (int id : new int[]{R.id.premiumGoCard, R.id.homePremiumLayout}) {
            Intent i = click(a, id);
            assertEquals(OnBoardingMainActivity.class.getName(), i.getComponent().getClassName());
            assertEquals("fromCardView", i.getStringExtra("fromCardView"));
        }
        for (String flag : new String[]{"purchased", "monthlySubscribed", "sixMonthSubscribed"}) {
            // clear() leaves one premium flag per pass; each alone hides the banner.
            p.edit().clear().putBoolean(flag, true).commit();
            assertEquals(flag, View.GONE, start().findViewById(R.id.homePremiumLayout).getVisibility());
        }
    }

    @Test
    public void waterGlassesFillAndDrain() {
        MainActivity a = start();
        // Tapping glass five and then glass three ends at two glasses: glass two shows the filling
        // animation and glass three the emptying one.
        click(a, R.id.glass_five);
        click(a, R.id.glass_three);
        assertEquals(2, p.getInt("currentGlassDrink", -1));
        assertEquals("2 " + a.getString(R.string.glass), text(a, R.id.currentWaterText));
        assertEquals(R.drawable.filling_animation, shadowOf(((ImageView) a.findViewById(R.id.glass_two)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.water_empty_animation, shadowOf(((ImageView) a.findViewById(R.id.glass_three)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void waterGlassNineCountsToThirtyAndDailyReset() {
        // Nine glasses are recorded and waterClear is today, so the start does no reset; glass
        // nine then counts on to 10.
        p.edit().putInt("currentGlassDrink", 9).putInt("currentDrinkAmount", 9).commit();
        MainActivity a = start("waterClear", today);
        click(a, R.id.glass_nine);
        assertEquals("10 " + a.getString(R.string.glass), text(a, R.id.currentWaterText));
        // At 30, another tap leaves the count at 30 and shows the water warning toast.
        p.edit().putInt("currentGlassDrink", 30).commit();
        click(a, R.id.glass_nine);
        assertEquals(30, p.getInt("currentGlassDrink", -1));
        assertEquals(a.getString(R.string.water_warning), ShadowToast.getTextOfLatestToast());
        // An old waterClear date resets the count to 0 on the next start.
        a = start("waterClear", "01-Jan-2000");
        assertEquals(0, p.getInt("currentGlassDrink", -1));
        assertEquals("0 " + a.getString(R.string.glass), text(a, R.id.currentWaterText));
    }

    @Test
    public void weightSeededAndStepped() {
        // The prefsPlan JSON seeds the current and goal weights; each step moves by 0.1, so 72.5
        // becomes 72.4 and two increases give 72.6.
        MainActivity a = start("prefsPlan", "{\"weight\":\"72.5 Kg\",\"tweight\":\"65 Kg\"}");
        assertEquals("72.5 Kg", text(a, R.id.currentWeightText));
        assertEquals(a.getString(R.string.goal_text) + ": 65 Kg", text(a, R.id.goalWeightText));
        click(a, R.id.decreaseWeight);
        assertEquals("72.4 Kg", text(a, R.id.currentWeightText));
        click(a, R.id.increaseWeight);
        click(a, R.id.increaseWeight);
        assertEquals("72.6 Kg", text(a, R.id.currentWeightText));
    }

    @Test
    public void dietPlanAdvancesDailyWrapsAndLocks() {
        StringBuilder days = new StringBuilder("[");
        // Three days with one meal each of 500 cal; the trailing comma is deleted before the array
        // is closed.
        for (int d = 1; d <= 3; d++) days.append("{\"title\":\"Day ").append(d).append("\",\"exercises\":[{\"title\":\"Meal ").append(d).append("\",\"name\":\"N\",\"nutrition\":{\"cal\":\"500\"}}]},");
        p.edit().putString("dietPlanData", days.deleteCharAt(days.length() - 1).append("]").toString()).putString("currentDietPlan", "keto.plan").putString("dietNameSelected", "Keto").putString("courseVisibility", "learn.drawing.tattoos").commit();
        String[] seen = new String[4];
        MainActivity a = null;
        for (int d = 0; d < 4; d++) {
            // Each start with an old dietClear advances one day: Day 1, 2 and 3, then back to Day
            // 1.
            a = start("dietClear", "01-Jan-2000");
            seen[d] = text(a, R.id.dietPlanDay) + ":" + rows(a, R.id.dietPlanRv);
        }
        // A plain start on the same day stays on the day shown last.
        assertEquals("Day 1", text(start(), R.id.dietPlanDay));
        assertEquals(View.VISIBLE, a.findViewById(R.id.dietLayout).getVisibility());
        assertTrue(seen[0], seen[0].startsWith("Day 1:Meal 1|N\n500 kcal"));
        assertTrue(seen[1], seen[1].startsWith("Day 2:Meal 2|N"));
        // Without premium, the third day's meal is locked: its only row's text is home_locked.
        assertEquals("Day 3:Meal 3|" + a.getString(R.string.home_locked) + ";", seen[2]);
        assertTrue(seen[3], seen[3].startsWith("Day 1:"));
        // dietNumberOfDays 2 selects the third day (Meal 3); with today's dietClear and purchased
        // set, its meal shows name and calories on two lines.
        p.edit().putInt("dietNumberOfDays", 2).putString("dietClear", today).putBoolean("purchased", true).commit();
        assertTrue(rows(a = start(), R.id.dietPlanRv).startsWith("Meal 3|N\n500 kcal"));
        Intent i = click(a, R.id.dietLayout);
        assertEquals(DietExploreActivity.class.getName(), i.getComponent().getClassName());
        // The intent carries the stored plan, the diet name and youOrAll set to you.
        assertEquals("keto.plan", i.getStringExtra("appName"));
        assertEquals("Keto", i.getStringExtra("dietName"));
        assertEquals("you", i.getStringExtra("youOrAll"));
    }

    @Test
    public void articlesFromCacheAndDailyRequest() {
        StringBuilder cached = new StringBuilder("["), fresh = new StringBuilder("[");
        for (int n = 0; n < 10; n++) {
            cached.append("{\"Title\":\"A").append(n).append("\"},");
            fresh.append("{\"Title\":\"B").append(n).append("\"},");
        }
        // The fake server answers with ten B articles, while the cache holds ten A articles.
        f.body = fresh.deleteCharAt(fresh.length() - 1).append("]").toString();
        // With articleSeed today, no request is made and the list shows cached items A4 to A6.
        MainActivity a = start("jsonval", cached.deleteCharAt(cached.length() - 1).append("]").toString(), "articleSeed", today);
        assertEquals(View.VISIBLE, a.findViewById(R.id.articleLayout).getVisibility());
        assertTrue(f.urls.isEmpty());
        assertTrue(rows(a, R.id.articleRv).matches("A4\\|.*;A5\\|.*;A6\\|.*;"));
        // An old articleSeed makes exactly one request, caches its body under jsonval and shows B4
        // to B6.
        a = start("articleSeed", "01-Jan-2000");
        assertEquals(1, f.urls.size());
        assertEquals(a.getString(R.string.app_article_url) + "&package=learn.drawing.tattoos&language=en&rstream&page=1&num=60", f.urls.get(0));
        assertEquals(f.body, p.getString("jsonval", ""));
        assertTrue(rows(a, R.id.articleRv).matches("B4\\|.*;B5\\|.*;B6\\|.*;"));
        // That start stored today's seed, so this one makes no further request.
        start();
        assertEquals(1, f.urls.size());
    }

    @Test
    public void categoriesPlansVideosAndFavourites() {
        p.edit().putString("categoryPlanSeed", today).putInt("randomPlanNo", 3).commit();
        // Of three categories only Cats shows: the blank one and the one whose image URL holds
        // buypremium are absent.
        MainActivity a = start("homeCategoryJson", "[{\"category\":\"Cats\",\"imgurl\":\"u\"},{\"category\":\" \"},{\"category\":\"Dogs\",\"imgurl\":\"x/buypremium\"}]",
                "dietListJson", "{\"home\":{\"plans\":[{\"name\":\"P0\"},{\"name\":\"P1\"},{\"name\":\"P2\"},{\"name\":\"P3\"}]}}",
                "recentVideo", "{\"recentVideo\":[{\"Effect_name\":\"V1\",\"channel\":\"C1\",\"Effect_code\":\"c\"}]}",
                "favorites", "[\"a\",\"b\",\"c\"]");
        assertEquals(View.VISIBLE, a.findViewById(R.id.recipeLayout).getVisibility());
        assertEquals("Cats|;", rows(a, R.id.recipeHomeRv));
        assertEquals(View.VISIBLE, a.findViewById(R.id.recentPlansLayout).getVisibility());
        // With randomPlanNo 3 and today's seed, the plans row shows P1, P2 and P3, each with
        // non-empty text.
        assertTrue(rows(a, R.id.recentPlanRv).matches("P1\\|.+;P2\\|.+;P3\\|.+;"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.recentVideoLayout).getVisibility());
        assertEquals("V1|C1;", rows(a, R.id.recentVideoRv));
        // Three favourite entries give the count 3 and show the favourites section.
        assertEquals("3 " + a.getString(R.string.favorites), text(a, R.id.favCountText));
        assertEquals(View.VISIBLE, a.findViewById(R.id.recentFav).getVisibility());
    }

    @Test
    public void cardsNavigate() {
        // Each pair holds a card id and the nav destination that clicking it must reach.
        int[][] cards = {{R.id.settingsCard, R.id.settingsFragment2}, {R.id.storiesCard, R.id.favorite2}, {R.id.recipeCard, R.id.newHome}, {R.id.dietDefaultCard, R.id.dietListFragment}};
        p.edit().putString("courseVisibility", "learn.drawing.tattoos").commit();
        for (int[] c : cards) {
            MainActivity a = start();
            click(a, c[0]);
            assertEquals(c[1], a.navController.getCurrentDestination().getId());
        }
        // Video v2 sits at index 1 of chapterListArray, so the exercise card opens
        // SecondMainActivity with code v2, title T and videoPos 1.
        MainActivity a = start("currentPlanName", "Course", "currentVideoId", "v2", "currentVideoTitle", "T", "chapterListArray", "[{\"video\":\"v1\"},{\"video\":\"v2\"}]");
        assertEquals(View.VISIBLE, a.findViewById(R.id.exercise_layout).getVisibility());
        Intent i = click(a, R.id.todaysWalking);
        assertEquals(SecondMainActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("v2", i.getStringExtra("code"));
        assertEquals("T", i.getStringExtra("title"));
        assertEquals(1, i.getIntExtra("videoPos", -1));
        // The search card opens an activity with searchFragment set to true.
        assertTrue(click(a, R.id.searchCard).getBooleanExtra("searchFragment", false));
    }
}
