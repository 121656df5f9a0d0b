/*
 * Runs a timed, guided workout over a list of exercises passed in as an "exercises" string extra,
 * one exercise at a time, with sound and speech cues, a circular progress dial, a segmented
 * progress bar, and a foreground service that is started for each running exercise. Progress lives
 * in the package-named SharedPreferences rather than in fields: "currentExercisePosition" is the
 * index, "currentDuration" the seconds left, "isPlaying" the play state, and "metValueSum" and
 * "totalWorkoutTime" the running totals. startCurrentExercise refreshes the screen from those keys
 * and runs a short delay timer, whose end calls startExerciseTimer. That one-second countdown
 * persists the seconds left and, when it finishes, either advances the position and calls
 * startCurrentExercise again or, after the last exercise, calls finishWorkout. Pause, skip, share
 * and onDestroy cancel both timers, and skipping runs the same bookkeeping and advance steps as a
 * finished countdown.
 */
package com.ixnonor.crafts.exercise_activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.ixnonor.crafts.keto.Exercise;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import jp.shts.android.storiesprogressview.StoriesProgressView;

import learn.drawing.tattoos.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects a non-empty "exercises" extra: onCreate indexes the list outside any try block, at the
 * stored position, so an empty list or a stored position past its end throws there.
 */
public class ExerciseActivity extends AppCompatActivity implements StoriesProgressView.StoriesListener {
    /**
     * Positions stored under "currentExercisePosition" index into this list, so its order is the
     * session order.
     */
    private List<Exercise> exercises = null;
    private int loopCount = 0;
    /**
     * Null when the extra is absent; onCreate checks for null and empty before loading it, and
     * shareWorkoutImage loads it again as the picture to share.
     */
    private String imageUrl = "";
    /**
     * Created in onCreate, stopped while pausing, and shut down in onDestroy; only the halfway cue
     * is spoken through it.
     */
    TextToSpeech tts;
    TextView currentExerciseText;
    TextView timeLeftText;
    TextView timeLeftMinText;
    RelativeLayout topTimeLeftLayout;
    ImageView playPauseImage;
    LinearLayout exerciseListLayout;
    LinearLayout nextExerciseLayout;
    LinearLayout bottomButtonsLayout;
    ConstraintLayout exerciseNameLayout;
    LinearLayout finishedMiddleLayout;
    LinearLayout bottomFinishedLayout;
    RelativeLayout playPauseLayout;
    /**
     * Intro clip, created only when a session auto-starts at position 0, stopped in onStop and
     * released in onDestroy.
     */
    MediaPlayer dayStartPlayer;
    /**
     * Replaced by each call to playWorkoutSound, which releases the previous instance first.
     */
    MediaPlayer workoutSoundPlayer;
    /**
     * Re-created on every startExerciseTimer call and started by the tick that reaches 60 seconds
     * left.
     */
    MediaPlayer oneMinuteLeftPlayer;
    StoriesProgressView storiesProgressView;
    /**
     * Its max is set to the current exercise's full duration and its progress to the seconds
     * already done, so a 300 s exercise with 120 s left shows 180 of 300.
     */
    CircularSeekBar circularSeekBar;
    ImageView packImageView;
    TextView packTextView;
    TextView nextExerciseText, nextText;
    SharedPreferences prefs;
    TextView exerciseTimeText;
    /**
     * exerciseStartTimer is the short delay before an exercise begins; exerciseTimer is the
     * one-second countdown of the exercise itself.
     */
    public CountDownTimer exerciseTimer, exerciseStartTimer;
    /**
     * Cached copy of the stored "currentExercisePosition"; most code reads the preference
     * directly, and both advance paths write the field and the preference together.
     */
    int currentExerciseIndex = 0;
    /**
     * Full duration of the current exercise in seconds, not the seconds left; those are kept under
     * "currentDuration". The one-minute and halfway thresholds compare against this value.
     */
    int currentDurationSeconds = 0;
    /**
     * Parallel to ttsLocales: the device language code at index i selects ttsLocales[i], so "fr"
     * gives Locale.FRENCH and "ja" gives Locale.JAPANESE; any other language falls back to
     * Locale.UK in onInit.
     */
    String[] supportedLanguages = {"fr", "de", "es", "it", "pt", "id", "tr", "th", "ru", "ja"};
    Locale[] ttsLocales = {Locale.FRENCH, Locale.GERMAN, Locale.US, Locale.ITALIAN, Locale.US, Locale.US, Locale.US, Locale.US, Locale.UK, Locale.JAPANESE};
    /**
     * Parallel to metValues: a title found at index i here uses metValues[i]. Lookups use exact,
     * case-sensitive indexOf, so only the first of a duplicated name counts, and "Jogging" at
     * index 11 maps to 7.0. A title that is not listed gets defaultMetValue.
     */
    String[] metExerciseNames = {"Warm-up", "Walking with deep breathing", "Moderate walking", "Cool-down", "Moderate walking", "Fast walking", "Brisk walking", "Warm-up", "Walk at an easy pace", "Quick strolls", "Walk and breath deep", "Jogging", "Walking", "Quick stroll", "Walking lunges", "Break", "Cool-down", "Easy warm-ups", "Moderate warm-ups", "Easy walking", "Speed walking", "Full body stretching", "Easy warm-up", "Moderate warm-up", "Incline walking", "Incline walk - level up", "Incline walk - level down", "Brisk walk", "Slow to easy pace", "Cool down", "Brisk Walking", "High intensity walking", "Easy strolls", "Plank", "Push-up", "Fast Walking", "Walking with deep breath", "Uphill walking", "Downhill walking", "Steady walking", "Forward lunges", "Incline walk", "Walk at comfortable pace", "Push-ups", "Endurance walking", "Recovery walk", "Slow paced walking", "Walking and breath deep", "Quick walking", "High intensity walk and breath deep", "Steady walk", "Quick walk", "Quick walk and breath deep", "Full body strectching", "Fast Walking", "Moderate Walking", "Warm- up", "Easy stroll", "Walking Lunges", "Cool- down", "Planks", "Stroll", "Easy paced walking", "Squats", "Warm up", "Moderate walk", "Air squats", "Knee push ups", "Speed walk", "March in place", "Jog in place", "Jumping jacks", "High knees", "Butt kicks", "Mountain climber"};
    float[] metValues = {2.3F, 3.5F, 3.5F, 1.0F, 3.5F, 9.5F, 4.3F, 2.3F, 2.8F, 2.0F, 3.5F, 7.0F, 2.9F, 2.0F, 3.8F, 1.0F, 1.0F, 2.3F, 3.8F, 3.0F, 8.3F, 4.0F, 2.3F, 3.8F, 5.3F, 5.3F, 3.3F, 4.3F, 2.5F, 1.0F, 4.3F, 4.0F, 2.0F, 3.0F, 8.0F, 9.5F, 3.5F, 5.3F, 3.3F, 3.0F, 3.8F, 5.3F, 2.0F, 8.0F, 8.0F, 6.0F, 2.0F, 3.5F, 7.0F, 8.3F, 3.0F, 7.0F, 7.0F, 4.0F, 7.0F, 3.5F, 2.3F, 2.0F, 3.8F, 1.0F, 3.0F, 2.0F, 2.5F, 5.0F, 2.3F, 3.5F, 8.0F, 6.0F, 6.5F, 4.5F, 8.0F, 8.0F, 6.5F, 3.8F, 8.0F};
    /**
     * Multiplier in every MET estimate; stays 1493 unless the "gender" preference is "man", in
     * which case onCreate sets it to 1662.
     */
    float userWeightFactor = 1493.0F;
    /**
     * Used both for unlisted titles and as the default read for "metValueSum", so the first stored
     * sum starts from 4.3 rather than 0.
     */
    float defaultMetValue = 4.3F;
    /**
     * Seconds left in the whole session, taken from the "totalDuration" extra. The label shows
     * whole minutes only once the value is at least 60: 1500 shows "25", and after a 300 s
     * exercise is subtracted it shows "20". Below 60 the label keeps its previous text.
     */
    Long totalDuration = 0L;
    String packName = "";
    /**
     * True after startWalkingService and false after stopExerciseService; it is a plain field, so
     * a recreated activity starts with false.
     */
    boolean serviceRunning = false;

    /**
     * Marks the service as stopped in preferences and stops ForegroundService. Each step has its
     * own try block, so a failing preference write does not prevent the stop.
     */
    public void stopExerciseService() {
        try {
            prefs.edit().putBoolean("exerciseService", false).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The flag is cleared before stopService, so it reads false even if the stop call
            // throws.
            serviceRunning = false;
            this.stopService(new Intent(this, ForegroundService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Skip handler: stops the service and both timers first, so no tick or delayed start from the
     * current exercise can write preferences after the position moves on. It then advances, or
     * finishes the session when already at the last exercise.
     */
    public void NextExercise(View view) {
        try {
            if (serviceRunning) {
                this.stopExerciseService();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (exerciseTimer != null) {
                exerciseTimer.cancel();
            }

            if (exerciseStartTimer != null) {
                exerciseStartTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The stored position is compared with the last index; at the last exercise a skip
            // ends the session instead of moving past the end of the list.
            if (prefs.getInt("currentExercisePosition", currentExerciseIndex) != exercises.size() - 1) {
                // MET and workout-time bookkeeping runs only when the device language is English;
                // other languages skip it but still advance.
                if (Locale.getDefault().getLanguage().equals("en")) {
                    try {
                        int titleIndex = Arrays.asList(metExerciseNames).indexOf(exercises.get(prefs.getInt("currentExercisePosition", 0)).getTitle());
                        // Seconds actually done are the full duration minus the stored seconds
                        // left: a 300 s exercise skipped with 120 s left gives 180. A skip before
                        // the first tick gives 0, which adds nothing.
                        long secondsDone = exercises.get(prefs.getInt("currentExercisePosition", 0)).getDuration() - prefs.getInt("currentDuration", currentDurationSeconds);
                        float metSum = prefs.getFloat("metValueSum", defaultMetValue);
                        // MET based estimate for the seconds of this exercise already done
                        if (secondsDone > 0L) {
                            // Adds factor × MET / 24 × seconds / 3600. For the default factor
                            // 1493, "Jogging" (7.0) and 180 s: 1493 × 7 / 24 ≈ 435.46, then × 180
                            // / 3600 ≈ 21.77 is added to the stored sum.
                            float newMetSum = titleIndex >= 0 && titleIndex < metValues.length
                                    ? metSum + userWeightFactor * metValues[titleIndex] / 24.0F * secondsDone / 3600.0F
                                    : metSum + userWeightFactor * defaultMetValue / 24.0F * secondsDone / 3600.0F;
                            prefs.edit().putFloat("metValueSum", newMetSum).apply();
                        }

                        long totalWorkoutTime = prefs.getLong("totalWorkoutTime", 0L) + secondsDone;
                        prefs.edit().putLong("totalWorkoutTime", totalWorkoutTime).apply();
                        // Removes the whole duration of the skipped exercise, not just the seconds
                        // done, so the minutes-left label drops by the full exercise.
                        totalDuration = totalDuration - exercises.get(prefs.getInt("currentExercisePosition", 0)).getDuration();
                        if (totalDuration >= 60L) {
                            timeLeftText.setText("" + totalDuration / 60L);
                        }

                        // With "fromBottomSheet" set, the minutes-left label stays hidden after
                        // each update.
                        if (prefs.getBoolean("fromBottomSheet", false)) {
                            timeLeftText.setVisibility(View.INVISIBLE);
                            timeLeftMinText.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Re-reads the stored position instead of trusting the field, then steps one
                // forward; the check above guarantees the new index is still inside the list.
                currentExerciseIndex = prefs.getInt("currentExercisePosition", currentExerciseIndex);
                ++currentExerciseIndex;
                prefs.edit().putInt("currentExercisePosition", currentExerciseIndex).apply();
                // Resets the seconds left to the new exercise's full duration before
                // startCurrentExercise runs. That equality is what startCurrentExercise treats as
                // a fresh start, giving the announcement and the longer delay.
                prefs.edit().putInt("currentDuration", (int) exercises.get(currentExerciseIndex).getDuration()).apply();
                currentDurationSeconds = (int) exercises.get(currentExerciseIndex).getDuration();
                this.startCurrentExercise();
                // Written after startCurrentExercise, so the pause icon is set here explicitly
                // rather than by that method's own isPlaying check.
                prefs.edit().putBoolean("isPlaying", true).apply();
                playPauseImage.setImageResource(R.drawable.ic_pause_black);
            } else {
                // Last exercise: the same MET and time bookkeeping, without a try block of its own
                // and without touching totalDuration, because the session ends right after.
                if (Locale.getDefault().getLanguage().equals("en")) {
                    int titleIndex = Arrays.asList(metExerciseNames).indexOf(exercises.get(prefs.getInt("currentExercisePosition", 0)).getTitle());
                    float metSum = prefs.getFloat("metValueSum", defaultMetValue);
                    long secondsDone = exercises.get(prefs.getInt("currentExercisePosition", 0)).getDuration() - prefs.getInt("currentDuration", currentDurationSeconds);
                    if (secondsDone > 0L) {
                        float newMetSum = titleIndex >= 0 && titleIndex < metValues.length
                                ? metSum + userWeightFactor * metValues[titleIndex] / 24.0F * secondsDone / 3600.0F
                                : metSum + userWeightFactor * defaultMetValue / 24.0F * secondsDone / 3600.0F;
                        prefs.edit().putFloat("metValueSum", newMetSum).apply();
                    }

                    long totalWorkoutTime = prefs.getLong("totalWorkoutTime", 0L) + secondsDone;
                    prefs.edit().putLong("totalWorkoutTime", totalWorkoutTime).apply();
                }

                this.finishWorkout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the system's music-app selector; when no app matches, startActivity throws and the
     * exception is only printed.
     */
    public void OpenMusic(View view) {
        try {
            Intent musicIntent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MUSIC);
            this.startActivity(musicIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Plays the recorded name cue for an exercise from the app's assets. Callers pass a trimmed,
     * lower-cased title, because the asset name is built from the title itself.
     */
    public void playWorkoutSound(String workoutName) {
        try {
            Log.d("workoutname", workoutName);
            // Keeps ASCII letters only: "walking lunges" becomes "walkinglunges", giving
            // "nextworkout/walkinglunges.wav".
            String lettersOnly = workoutName.replaceAll("[^a-zA-Z]+", "");
            String assetPath;
            if (lettersOnly.equals("break")) {
                // nextInt(12) + 1 gives 1 to 12, so a break plays one of twelve clips, for example
                // "nextworkout/break7.wav".
                assetPath = "nextworkout/" + lettersOnly + (new Random().nextInt(12) + 1) + ".wav";
            } else {
                assetPath = "nextworkout/" + lettersOnly + ".wav";
            }

            Log.d("workoutname", "name: " + assetPath);
            // A player that is still playing is stopped; the old player is released before being
            // replaced.
            if (workoutSoundPlayer != null && workoutSoundPlayer.isPlaying()) {
                workoutSoundPlayer.stop();
                workoutSoundPlayer.release();
            } else if (workoutSoundPlayer != null) {
                workoutSoundPlayer.release();
            }

            workoutSoundPlayer = new MediaPlayer();
            // A missing asset makes openFd throw; the catch block only logs, so the exercise runs
            // silently, and the unprepared player is released on the next call or in onDestroy.
            AssetFileDescriptor descriptor = this.getAssets().openFd(assetPath);
            workoutSoundPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
            // Synchronous prepare is used because the data comes from a local asset descriptor.
            workoutSoundPlayer.prepare();
            workoutSoundPlayer.start();
        } catch (Exception e) {
            Log.d("workoutname", "error: " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * These StoriesListener callbacks are empty: exercise changes are driven by this activity's
     * own CountDownTimer, not by the progress view.
     */
    @Override
    public void b() {
    }

    @Override
    public void d() {
    }

    @Override
    public void e() {
    }

    /**
     * Shows the exercise list sheet, built with this activity, through the support fragment
     * manager; a failure while showing it is printed and the session keeps running.
     */
    public void exerciseList(View view) {
        try {
            Intent intent = new Intent(this, ExerciseListActivity.class);
            intent.putExtra("exercises", Exercise.converter.convert(exercises));
            intent.putExtra("loop", loopCount);
            ExerciseListActivity exerciseListSheet = new ExerciseListActivity(this);
            exerciseListSheet.show(this.getSupportFragmentManager(), exerciseListSheet.getTag());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Routes the exit button through onBackPressed so that leaving always asks for confirmation
     * first.
     */
    public void exitExercise(View view) {
        this.onBackPressed();
    }

    /**
     * Asks before leaving; the dialog cannot be cancelled, so only "yes" reaches
     * super.onBackPressed, and "no" just closes the dialog.
     */
    @Override
    public void onBackPressed() {
        try {
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setTitle(R.string.sure_you_want_to_exit_current_session);
            dialog.setCancelable(false);
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, this.getResources().getString(R.string.yes), (dialogInterface, which) -> {
                dialogInterface.dismiss();
                try {
                    // Cleanup here runs only while playing: it cancels the pending start delay and
                    // stops the service. The exercise countdown is cancelled later in onDestroy
                    // when the activity finishes.
                    if (prefs.getBoolean("isPlaying", false)) {
                        dialogInterface.dismiss();
                        try {
                            if (exerciseStartTimer != null) {
                                exerciseStartTimer.cancel();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            if (serviceRunning) {
                                stopExerciseService();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (NullPointerException e) {
                    stopExerciseService();
                } catch (Exception e) {
                    stopExerciseService();
                    e.printStackTrace();
                }

                // Inside the lambda this calls the activity's inherited back handling, which
                // finishes the activity; the dialog stays bypassed for that call.
                super.onBackPressed();
            });
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, this.getResources().getString(R.string.no), (dialogInterface, which) -> dialogInterface.dismiss());
            dialog.show();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * The order matters: preferences must be open before the extras are saved, and the exercise
     * list must be parsed before any view is sized or labelled from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_exercise_new);
        // The prefs file is named after the package.
        prefs = this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE);
        // The JSON string in the "exercises" extra becomes the list that every later step indexes.
        exercises = Exercise.converter.convert(this.getIntent().getStringExtra("exercises"));
        imageUrl = this.getIntent().getStringExtra("imageUrl");
        totalDuration = this.getIntent().getLongExtra("totalDuration", 0L);
        packName = this.getIntent().getStringExtra("pack_name");
        // A missing "gender" preference reads as "woman", which keeps the default factor.
        if (prefs.getString("gender", "woman").equals("man")) {
            userWeightFactor = 1662.0F;
        }

        try {
            prefs.edit().putString("imageUrlVal", imageUrl).apply();
            prefs.edit().putLong("totalDurationExe", totalDuration).apply();
            prefs.edit().putString("pack_name_Exe", packName).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Stores a JSON copy of the list with the keys desc, loop, title, duration and video,
            // writing "" for a null video. JSONArray.put(index, value) pads skipped positions with
            // null, so an entry that fails to build leaves a gap and the later ones keep their
            // indexes.
            JSONArray exerciseArray = new JSONArray();
            for (int i = 0; i < exercises.size(); ++i) {
                try {
                    JSONObject exerciseObject = new JSONObject();
                    exerciseObject.put("desc", exercises.get(i).getDescription());
                    exerciseObject.put("loop", exercises.get(i).getLoop());
                    exerciseObject.put("title", exercises.get(i).getTitle());
                    exerciseObject.put("duration", exercises.get(i).getDuration());
                    if (exercises.get(i).getVideo() != null) {
                        exerciseObject.put("video", exercises.get(i).getVideo());
                    } else {
                        exerciseObject.put("video", "");
                    }

                    exerciseArray.put(i, exerciseObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            prefs.edit().putString("exerciseListVal", exerciseArray.toString()).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

        currentExerciseText = (TextView) this.findViewById(R.id.currentExerciseTextView);
        packImageView = (ImageView) this.findViewById(R.id.packImageView);
        packTextView = (TextView) this.findViewById(R.id.packTextView);
        nextExerciseText = (TextView) this.findViewById(R.id.nextExetciseTextView);
        nextText = (TextView) this.findViewById(R.id.nextTextView);
        timeLeftMinText = (TextView) this.findViewById(R.id.timeLeftMin);
        timeLeftText = (TextView) this.findViewById(R.id.timeLeftText);
        topTimeLeftLayout = (RelativeLayout) this.findViewById(R.id.topTimeLeft);
        playPauseImage = (ImageView) this.findViewById(R.id.playPauseImageView);
        exerciseListLayout = (LinearLayout) this.findViewById(R.id.exerciseListLayout);
        exerciseNameLayout = (ConstraintLayout) this.findViewById(R.id.exercise_name_layout);
        finishedMiddleLayout = (LinearLayout) this.findViewById(R.id.finishedMiddle);
        nextExerciseLayout = (LinearLayout) this.findViewById(R.id.nextExerciseLayout);
        playPauseLayout = (RelativeLayout) this.findViewById(R.id.playPauseLayout);
        bottomButtonsLayout = (LinearLayout) this.findViewById(R.id.bottom_buttons);
        bottomFinishedLayout = (LinearLayout) this.findViewById(R.id.bottom_finished);
        exerciseTimeText = (TextView) this.findViewById(R.id.exercise_time_textView);
        ImageView infoImage = (ImageView) this.findViewById(R.id.infoImage);
        // The position comes back from preferences, so reopening or recreating the activity
        // continues where the session was, defaulting to the first exercise.
        currentExerciseIndex = prefs.getInt("currentExercisePosition", 0);
        storiesProgressView = (StoriesProgressView) this.findViewById(R.id.storiesProgressView);
        storiesProgressView.setStoriesListener(this);
        // One progress segment per exercise.
        storiesProgressView.setStoriesCount(exercises.size());
        circularSeekBar = (CircularSeekBar) this.findViewById(R.id.circularSeekBar);
        circularSeekBar.setMax((int) exercises.get(prefs.getInt("currentExercisePosition", currentExerciseIndex)).getDuration());

        try {
            // A null or empty URL keeps the layout's image; otherwise the URL is also stored under
            // "imageUrl" and Glide loads it with a placeholder.
            if (imageUrl != null && !imageUrl.equals("")) {
                prefs.edit().putString("imageUrl", imageUrl).apply();
                Glide.with(this).load(imageUrl).centerCrop().placeholder(R.drawable.tile_default_diet).into(packImageView);
            }

            if (packName != null) {
                packTextView.setText(packName);
            }

            // The "next" label appears only when another exercise follows: at position 2 of 3
            // exercises, 3 is not below 3, so it is hidden.
            if (prefs.getInt("currentExercisePosition", currentExerciseIndex) + 1 < exercises.size()) {
                nextExerciseText.setText(" : " + exercises.get(prefs.getInt("currentExercisePosition", currentExerciseIndex) + 1).getTitle());
                nextText.setVisibility(View.VISIBLE);
                nextExerciseText.setVisibility(View.VISIBLE);
            } else {
                nextText.setVisibility(View.GONE);
                nextExerciseText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Title and time are filled in only for lists of more than one exercise;
            // showDescriptionDialog uses the same limit.
            if (exercises.size() > 1) {
                currentExerciseText.setText(exercises.get(currentExerciseIndex).getTitle());
                currentDurationSeconds = (int) exercises.get(currentExerciseIndex).getDuration();
                // A recreated activity keeps the stored seconds left, to resume from them.
                if (savedInstanceState == null) {
                    prefs.edit().putInt("currentDuration", currentDurationSeconds).apply();
                }
                // Formats minutes and seconds and drops whole hours: 90 shows "01:30", and 3725
                // gives 125 % 3600 = 125, shown as "02:05".
                exerciseTimeText.setText(String.format(Locale.getDefault(), "%02d:%02d", currentDurationSeconds % 3600 / 60,
                        currentDurationSeconds % 60));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A total under 60 seconds leaves the label's layout text in place.
            if (totalDuration >= 60L) {
                timeLeftText.setText("" + totalDuration / 60L);
            }

            if (prefs.getBoolean("fromBottomSheet", false)) {
                timeLeftText.setVisibility(View.INVISIBLE);
                timeLeftMinText.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A description counts as absent when it is null, empty or the literal text "null".
            // Only the info icon is hidden in that case; tapping the title or the dial still opens
            // the dialog.
            if (exercises.get(prefs.getInt("currentExercisePosition", currentExerciseIndex)).getDescription() == null
                    || exercises.get(prefs.getInt("currentExercisePosition", currentExerciseIndex)).getDescription().equals("")
                    || exercises.get(prefs.getInt("currentExercisePosition", currentExerciseIndex)).getDescription().equals("null")) {
                infoImage.setVisibility(View.INVISIBLE);
            }

            infoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDescriptionDialog();
                }
            });
            currentExerciseText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDescriptionDialog();
                }
            });
            circularSeekBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDescriptionDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Uses the application context. The language is chosen before the init status is checked,
        // while the progress listener, whose callbacks are empty, is attached only on SUCCESS.
        tts = new TextToSpeech(this.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (Arrays.asList(supportedLanguages).contains(Locale.getDefault().getLanguage())) {
                    tts.setLanguage(ttsLocales[Arrays.asList(supportedLanguages).indexOf(Locale.getDefault().getLanguage())]);
                } else {
                    tts.setLanguage(Locale.UK);
                }

                Log.d("", "status id : " + status + " success id : 0");
                if (status == TextToSpeech.SUCCESS) {
                    tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                        @Override
                        public void onDone(String utteranceId) {
                        }

                        @Override
                        public void onError(String utteranceId) {
                        }

                        @Override
                        public void onStart(String utteranceId) {
                        }
                    });
                }

            }
        });

        try {
            // Auto-start happens only for a launch flagged "exerciseStart" at position 0; a
            // session reopened mid-way waits for the play button.
            if (this.getIntent().getBooleanExtra("exerciseStart", false) && prefs.getInt("currentExercisePosition", 0) == 0) {
                // nextInt(6) gives 0 to 5: values 1 to 5 choose clips 2 to 6, and 0 falls to the
                // default clip 1.
                int soundChoice = new Random().nextInt(6);
                switch (soundChoice) {
                    case 1:
                        dayStartPlayer = MediaPlayer.create(this, R.raw.day_start2);
                        break;
                    case 2:
                        dayStartPlayer = MediaPlayer.create(this, R.raw.day_start3);
                        break;
                    case 3:
                        dayStartPlayer = MediaPlayer.create(this, R.raw.day_start4);
                        break;
                    case 4:
                        dayStartPlayer = MediaPlayer.create(this, R.raw.day_start5);
                        break;
                    case 5:
                        dayStartPlayer = MediaPlayer.create(this, R.raw.day_start6);
                        break;
                    default:
                        dayStartPlayer = MediaPlayer.create(this, R.raw.day_start1);
                }

                // The intro plays only for English, and only when MediaPlayer.create did not
                // return null.
                if (Locale.getDefault().getLanguage().equals("en") && dayStartPlayer != null) {
                    dayStartPlayer.start();
                }

                // Three seconds later the first exercise starts unless something is already
                // playing. "exerciseExit" defaults to true when never written, and this activity
                // only ever writes false, in onDestroy, which then blocks this start.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (prefs.getBoolean("exerciseExit", true) && !prefs.getBoolean("isPlaying", false)) {
                                startCurrentExercise();
                                prefs.edit().putBoolean("isPlaying", true).apply();
                                playPauseImage.setImageResource(R.drawable.ic_pause_black);
                                storiesProgressView.c();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, 3000L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        try {
            // Written first so the delayed auto-start Runnable, if it still fires, sees false and
            // does nothing.
            prefs.edit().putBoolean("exerciseExit", false).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (exerciseStartTimer != null) {
                exerciseStartTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (serviceRunning) {
                this.stopExerciseService();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (exerciseTimer != null) {
                exerciseTimer.cancel();
            }

            if (tts != null && tts.isSpeaking()) {
                tts.stop();
            }

            if (tts != null) {
                tts.shutdown();
            }

            // The sound players go with the activity.
            for (MediaPlayer player : new MediaPlayer[]{dayStartPlayer, workoutSoundPlayer, oneMinuteLeftPlayer}) {
                if (player != null) {
                    player.release();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    protected void onStop() {
        if (dayStartPlayer != null) {
            dayStartPlayer.stop();
        }

        super.onStop();
    }

    /**
     * Play/pause toggle driven by the "isPlaying" preference, preceded by a tick sound, a bounce
     * animation and a short vibration.
     */
    public void playAndPause(View view) {
        Log.d("duration", "" + exercises.get(currentExerciseIndex).getDuration());

        try {
            // A new tick player is created on every tap and released when it finishes.
            MediaPlayer tickPlayer = MediaPlayer.create(this, R.raw.tick);
            tickPlayer.setOnCompletionListener(MediaPlayer::release);
            tickPlayer.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        try {
            // The service stops on every tap; resuming starts it again when startExerciseTimer
            // runs after the start delay.
            if (serviceRunning) {
                this.stopExerciseService();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.bounce_anim);
            playPauseLayout.startAnimation(animation);
            Vibrator vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (vibrator != null) {
                    // Vibrates for 35 ms at the default amplitude. API levels below 26 use the
                    // older call.
                    vibrator.vibrate(VibrationEffect.createOneShot(35L, VibrationEffect.DEFAULT_AMPLITUDE));
                }
            } else if (vibrator != null) {
                vibrator.vibrate(35L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Pausing keeps "currentDuration" as the last tick wrote it, so the next start
            // continues from that many seconds.
            if (prefs.getBoolean("isPlaying", false)) {
                prefs.edit().putBoolean("isPlaying", false).apply();
                playPauseImage.setImageResource(R.drawable.ic_play_arrow);
                if (exerciseTimer != null) {
                    exerciseTimer.cancel();
                }

                if (exerciseStartTimer != null) {
                    exerciseStartTimer.cancel();
                }

                if (tts != null && tts.isSpeaking()) {
                    tts.stop();
                }

                storiesProgressView.b();
            } else {
                // Resuming goes through startCurrentExercise: a 300 s exercise paused at 200 s
                // left skips the name cue, waits 1 s and counts down from 200.
                this.startCurrentExercise();
                prefs.edit().putBoolean("isPlaying", true).apply();
                playPauseImage.setImageResource(R.drawable.ic_pause_black);
                storiesProgressView.c();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Pauses the session the same way the pause button does, except for the service, then shares
     * the pack image.
     */
    public void shareExercise(View view) {
        try {
            prefs.edit().putBoolean("isPlaying", false).apply();
            // Sharing pauses the session, so play later resumes it with a single countdown.
            if (exerciseTimer != null) {
                exerciseTimer.cancel();
            }

            if (exerciseStartTimer != null) {
                exerciseStartTimer.cancel();
            }

            playPauseImage.setImageResource(R.drawable.ic_play_arrow);
            storiesProgressView.b();
            // On API 23 and up without storage permission, this call only requests it, with
            // request code 12, and shares nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12);
            } else {
                this.shareWorkoutImage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads imageUrl with Picasso into an anonymous Target. On success it writes a PNG into the
     * external cache and offers it through a FileProvider URI in a chooser; on failure it shows a
     * toast.
     */
    public void shareWorkoutImage() {
        try {
            Picasso.get().load(imageUrl).noFade().into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                    try {
                        File imageDir = new File(getExternalCacheDir(), "my_images/");
                        imageDir.mkdirs();
                        // A fixed file name, so each share overwrites the previous image.
                        File imageFile = new File(imageDir, "Image_123.png");
                        // The stream is closed even when writing fails.
                        try (FileOutputStream stream = new FileOutputStream(imageFile)) {
                            if (bitmap != null) {
                                // PNG is lossless, so the quality value 90 has no effect; a null
                                // bitmap leaves the file empty.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
                            }

                            stream.flush();
                        }
                        imageFile.setReadable(true, false);
                        // The authority is the package name plus a fixed suffix, and it must match
                        // the provider declared for this app.
                        Uri imageUri = FileProvider.getUriForFile(ExerciseActivity.this,
                                getPackageName() + ".my.package.name.provider", imageFile);
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Lets the receiving app read the content URI without a storage permission
                        // of its own.
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareIntent.putExtra(Intent.EXTRA_TEXT,
                                getResources().getString(R.string.exercise_finish)
                                        + "\n\nhttps://play.google.com/store/apps/details?id="
                                        + getResources().getString(R.string.application_id));
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        ExerciseActivity.this.startActivity(Intent.createChooser(shareIntent, "Share via"));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }

                @Override
                public void onBitmapFailed(Exception exception, Drawable errorDrawable) {
                    Log.d("shareimage", "failed bitmap");

                    try {
                        Toast.makeText(ExerciseActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            Log.d("shareimage", "error " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Counts the finished session in "dateClicked", stores "finishon" followed by the
     * day/month/year in the default locale, then opens the finish screen and closes this one.
     * "currentExercisePosition" and "currentDuration" are left unchanged.
     */
    public void finishWorkout() {
        try {
            int dateClicked = prefs.getInt("dateClicked", 0) + 1;
            prefs.edit().putInt("dateClicked", dateClicked).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Date time = Calendar.getInstance().getTime();
            String finishedDate = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(time);
            prefs.edit().putString("workoutfinished", "finishon" + finishedDate).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(this, ExerciseFinishActivity.class);
        intent.putExtra("pack_name", packName);
        // CLEAR_TOP with NEW_TASK opens the finish screen while finish() removes this activity, so
        // back does not return to the session.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);
        this.finish();
    }

    /**
     * Runs in two phases. It first syncs the title, dial, next label and time from the stored
     * position and seconds left, then runs a short delay timer whose onFinish calls
     * startExerciseTimer.
     */
    public void startCurrentExercise() {
        try {
            if (prefs.getBoolean("fromBottomSheet", false)) {
                timeLeftText.setVisibility(View.INVISIBLE);
                timeLeftMinText.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (prefs.getBoolean("isPlaying", false)) {
                playPauseImage.setImageResource(R.drawable.ic_pause_black);
            }

            // Always resets to the full duration of the stored exercise, which the halfway and
            // one-minute checks rely on.
            currentDurationSeconds = (int) exercises.get(prefs.getInt("currentExercisePosition", currentExerciseIndex)).getDuration();
            currentExerciseText.setText(exercises.get(prefs.getInt("currentExercisePosition", currentExerciseIndex)).getTitle());

            try {
                circularSeekBar.setMax(currentDurationSeconds);
                // Progress is the seconds done: a fresh 300 s exercise shows 0, and one resumed
                // with 120 s left shows 180.
                circularSeekBar.setProgress(exercises.get(prefs.getInt("currentExercisePosition", currentExerciseIndex)).getDuration()
                        - prefs.getInt("currentDuration", currentDurationSeconds));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (prefs.getInt("currentExercisePosition", currentExerciseIndex) + 1 < exercises.size()) {
                    nextExerciseText.setText(" : " + exercises.get(prefs.getInt("currentExercisePosition", currentExerciseIndex) + 1).getTitle());
                    nextText.setVisibility(View.VISIBLE);
                    nextExerciseText.setVisibility(View.VISIBLE);
                } else {
                    nextText.setVisibility(View.GONE);
                    nextExerciseText.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            int secondsLeft = prefs.getInt("currentDuration", currentDurationSeconds);

            try {
                // The time text is rewritten only for a fresh start or zero seconds left; a
                // resumed exercise keeps the text from its last tick.
                if (prefs.getInt("currentDuration", currentDurationSeconds) == exercises.get(prefs.getInt("currentExercisePosition", 0)).getDuration()
                        || prefs.getInt("currentDuration", currentDurationSeconds) == 0) {
                    exerciseTimeText.setText(String.format(Locale.getDefault(), "%02d:%02d", secondsLeft % 3600 / 60,
                            secondsLeft % 60));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Delay before counting: 2700 ms in English, where the name clip plays, 1200 ms
            // otherwise, and 1000 ms when resuming.
            long startDelay = 2700L;
            if (!Locale.getDefault().getLanguage().equals("en")) {
                startDelay = 1200L;
            }

            if (exercises.get(currentExerciseIndex) != null) {
                // The list and next buttons stay disabled until the delay's onFinish. A pause
                // during the delay cancels it, so they stay disabled until a later start completes
                // its delay.
                exerciseListLayout.setEnabled(false);
                nextExerciseLayout.setEnabled(false);
                String startingMessage = this.getResources().getString(R.string.starting_exercise) + " "
                        + exercises.get(prefs.getInt("currentExercisePosition", 0)).getTitle();
                // A paused exercise resumes after a shorter delay
                if (prefs.getInt("currentDuration", currentDurationSeconds) != exercises.get(prefs.getInt("currentExercisePosition", 0)).getDuration()
                        && prefs.getInt("currentDuration", currentDurationSeconds) != 0) {
                    startDelay = 1000L;
                    String continueMessage = this.getResources().getString(R.string.continue_exercise) + " "
                            + exercises.get(prefs.getInt("currentExercisePosition", 0)).getTitle();
                } else {
                    try {
                        Log.d("workoutname", exercises.get(prefs.getInt("currentExercisePosition", 0)).getTitle().trim());
                        if (Locale.getDefault().getLanguage().equals("en")) {
                            // The name clip plays only for a fresh start in English, with the
                            // title trimmed and lower-cased to match the asset names.
                            this.playWorkoutSound(exercises.get(prefs.getInt("currentExercisePosition", 0)).getTitle().trim().toLowerCase());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Used as a plain delay: the interval is 1000 ms, the total is under 3 s, and
                // onTick is empty.
                exerciseStartTimer = new CountDownTimer(startDelay, 1000L) {
                    @Override
                    public void onFinish() {
                        exerciseListLayout.setEnabled(true);
                        nextExerciseLayout.setEnabled(true);
                        startExerciseTimer();
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                    }
                }.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Counts down the seconds left of the current exercise from "currentDuration", writing each
     * new value back so a pause, skip or recreation can resume from it.
     */
    public void startExerciseTimer() {
        try {
            // A one-element array so the anonymous timer can change the count it shares with this
            // method.
            final int[] exeTime = {prefs.getInt("currentDuration", currentDurationSeconds)};
            // The progress segment lasts the seconds left times 1000 ms and starts at the stored
            // position.
            storiesProgressView.setStoryDuration(prefs.getInt("currentDuration", currentDurationSeconds) * 1000);
            storiesProgressView.startStories(prefs.getInt("currentExercisePosition", 0));

            try {
                // Stopping, then starting, gives the service the current exercise title in its
                // "walkingName" extra.
                if (serviceRunning) {
                    this.stopExerciseService();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (!serviceRunning) {
                    this.startWalkingService();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            final ArrayList<String> halfTime = new ArrayList<>();
            halfTime.add(0, "Halfway up");
            halfTime.add(1, "Halfway more");
            halfTime.add(2, "Halfway to go");
            halfTime.add(3, "Halfway done");
            // One halfway phrase is drawn per start and reused if the halfway tick is reached.
            final int halfTimeIndex = new Random().nextInt(halfTime.size());
            // nextInt(3) returns 0 to 2, and 0 plays one_minute_left1. The previous player is released.
            if (oneMinuteLeftPlayer != null) {
                oneMinuteLeftPlayer.release();
            }
            int soundChoice = new Random().nextInt(3);
            switch (soundChoice) {
                case 2:
                    oneMinuteLeftPlayer = MediaPlayer.create(this, R.raw.one_minute_left3);
                    break;
                case 1:
                    oneMinuteLeftPlayer = MediaPlayer.create(this, R.raw.one_minute_left2);
                    break;
                default:
                    oneMinuteLeftPlayer = MediaPlayer.create(this, R.raw.one_minute_left1);
            }

            exerciseTimeText.setText(String.format(Locale.getDefault(), "%02d:%02d", exeTime[0] % 3600 / 60,
                    exeTime[0] % 60));
            // Runs for the seconds left times 1000 ms with one-second ticks. Each tick shows the
            // count and then decrements it, so the stored "currentDuration" is one second behind
            // the text.
            exerciseTimer = new CountDownTimer(exeTime[0] * 1000, 1000L) {
                @Override
                public void onFinish() {
                    try {
                        if (serviceRunning) {
                            stopExerciseService();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // Last exercise: record the estimate and time, then finish the session.
                        // Otherwise the same bookkeeping runs, followed by an advance.
                        if (prefs.getInt("currentExercisePosition", currentExerciseIndex) == exercises.size() - 1) {
                            if (Locale.getDefault().getLanguage().equals("en")) {
                                int titleIndex = Arrays.asList(metExerciseNames).indexOf(exercises.get(prefs.getInt("currentExercisePosition", 0)).getTitle());
                                float metSum = prefs.getFloat("metValueSum", defaultMetValue);
                                // When every tick has run, the stored seconds left are near 0, so
                                // almost the full duration counts: a 300 s exercise with 0 left
                                // adds 300 s.
                                long secondsDone = exercises.get(prefs.getInt("currentExercisePosition", 0)).getDuration()
                                        - prefs.getInt("currentDuration", currentDurationSeconds);
                                if (secondsDone > 0L) {
                                    float newMetSum = titleIndex >= 0 && titleIndex < metValues.length
                                            ? metSum + userWeightFactor * metValues[titleIndex] / 24.0F * secondsDone / 3600.0F
                                            : metSum + userWeightFactor * defaultMetValue / 24.0F * secondsDone / 3600.0F;
                                    prefs.edit().putFloat("metValueSum", newMetSum).apply();
                                }

                                long totalWorkoutTime = prefs.getLong("totalWorkoutTime", 0L) + secondsDone;
                                prefs.edit().putLong("totalWorkoutTime", totalWorkoutTime).apply();
                            }

                            finishWorkout();
                        } else {
                            if (Locale.getDefault().getLanguage().equals("en")) {
                                try {
                                    int titleIndex = Arrays.asList(metExerciseNames).indexOf(exercises.get(prefs.getInt("currentExercisePosition", 0)).getTitle());
                                    float metSum = prefs.getFloat("metValueSum", defaultMetValue);
                                    long secondsDone = exercises.get(prefs.getInt("currentExercisePosition", 0)).getDuration()
                                            - prefs.getInt("currentDuration", currentDurationSeconds);
                                    if (secondsDone > 0L) {
                                        float newMetSum = titleIndex >= 0 && titleIndex < metValues.length
                                                ? metSum + userWeightFactor * metValues[titleIndex] / 24.0F * secondsDone / 3600.0F
                                                : metSum + userWeightFactor * defaultMetValue / 24.0F * secondsDone / 3600.0F;
                                        prefs.edit().putFloat("metValueSum", newMetSum).apply();
                                    }

                                    long totalWorkoutTime = prefs.getLong("totalWorkoutTime", 0L) + secondsDone;
                                    prefs.edit().putLong("totalWorkoutTime", totalWorkoutTime).apply();
                                    Log.d("totalDuration=", "" + totalDuration);
                                    totalDuration = totalDuration - exercises.get(prefs.getInt("currentExercisePosition", 0)).getDuration();
                                    if (totalDuration >= 60L) {
                                        timeLeftText.setText("" + totalDuration / 60L);
                                    }

                                    if (prefs.getBoolean("fromBottomSheet", false)) {
                                        timeLeftText.setVisibility(View.INVISIBLE);
                                        timeLeftMinText.setVisibility(View.INVISIBLE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Same advance as a skip: the stored position plus one, the full
                            // duration written as seconds left, then a fresh startCurrentExercise.
                            currentExerciseIndex = prefs.getInt("currentExercisePosition", currentExerciseIndex);
                            currentExerciseIndex = currentExerciseIndex + 1;
                            prefs.edit().putInt("currentExercisePosition", currentExerciseIndex).apply();
                            prefs.edit().putInt("currentDuration", (int) exercises.get(currentExerciseIndex).getDuration()).apply();
                            currentDurationSeconds = (int) exercises.get(currentExerciseIndex).getDuration();
                            startCurrentExercise();
                            prefs.edit().putBoolean("isPlaying", true).apply();
                            playPauseImage.setImageResource(R.drawable.ic_pause_black);
                        }
                    } catch (Exception e) {
                        Log.d("storiesProgress", "seekbar error 4: " + e.getMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    try {
                        exerciseTimeText.setText(String.format(Locale.getDefault(), "%02d:%02d",
                                exeTime[0] % 3600 / 60, exeTime[0] % 60));
                        exeTime[0] = exeTime[0] - 1;
                        prefs.edit().putInt("currentDuration", exeTime[0]).apply();

                        try {
                            if (tts != null) {
                                // The one-minute clip plays only for exercises longer than 90 s,
                                // when the count reaches 60, and only in English. Like the halfway
                                // cue, it needs tts to exist.
                                if (currentDurationSeconds > 90 && exeTime[0] == 60) {
                                    try {
                                        if (oneMinuteLeftPlayer != null && Locale.getDefault().getLanguage().equals("en")) {
                                            oneMinuteLeftPlayer.start();
                                        }
                                    } catch (IllegalStateException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // The halfway cue is spoken only for exercises of 180 s or more,
                                // at duration / 2 with integer division: a 300 s exercise speaks
                                // at 150, a 181 s one at 90.
                                if (currentDurationSeconds > 179 && exeTime[0] == currentDurationSeconds / 2) {
                                    // QUEUE_ADD places the phrase after any speech already in
                                    // progress instead of cutting it off.
                                    tts.speak(halfTime.get(halfTimeIndex), TextToSpeech.QUEUE_ADD, null, "exercise_half");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Log.d("walkingprogress", "totalSecs: " + exeTime[0] + " circle progress: "
                                + (exercises.get(prefs.getInt("currentExercisePosition", currentExerciseIndex)).getDuration() - exeTime[0]));

                        try {
                            // Elapsed seconds: the full duration minus the count, so 300 − 299 = 1
                            // after the first decrement.
                            circularSeekBar.setProgress(exercises.get(prefs.getInt("currentExercisePosition", currentExerciseIndex)).getDuration() - exeTime[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        Log.d("storiesProgress", "seekbar error 2: " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }.start();
        } catch (Exception e) {
            Log.d("storiesProgress", "seekbar error 3: " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Shows the current exercise's title and description in a title-less dialog with a transparent
     * background; it returns without a dialog for a null or single-exercise list.
     */
    public void showDescriptionDialog() {
        final Dialog dialog;

        try {
            if (exercises == null || exercises.size() <= 1) {
                return;
            }

            dialog = new Dialog(this);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return;
        }

        try {
            // The transparent window background lets the dialog layout's own shape show.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCancelable(true);
            // Must be requested before setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            dialog.setContentView(R.layout.descriptiondialog);
            TextView workoutName = (TextView) dialog.findViewById(R.id.workoutName);
            TextView workoutDesc = (TextView) dialog.findViewById(R.id.workoutDesc);
            dialog.findViewById(R.id.closeDesc).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // Both texts come from the stored position, so they match what the countdown is
            // running.
            workoutName.setText(exercises.get(prefs.getInt("currentExercisePosition", currentExerciseIndex)).getTitle());
            workoutDesc.setText(exercises.get(prefs.getInt("currentExercisePosition", currentExerciseIndex)).getDescription());
            dialog.show();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Marks the service as running in preferences and in the field, then starts ForegroundService
     * with the current title. ContextCompat uses startForegroundService on API 26 and up and
     * startService below.
     */
    public void startWalkingService() {
        try {
            prefs.edit().putBoolean("exerciseService", true).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Set before the start call, so a failing start still leaves the flag true and the
            // next stop attempt still runs.
            serviceRunning = true;
            Intent serviceIntent = new Intent(this, ForegroundService.class);
            serviceIntent.putExtra("walkingName", exercises.get(prefs.getInt("currentExercisePosition", 0)).getTitle());
            ContextCompat.startForegroundService(this, serviceIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
