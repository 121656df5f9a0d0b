/*
 * Robolectric tests of the workout player ExerciseActivity: build packs the first count of three
 * exercises into the launch intent, start runs it to the resumed state, and each test drives play,
 * pause, share, next, exit and the list sheet by clicking views and advancing the main looper's
 * clock. Progress is read back from the "learn.drawing.tattoos" preferences as
 * currentExercisePosition, currentDuration and the workout totals, which start empty in each test.
 */
package com.ixnonor.crafts.exercise_activity;

import static android.os.Looper.getMainLooper;
import static java.time.Duration.ofMillis;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.keto.Exercise;

import learn.drawing.tattoos.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ExerciseActivityTest {
    final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("learn.drawing.tattoos", Context.MODE_PRIVATE);

    @Before // media info for the raw sounds; animators off, as Robolectric would run the story bars' 90 s in one idle
    public void sounds() {
        ValueAnimator.setDurationScale(0);
        // Every data source gets an empty MediaInfo, so the activity's sound players can be
        // prepared under ShadowMediaPlayer.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    ActivityController<ExerciseActivity> build(int count, boolean auto) {
        // Plank 90 s, Squats 65 s and Hop 30 s; subList(0, count) keeps the first count, so
        // build(1, …) gives a Plank-only pack.
        String json = Exercise.converter.convert(Arrays.asList(new Exercise("Plank", "Hold still", 90, 1, null),
                new Exercise("Squats", "Bend", 65, 1, null), new Exercise("Hop", "Jump", 30, 1, null)).subList(0, count));
        Intent intent = new Intent().putExtra("exercises", json).putExtra("pack_name", "Core")
                .putExtra("totalDuration", 185L).putExtra("exerciseStart", auto);
        return Robolectric.buildActivity(ExerciseActivity.class, intent);
    }

    ExerciseActivity start(int count, boolean auto) {
        // setup takes the activity through create, start, resume and visible, so it is ready for
        // clicks.
        return build(count, auto).setup().get();
    }

    static String text(Object o, int id) {
        // Looks the id up in an Activity, a Dialog or a View and returns that TextView's text.
        View v = o instanceof Activity ? ((Activity) o).findViewById(id) : o instanceof Dialog ? ((Dialog) o).findViewById(id) : ((View) o).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    @Test // current title, its mm:ss and the next title; the next label is hidden on the last exercise
    public void showsCurrentAndNext() {
        ExerciseActivity a = start(3, false);
        // Joined with spaces: title "Plank", 01:30 for 90 s, the next label whose text begins " :
        // " before "Squats", and timeLeftText "3".
        assertEquals("Plank 01:30  : Squats 3", text(a, R.id.currentExerciseTextView) + " " + text(a, R.id.exercise_time_textView)
                + " " + text(a, R.id.nextExetciseTextView) + " " + text(a, R.id.timeLeftText));
        // Starting at position 2 makes Hop the last exercise, with no next exercise to show.
        prefs.edit().putInt("currentExercisePosition", 2).commit();
        a = start(3, false);
        assertEquals("Hop 00:30", text(a, R.id.currentExerciseTextView) + " " + text(a, R.id.exercise_time_textView));
        assertEquals(View.GONE, a.findViewById(R.id.nextExetciseTextView).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.nextTextView).getVisibility());
    }

    @Test // countdown after the start delay, pause holds it, play resumes, the next exercise starts full
    public void playPauseAndCountdown() {
        ExerciseActivity a = start(3, false);
        View play = a.findViewById(R.id.playPauseLayout);
        play.performClick();
        // 2.6 s after play the duration is still 90, so the countdown has not begun within the
        // start delay.
        shadowOf(getMainLooper()).idleFor(ofMillis(2600));
        assertEquals(90, prefs.getInt("currentDuration", 0));
        shadowOf(getMainLooper()).idleFor(ofMillis(10400));
        // At 13 s the stored value is 79 while the label reads 01:20: in these checks the stored
        // seconds run one below the shown time.
        assertEquals(79, prefs.getInt("currentDuration", 0));
        assertEquals("01:20", text(a, R.id.exercise_time_textView));
        play.performClick();
        shadowOf(getMainLooper()).idleFor(ofMillis(5000));
        // Five paused seconds leave 79, and the button shows the play icon again.
        assertEquals(79, prefs.getInt("currentDuration", 0));
        assertEquals(R.drawable.ic_play_arrow, shadowOf(((ImageView) a.findViewById(R.id.playPauseImageView)).getDrawable()).getCreatedFromResId());
        play.performClick();
        // After resuming, a tick comes within 1.5 s, giving 78 and 01:19, so resuming does not
        // wait the start delay again.
        shadowOf(getMainLooper()).idleFor(ofMillis(1500));
        assertEquals(78, prefs.getInt("currentDuration", 0));
        assertEquals("01:19", text(a, R.id.exercise_time_textView));
        // 79 s more runs Plank out; the player moves to position 1 and loads Squats' full 65 s.
        shadowOf(getMainLooper()).idleFor(ofMillis(79000));
        assertEquals(1, prefs.getInt("currentExercisePosition", 0));
        assertEquals(65, prefs.getInt("currentDuration", 0));
        assertEquals("Squats 01:05", text(a, R.id.currentExerciseTextView) + " " + text(a, R.id.exercise_time_textView));
    }

    @Test // share pauses the countdown, a recreated screen keeps the seconds left, play resumes from them
    public void shareAndRecreateKeepTheSecondsLeft() {
        ActivityController<ExerciseActivity> c = build(3, false).setup();
        c.get().findViewById(R.id.playPauseLayout).performClick();
        // About five seconds of countdown, then share pauses it: five more seconds still leave 87.
        shadowOf(getMainLooper()).idleFor(ofMillis(5000));
        c.get().findViewById(R.id.shareExerciseText).performClick();
        shadowOf(getMainLooper()).idleFor(ofMillis(5000));
        assertEquals(87, prefs.getInt("currentDuration", 0));
        assertEquals(R.drawable.ic_play_arrow, shadowOf(((ImageView) c.get().findViewById(R.id.playPauseImageView)).getDrawable()).getCreatedFromResId());
        // recreate destroys and rebuilds the activity; 87 survives in preferences, and play
        // resumes from it, reaching 85 2.5 s later.
        c.recreate();
        assertEquals(87, prefs.getInt("currentDuration", 0));
        c.get().findViewById(R.id.playPauseLayout).performClick();
        shadowOf(getMainLooper()).idleFor(ofMillis(2500));
        assertEquals(85, prefs.getInt("currentDuration", 0));
    }

    @Test // Next adds the MET calories and seconds done; on the last exercise it finishes the workout
    public void nextCountsCaloriesAndFinishes() {
        // Gender "man" and position 2 make Hop, the last exercise, the current one.
        prefs.edit().putString("gender", "man").putInt("currentExercisePosition", 2).commit();
        ExerciseActivity a = start(3, false);
        a.findViewById(R.id.playPauseLayout).performClick();
        // 12.2 s after play, less the start delay, count as the 10 seconds done recorded below.
        shadowOf(getMainLooper()).idleFor(ofMillis(12200));
        a.findViewById(R.id.nextExerciseLayout).performClick();
        // Expected sum traced with the test's numbers: 4.3 plus 1662 × 4.3 / 24 × 10 / 3600 for 10
        // seconds with gender man.
        assertEquals(4.3F + 1662F * 4.3F / 24 * 10 / 3600, prefs.getFloat("metValueSum", 0), 1e-4);
        assertEquals(10, prefs.getLong("totalWorkoutTime", 0));
        assertEquals(1, prefs.getInt("dateClicked", 0));
        // workoutfinished holds "finishon" followed by today's date as dd/MM/yyyy in the default
        // locale.
        assertEquals("finishon" + new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date()), prefs.getString("workoutfinished", ""));
        Intent finish = shadowOf(a).getNextStartedActivity();
        assertEquals(ExerciseFinishActivity.class.getName(), finish.getComponent().getClassName());
        // The finish screen, built from the started intent, shows the pack name "Core" passed in
        // by build.
        assertEquals("Core", text(Robolectric.buildActivity(ExerciseFinishActivity.class, finish).setup().get(), R.id.finishPackName));
        assertTrue(a.isFinishing());

        // Clearing the preferences removes gender and position, so the second run begins at Plank.
        prefs.edit().clear().commit();
        a = start(3, false);
        a.findViewById(R.id.playPauseLayout).performClick();
        shadowOf(getMainLooper()).idleFor(ofMillis(38200));
        a.findViewById(R.id.nextExerciseLayout).performClick();
        // Here 36 seconds are done after 38.2 s, and the expected sum uses 1493 and 3.0 in place
        // of 1662 and 4.3 when no gender is stored.
        assertEquals(4.3F + 1493F * 3.0F / 24 * 36 / 3600, prefs.getFloat("metValueSum", 0), 1e-4);
        assertEquals(36, prefs.getLong("totalWorkoutTime", 0));
        // Plank is not the last exercise, so Next moves on to Squats with its full 65 s instead of
        // finishing.
        assertEquals(1, prefs.getInt("currentExercisePosition", 0));
        assertEquals(65, prefs.getInt("currentDuration", 0));
        assertEquals("1", text(a, R.id.timeLeftText));
    }

    @Test // Exit and back ask first: No stays, Yes leaves
    public void exitAsksFirst() {
        ExerciseActivity a = start(3, false);
        a.findViewById(R.id.exitExerciseText).performClick();
        // The negative button is No: the dialog closes and the workout stays; back then asks
        // again, and the positive button, Yes, finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test // list sheet shows the exercises, the current one marked; description dialog shows the current one, not for a one-exercise pack
    public void listSheetAndDescription() {
        ExerciseActivity a = start(3, false);
        a.findViewById(R.id.exerciseListLayout).performClick();
        shadowOf(getMainLooper()).idle();
        // The list sheet is the only fragment, so get(0) returns it; its view holds the exercise
        // list.
        RecyclerView list = ((ExerciseListActivity) a.getSupportFragmentManager().getFragments().get(0)).requireView().findViewById(R.id.exerciseListRecyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Squats 01:05", text(list.getChildAt(1), R.id.exerciseRowTitle) + " " + text(list.getChildAt(1), R.id.exerciseRowTime));
        // Only the row of the current exercise, Plank at position 0, is selected.
        assertTrue(list.getChildAt(0).isSelected() && !list.getChildAt(1).isSelected());
        a.findViewById(R.id.infoImage).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Plank: Hold still", text(d, R.id.workoutName) + ": " + text(d, R.id.workoutDesc));
        // A one-exercise pack opens no description dialog, so the latest dialog is still the one
        // from the three-exercise pack.
        start(1, false).findViewById(R.id.infoImage).performClick();
        assertSame(d, ShadowDialog.getLatestDialog());
    }

    @Test // auto-start after the intro runs ForegroundService named after the exercise; pausing stops it
    public void countdownRunsService() {
        ExerciseActivity a = start(3, true);
        // With exerciseStart true, 6 s covers the intro and the start delay, and the countdown
        // starts ForegroundService.
        shadowOf(getMainLooper()).idleFor(ofMillis(6000));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent service = app.getNextStartedService();
        assertEquals(ForegroundService.class.getName(), service.getComponent().getClassName());
        assertEquals("Plank", service.getStringExtra("walkingName"));
        // The service is run directly because Robolectric only records start requests; its
        // foreground notification carries the exercise name as its title.
        ForegroundService s = Robolectric.buildService(ForegroundService.class, service).create().startCommand(0, 1).get();
        assertEquals("Plank", shadowOf(s).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE));
        a.findViewById(R.id.playPauseLayout).performClick();
        // Pausing sends a stop request for that same service.
        assertEquals(ForegroundService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
    }
}
