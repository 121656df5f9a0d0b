/*
 * Builds a home dashboard from values kept in the app's SharedPreferences. The sections are a
 * premium banner, today's diet-plan day, the current course card, a sixteen-glass water tracker, a
 * weight stepper, and horizontal carousels of favorites, categories, plans, articles and recent
 * videos. onCreateView binds the views first, then sets each section's visibility from language,
 * package-name and purchase flags, and wires click listeners that start activities or navigate
 * through MainActivity's navController. Several steps run at most once per calendar day by
 * comparing a stored "dd-MMM-yyyy" string with today's. The glass listeners share the
 * "currentGlassDrink" and "currentDrinkAmount" counters and redraw ranges through fillGlasses and
 * drainGlasses.
 */
package com.ixnonor.crafts.tracking_fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixnonor.crafts.ApiHelper;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.diet_list.DietExploreActivity;
import com.ixnonor.crafts.diet_list.DietPlan;
import com.ixnonor.crafts.fragment.article_read.ArticleReadItem;
import com.ixnonor.crafts.fragment.aerobic.AerobicActivity;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;
import com.ixnonor.crafts.tracking_fragment.article.ArticleAdapter;
import com.ixnonor.crafts.tracking_fragment.favorite.RecentFavAdapter;
import com.ixnonor.crafts.tracking_fragment.plan.RecentPlanAdapter;
import com.ixnonor.crafts.tracking_fragment.recipe.RecipeHomeAdapter;
import com.ixnonor.crafts.tracking_fragment.video.RecentVideoAdapter;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import learn.drawing.tattoos.R;

/**
 * Fragment shown as a home tab; every loader method reads prefs, fragmentView and contentRepo, so
 * onCreateView must have run before any of them is called.
 */
public class TrackingFragment extends Fragment {

    RelativeLayout noWeightLayout;
    RelativeLayout dietLayout;
    RelativeLayout exerciseLayout;
    RelativeLayout recentPlansLayout;
    RelativeLayout recipeLayout;
    RelativeLayout articleLayout;
    RelativeLayout finalWeightLayout;
    RelativeLayout homePremiumLayout;
    RelativeLayout featureHeadLayout;
    private View fragmentView;

    TextView currentWeightText;
    TextView goalWeightText;
    TextView dietPlanDay;

    RecyclerView recentPlanList;

    EditText weightEditText;
    EditText targetWeightEditText;

    ImageView decreaseWeightButton;
    ImageView increaseWeightButton;

    /**
     * Private preferences file named after the package, opened in onCreateView; the loaders reopen
     * the same file by package name, so writes through either handle land in the same store.
     */
    SharedPreferences prefs;

    TextView kgOrLbsButton;

    RecyclerView recipeHomeList;
    RecyclerView articleList;
    RecyclerView recentFavList;

    /**
     * Set only when the sixteenth glass fills; its completion listener releases the player, but
     * this field keeps the reference afterwards.
     */
    MediaPlayer mediaPlayer = null;
    /**
     * Glass views one to sixteen; fillGlasses and drainGlasses map a 1-based glass number to these
     * fields by position.
     */
    ImageView glassOne;
    ImageView glassTwo;
    ImageView glassThree;
    ImageView glassFour;
    ImageView glassFive;
    ImageView glassSix;
    ImageView glassSeven;
    ImageView glassEight;
    ImageView glassNine;
    ImageView glassTen;
    ImageView glassEleven;
    ImageView glassTwelve;
    ImageView glassThirteen;
    ImageView glassFourteen;
    ImageView glassFifteen;
    ImageView glassSixteen;
    RecyclerView dietPlanList;
    /**
     * Comes from MainActivity when the host is one and has an instance; otherwise onCreateView
     * builds a new ApiHelper with null extra arguments.
     */
    ApiHelper contentRepo;
    /**
     * Looked up late in onCreateView only to receive the bundled typeface.
     */
    TextView waterLevelText = null;
    TextView currentWaterText = null;
    /**
     * Divider shown as soon as any of the category, article or recent-video sections becomes
     * visible.
     */
    View settingsTopView = null;

    TextView headerText;
    TextView workoutAppText;
    RecyclerView recentVideoList;
    TextView exerciseNameText;
    TextView dayCountWalkText;
    TextView dayWalkTotalTime;
    TextView exercisesText;
    RelativeLayout recentVideoLayout;
    ImageView walkImageView;

    TextView todaysDateText;
    TextView todayDietName;
    ImageView dietDayArrow;

    TextView favCountText;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated with attachToRoot false because the fragment returns it and the
        // framework attaches it.
        fragmentView = inflater.inflate(R.layout.fragment_tracking, container, false);


        // Every later preference read in this class goes through this handle, and the flags read
        // here decide most section visibilities.
        prefs = getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE);
        Log.d("afwefawe", prefs.getString("courseVisibility", "awefa"));

        CardView searchCard = null;
        CardView premiumGoCard = null;
        CardView settingsCard = null;
        CardView aerobicsCard = null;
        RelativeLayout recentFavLayout = null;

        CardView dietDefaultCard = null,recipeCard = null;
        CardView todaysWalkingCard = null;
        CardView storiesCard = null;
        // Lookups are grouped in one try; if any cast throws, the fields after it in this block
        // stay null and the code below uses them without checks.
        try {
            todaysWalkingCard = (CardView) fragmentView.findViewById(R.id.todaysWalking);
            walkImageView = (ImageView) fragmentView.findViewById(R.id.walkImageView);
            storiesCard = (CardView) fragmentView.findViewById(R.id.storiesCard);
            settingsCard = (CardView) fragmentView.findViewById(R.id.settingsCard);
            searchCard = (CardView) fragmentView.findViewById(R.id.searchCard);
            todaysDateText = (TextView) fragmentView.findViewById(R.id.todaysDate);
            recipeLayout = (RelativeLayout) fragmentView.findViewById(R.id.recipeLayout);
            finalWeightLayout = (RelativeLayout) fragmentView.findViewById(R.id.finalWeightLayout);
            homePremiumLayout = (RelativeLayout) fragmentView.findViewById(R.id.homePremiumLayout);
            articleLayout = (RelativeLayout) fragmentView.findViewById(R.id.articleLayout);
            featureHeadLayout = (RelativeLayout) fragmentView.findViewById(R.id.featureHeadLayout);
            recentVideoLayout = (RelativeLayout) fragmentView.findViewById(R.id.recentVideoLayout);
            exerciseLayout = (RelativeLayout) fragmentView.findViewById(R.id.exercise_layout);
            noWeightLayout = (RelativeLayout) fragmentView.findViewById(R.id.noWeightLayout);
            recentPlansLayout = (RelativeLayout) fragmentView.findViewById(R.id.recentPlansLayout);
            favCountText = (TextView) fragmentView.findViewById(R.id.favCountText);
            dietDefaultCard = (CardView) fragmentView.findViewById(R.id.dietDefaultCard);
            recipeCard = (CardView) fragmentView.findViewById(R.id.recipeCard);
            premiumGoCard = (CardView) fragmentView.findViewById(R.id.premiumGoCard);
            aerobicsCard = (CardView) fragmentView.findViewById(R.id.aerobicsCard);
            currentWeightText = (TextView) fragmentView.findViewById(R.id.currentWeightText);
            dietPlanDay = (TextView) fragmentView.findViewById(R.id.dietPlanDay);
            dietLayout = (RelativeLayout) fragmentView.findViewById(R.id.dietLayout);
            todayDietName = (TextView) fragmentView.findViewById(R.id.todayDietName);
            weightEditText = (EditText) fragmentView.findViewById(R.id.weightEditText);
            targetWeightEditText = (EditText) fragmentView.findViewById(R.id.tWeightEditText);
            goalWeightText = (TextView) fragmentView.findViewById(R.id.goalWeightText);
            dayWalkTotalTime = (TextView) fragmentView.findViewById(R.id.dayWalkTotalTime);

            dietDayArrow = (ImageView) fragmentView.findViewById(R.id.dietDayArrow);

            recentFavLayout = (RelativeLayout) fragmentView.findViewById(R.id.recentFav);

            headerText = (TextView) fragmentView.findViewById(R.id.mainSetTextViewHead);
            exercisesText = (TextView) fragmentView.findViewById(R.id.exercisesText);
            settingsTopView = fragmentView.findViewById(R.id.settingsTopView);

            currentWaterText = (TextView) fragmentView.findViewById(R.id.currentWaterText);
            decreaseWeightButton = (ImageView) fragmentView.findViewById(R.id.decreaseWeight);
            increaseWeightButton = (ImageView) fragmentView.findViewById(R.id.increaseWeight);

            kgOrLbsButton = (TextView) fragmentView.findViewById(R.id.kgOrLbsButton);
            workoutAppText = (TextView) fragmentView.findViewById(R.id.workoutAppText);
            dayCountWalkText = (TextView) fragmentView.findViewById(R.id.dayCountWalkText);
            exerciseNameText = (TextView) fragmentView.findViewById(R.id.exerciseNameText);


        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A host that is not MainActivity throws ClassCastException here, which the catch
            // turns into a new ApiHelper, so contentRepo is non-null after this block unless the
            // constructor throws.
            contentRepo = ((MainActivity) getActivity()).apiHelper;

            if (contentRepo == null) {

                contentRepo = new ApiHelper(getActivity(), null, null);

            }
        } catch (Exception e) {
            contentRepo = new ApiHelper(getActivity(), null, null);
        }

        // The banner shows only when none of the three purchase flags is set; any one of
        // "purchased", "monthlySubscribed" or "sixMonthSubscribed" hides it.
        if (!prefs.getBoolean("purchased", false)) {
            if (prefs.getBoolean("monthlySubscribed", false) || prefs.getBoolean("sixMonthSubscribed", false)) {
                homePremiumLayout.setVisibility(View.GONE);

            }
            else {

                homePremiumLayout.setVisibility(View.VISIBLE);
            }

        }
        else {
            homePremiumLayout.setVisibility(View.GONE);
        }


        // Only the English UI varies the banner headline; other languages keep whatever text the
        // layout supplies.
        if (prefs.getString("languageset", "en").equals("en")) {


            Random random = new Random();
            // nextInt(2) yields 0 or 1, so each of the two headline strings is picked about half
            // the time on each view creation.
            int choose = random.nextInt((1 - 0) + 1) + 0;
            if (choose == 0)
                headerText.setText(getResources().getString(R.string.upgrade_to_premium));
            else
                headerText.setText(getResources().getString(R.string.thirty_off_premium));

        }

        // Shown only in one package and when the language code occurs in the comma-separated
        // "aerobicLangs" list; contains is a substring test, so "zh" would match inside "zh-CN".
        if  (getActivity().getPackageName().equals("learn.dance.move.step") && prefs.getString("aerobicLangs", "tr,it,fr,zh-CN,th,en,de,vi,ja,ar,nl,ru,ko,es,id,pl,pt,ro").contains(prefs.getString("languageset", "en"))) {
            aerobicsCard.setVisibility(View.VISIBLE);
        }
        else
            aerobicsCard.setVisibility(View.GONE);

        aerobicsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    Intent intent = new Intent(getActivity(), AerobicActivity.class);
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        // The search entry exists only for English.
        if (prefs.getString("languageset", "en").equals("en")) {

            searchCard.setVisibility(View.VISIBLE);
        }
        else {
            searchCard.setVisibility(View.GONE);
        }

        searchCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // The boolean extra tells SecondMainActivity which screen to show.
                    Intent intent = new Intent(getActivity(), SecondMainActivity.class);
                    intent.putExtra("searchFragment", true);
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        // This and the arrow listener below build the same intent; the defaults apply when no diet
        // plan has been saved, and "you" is sent as the "youOrAll" value.
        dietLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    Intent intent = new Intent(getActivity(), DietExploreActivity.class);
                    intent.putExtra("appName", prefs.getString("currentDietPlan","keto.weightloss.diet.plan"));
                    intent.putExtra("dietName", prefs.getString("dietNameSelected","Explore"));
                    intent.putExtra("youOrAll", "you");
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });


        dietDayArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    Intent intent = new Intent(getActivity(), DietExploreActivity.class);
                    intent.putExtra("appName", prefs.getString("currentDietPlan","keto.weightloss.diet.plan"));
                    intent.putExtra("dietName", prefs.getString("dietNameSelected","Explore"));
                    intent.putExtra("youOrAll", "you");
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });


        // The favorites strip shows only for a non-null, non-empty list; otherwise its visibility
        // is left as the layout defines it.
        try {

            ArrayList favList = contentRepo.dataStore.getFavorites();
            if (favList != null) {
                if (favList.size() > 0) {

                    int count = favList.size();
                    String countText = "" + count;
                    // Count and label are joined with a space, e.g. 3 favorites gives "3" followed
                    // by the localized favorites word.
                    favCountText.setText(countText + " " + getActivity().getResources().getString(R.string.favorites));
                    recentFavLayout.setVisibility(View.VISIBLE);

                    // Each carousel in this class uses the same RecyclerView setup: fixed size, a
                    // cache of 20 item views, and a horizontal LinearLayoutManager.
                    recentFavList=(RecyclerView)fragmentView.findViewById(R.id.recentFavRv);
                    recentFavList.setHasFixedSize(true);
                    // use this setting to improve performance if you know that changes
                    // in content do not change the layout size of the RecyclerView
                    recentFavList.setItemViewCacheSize(20);
                    recentFavList.setDrawingCacheEnabled(true);
                    recentFavList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);


                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                    recentFavList.setLayoutManager(mLayoutManager);
                    RecentFavAdapter recentFavAdapter = new RecentFavAdapter(getActivity(), favList);
                    recentFavList.setAdapter(recentFavAdapter);

                }
            }


        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        // Both premium entry points open the onboarding activity with the same "fromCardView"
        // marker.
        premiumGoCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(getActivity(), OnBoardingMainActivity.class);
                    intent.putExtra("fromCardView", "fromCardView");
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        homePremiumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                try {
                    Intent intent = new Intent(getActivity(), OnBoardingMainActivity.class);
                    intent.putExtra("fromCardView", "fromCardView");
                    getActivity().startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        try {
            // The diet section needs English and a "courseVisibility" string containing this
            // package name; within that, an empty "currentDietPlan" swaps the plan card for the
            // default card.
            if (prefs.getString("languageset", "en").equals("en") && prefs.getString("courseVisibility", "").contains(getActivity().getPackageName()) ) {

                if (prefs.getString("currentDietPlan", "").equals("")) {
                    dietLayout.setVisibility(View.GONE);
                    dietDefaultCard.setVisibility(View.VISIBLE);
                }
                else {
                    dietLayout.setVisibility(View.VISIBLE);
                    dietDefaultCard.setVisibility(View.GONE);
                }
            }
            else {
                dietLayout.setVisibility(View.GONE);
                dietDefaultCard.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Navigation and the bottom bar are updated together so the highlighted tab matches the
        // shown destination; the recipe card below does the same for newHome.
        dietDefaultCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ((MainActivity)getActivity()).navController.navigate(R.id.dietListFragment, null);
                    BottomNavigationView navigation = ((MainActivity) getActivity()).findViewById(R.id.nav_view_keto);
                    navigation.setSelectedItemId(R.id.dietListFragment);

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });


        recipeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ((MainActivity)getActivity()).navController.navigate(R.id.newHome, null);
                    BottomNavigationView navigation = ((MainActivity) getActivity()).findViewById(R.id.nav_view_keto);
                    navigation.setSelectedItemId(R.id.newHome);

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });


        // daily diet plan: advance the plan day once per calendar day
        if (!prefs.getString("dietPlanData", "").equals("")) {

            // Filled from today's plan entry and handed to DietPlanAdapter; it stays empty when
            // the entry has no "exercises" or cannot be read.
            ArrayList<DietExercise> exerciseList=new ArrayList<DietExercise>();

            Date dateNow = Calendar.getInstance().getTime();
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy",
                    Locale.getDefault());
            String currentDate = formatter.format(dateNow);
            // The default -1 means no day has been stored yet, so the first daily increment below
            // lands on index 0.
            int numberDays = prefs.getInt("dietNumberOfDays", -1);

            try {

                // "dietClear" holds the last date the day was advanced, so opening the screen
                // several times a day advances it once.
                if (!prefs.getString("dietClear", "").equals(currentDate)) {
                    // The date is saved before the JSON is parsed, so a parse failure below still
                    // counts as today's advance.
                    prefs.edit().putString("dietClear", currentDate).apply();
                    numberDays++;
                    String itemval = prefs.getString("dietPlanData", "");
                    JSONArray dataDietList = new JSONArray(itemval);
                    // The day wraps around the plan length: with 7 entries, a stored 6 becomes 7
                    // and wraps to 0. An empty array makes the modulo throw, and the catch skips
                    // saving the counter.
                    if (numberDays >= dataDietList.length()) {
                        numberDays = numberDays % dataDietList.length();


                    }

                    // The new index is persisted only inside the once-a-day branch; on later
                    // openings the same day, numberDays is the stored value.
                    prefs.edit().putInt("dietNumberOfDays", numberDays).apply();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                // Parsed again because the first parse lives only inside the once-a-day branch.
                String itemval = prefs.getString("dietPlanData", "");
                JSONArray dataDietList = new JSONArray(itemval);


                boolean hasLock = false;


                // Days with index 2 or above, from the third day on, are marked locked unless one
                // of the three purchase flags is set; days 0 and 1 are never locked.
                if (numberDays >= 2) {

                    if (prefs.getBoolean("purchased", false) || prefs.getBoolean("monthlySubscribed", false) || prefs.getBoolean("sixMonthSubscribed", false)) {
                        hasLock = false;
                    }
                    else {
                        hasLock = true;
                    }

                }


                try {
                    // An index outside the array, such as -1 or one past the end, throws here and
                    // the catch leaves exerciseList empty.
                    if (dataDietList.getJSONObject(numberDays).has("exercises")) {

                        JSONArray exerciseArray = null;

                        Log.d("dietPlanData", "has exercise size: "+exerciseList.size());

                        exerciseArray = dataDietList.getJSONObject(numberDays).getJSONArray("exercises");
                        // Each exercise takes only the keys it has; missing ones stay as empty
                        // strings or 0. An entry that fails to parse is skipped by the inner catch
                        // and the loop continues.
                        for (int k = 0; k < exerciseArray.length(); k++) {

                            try {
                                String title = "";
                                String _id = "";
                                int duration = 0;
                                String name = "";
                                String img = "";
                                String code = "";
                                String serves = "";
                                String cal = "";
                                String carb = "";
                                String fat = "";
                                String prot = "";

                                if (exerciseArray.getJSONObject(k).has("title")) {
                                    title = exerciseArray.getJSONObject(k).getString("title");
                                }

                                if (exerciseArray.getJSONObject(k).has("_id")) {
                                    _id = exerciseArray.getJSONObject(k).getString("_id");
                                }

                                if (exerciseArray.getJSONObject(k).has("duration")) {
                                    duration = exerciseArray.getJSONObject(k).getInt("duration");
                                }

                                if (exerciseArray.getJSONObject(k).has("name")) {
                                    name = exerciseArray.getJSONObject(k).getString("name");
                                }

                                if (exerciseArray.getJSONObject(k).has("img")) {
                                    img = exerciseArray.getJSONObject(k).getString("img");
                                }

                                if (exerciseArray.getJSONObject(k).has("code")) {
                                    code = exerciseArray.getJSONObject(k).getString("code");
                                }

                                if (exerciseArray.getJSONObject(k).has("serves")) {
                                    serves = exerciseArray.getJSONObject(k).getString("serves");
                                }

                                // The four nutrition values are read from a nested "nutrition"
                                // object, and each is optional on its own.
                                if (exerciseArray.getJSONObject(k).has("nutrition")) {
                                    if (exerciseArray.getJSONObject(k).getJSONObject("nutrition").has("cal")) {
                                        cal = exerciseArray.getJSONObject(k).getJSONObject("nutrition").getString("cal");
                                    }
                                    if (exerciseArray.getJSONObject(k).getJSONObject("nutrition").has("fat")) {
                                        fat = exerciseArray.getJSONObject(k).getJSONObject("nutrition").getString("fat");
                                    }
                                    if (exerciseArray.getJSONObject(k).getJSONObject("nutrition").has("carb")) {
                                        carb = exerciseArray.getJSONObject(k).getJSONObject("nutrition").getString("carb");
                                    }
                                    if (exerciseArray.getJSONObject(k).getJSONObject("nutrition").has("prot")) {
                                        prot = exerciseArray.getJSONObject(k).getJSONObject("nutrition").getString("prot");
                                    }
                                }


                                // DietExercise receives nutrition in the order cal, carb, fat,
                                // prot, which differs from the order the keys are read above.
                                exerciseList.add(new DietExercise(title, _id, duration, name, img, code, serves, cal, carb, fat, prot, hasLock));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                        Log.d("dietPlanData", "tracking size: "+exerciseList.size());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // The day's "title" feeds the day label; a missing title leaves the label
                // unchanged.
                if (dataDietList.getJSONObject(numberDays).has("title")) {

                    dietPlanDay.setText(dataDietList.getJSONObject(numberDays).getString("title"));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Joins the localized "your plan" text, a dash, and the stored diet name, which may be
            // empty.
            todayDietName.setText(getResources().getString(R.string.your_plan) + " - " + prefs.getString("dietNameSelected",""));


            // The adapter is attached even when exerciseList is empty, which gives an empty strip.
            dietPlanList=(RecyclerView)fragmentView.findViewById(R.id.dietPlanRv);
            dietPlanList.setHasFixedSize(true);
            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            dietPlanList.setItemViewCacheSize(20);
            dietPlanList.setDrawingCacheEnabled(true);
            dietPlanList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);


            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            dietPlanList.setLayoutManager(mLayoutManager);
            DietPlanAdapter dietPlanAdapter = new DietPlanAdapter(getActivity(), exerciseList);
            dietPlanList.setAdapter(dietPlanAdapter);

        }


        // The course card hides when no course name is stored, the language is not English, or the
        // app is the anime-drawing package; the click handler below still has a branch for that
        // package.
        if (prefs.getString("currentPlanName","").equals("") || !prefs.getString("languageset", "en").equals("en") || getActivity().getPackageName().equals("learn.all.anime.drawing")) {

            exerciseLayout.setVisibility(View.GONE);
        }
        else {
            exerciseLayout.setVisibility(View.VISIBLE);

        }


        //myPlan layout code
        try {
            exercisesText.setText(getResources().getString(R.string.your_course));
            exerciseNameText.setText(prefs.getString("currentPlanName",""));
            dayWalkTotalTime.setText(prefs.getString("currentVideoTitle",""));
            // The image URL comes from "homeWorkoutTop" with a fixed fallback; the placeholder
            // drawable shows until Glide finishes loading.
            Glide.with(getActivity())
                    .load(prefs.getString("homeWorkoutTop","http://cdn.example/wellness/Packs/w-keto-diet-p.png"))
                    .placeholder(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.tile_default_diet, null))
                    .into(walkImageView);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Opens the player for the current course. The anime-drawing package passes the course
        // name as "category"; every other package passes the video id, title, and the video's
        // position when it can be found.
        todaysWalkingCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    if (getActivity().getPackageName().equals("learn.all.anime.drawing")) {
                        Intent intent = new Intent(getActivity(), SecondMainActivity.class);
                        intent.putExtra("playerYogafragment", true);
                        intent.putExtra("category", prefs.getString("currentPlanName",""));
                        getActivity().startActivity(intent);
                    }
                    else {

                        Intent intent = new Intent(getActivity(), SecondMainActivity.class);
                        intent.putExtra("playerLearningfragment", true);
                        intent.putExtra("code", prefs.getString("currentVideoId",""));
                        intent.putExtra("title", prefs.getString("currentVideoTitle",""));

                        try {
                            // The search runs only when both the chapter list and the current
                            // video id are stored; otherwise no "videoPos" extra is sent.
                            if (!prefs.getString("chapterListArray", "").equals("") && !prefs.getString("currentVideoId","").equals("")) {
                                JSONArray chapterArray = new JSONArray(prefs.getString("chapterListArray", ""));

                                // find the position of the current video in the chapter list
                                for (int i = 0; i < chapterArray.length(); i++) {

                                    // Finds the first chapter whose "video" equals the stored id;
                                    // with chapters for videos a, b and c and current id b,
                                    // videoPos is 1.
                                    if (prefs.getString("currentVideoId","").equals(chapterArray.getJSONObject(i).getString("video"))) {
                                        intent.putExtra("videoPos", i);
                                        break;

                                    }
                                }


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        getActivity().startActivity(intent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //water code

        glassOne = (ImageView) fragmentView.findViewById(R.id.glass_one);
        glassTwo = (ImageView) fragmentView.findViewById(R.id.glass_two);
        glassThree = (ImageView) fragmentView.findViewById(R.id.glass_three);
        glassFour = (ImageView) fragmentView.findViewById(R.id.glass_four);
        glassFive = (ImageView) fragmentView.findViewById(R.id.glass_five);
        glassSix = (ImageView) fragmentView.findViewById(R.id.glass_six);
        glassSeven = (ImageView) fragmentView.findViewById(R.id.glass_seven);
        glassEight = (ImageView) fragmentView.findViewById(R.id.glass_eight);
        glassNine = (ImageView) fragmentView.findViewById(R.id.glass_nine);
        glassTen = (ImageView) fragmentView.findViewById(R.id.glass_ten);
        glassEleven = (ImageView) fragmentView.findViewById(R.id.glass_eleven);
        glassTwelve = (ImageView) fragmentView.findViewById(R.id.glass_twelve);
        glassThirteen = (ImageView) fragmentView.findViewById(R.id.glass_thirteen);
        glassFourteen = (ImageView) fragmentView.findViewById(R.id.glass_fourteen);
        glassFifteen = (ImageView) fragmentView.findViewById(R.id.glass_fifteen);
        glassSixteen = (ImageView) fragmentView.findViewById(R.id.glass_sixteen);


        // reset the water tracker on a new day
        Date dateNow = Calendar.getInstance().getTime();
        // The same day format drives all daily resets in this class, so the comparison depends on
        // the default locale producing the same text each time.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy",
                Locale.getDefault());
        String currentDate = formatter.format(dateNow);

        // A new day zeroes both counters and clears "waterMax"; the block below then sets the same
        // "0" text again.
        if (!prefs.getString("waterClear","").equals(currentDate)) {
            prefs.edit().putString("waterClear", currentDate).apply();
            prefs.edit().putInt("currentGlassDrink", 0).apply();
            prefs.edit().putInt("currentDrinkAmount", 0).apply();
            prefs.edit().putBoolean("waterMax", false).apply();
            currentWaterText.setText("0 "+getResources().getString(R.string.glass));

        }


        Log.d("currentWaterText", "water: "+prefs.getInt("currentDrinkAmount", 0));
        // The label shows "currentDrinkAmount", which the listeners keep equal to
        // "currentGlassDrink".
        if (prefs.getInt("currentDrinkAmount", 0) != 0) {

            currentWaterText.setText(prefs.getInt("currentDrinkAmount", 0) + " " + getResources().getString(R.string.glass));

        }
        else {
            currentWaterText.setText("0 "+getResources().getString(R.string.glass));
        }


        // Redraws the stored count on open. Counts 1 to 8 fill that many glasses. Counts of 9 or
        // more fill glasses one to eight and show the plus image on glass nine, so a count of 12
        // leaves glasses ten to sixteen undrawn.
        if (prefs.getInt("currentGlassDrink", 0) >= 1) {
            //fillAllGlasses
            if (prefs.getInt("currentGlassDrink", 0) >= 9) {
                fillGlasses(1, 8);
                glassNine.setImageResource(R.drawable.img_glass_plus);
            }
            else {
                fillGlasses(1, prefs.getInt("currentGlassDrink", 0));
            }

        }


        // tapping a filled glass drains down to it, tapping an empty one fills up to it
        glassOne.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Glass one is the reset: any count of 1 or more drains everything from the
                // current count down to glass one and stores 0.
                if (prefs.getInt("currentGlassDrink", 0) >= 1) {
                    drainGlasses(prefs.getInt("currentGlassDrink", 1), 1);
                    prefs.edit().putInt("currentGlassDrink", 0).apply();
                    prefs.edit().putInt("currentDrinkAmount", 0).apply();

                } else {
                    fillGlasses(1, 1);
                    prefs.edit().putInt("currentGlassDrink", 1).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1).apply();
                }

                try {

                    currentWaterText.setText(prefs.getInt("currentDrinkAmount", 0) + " " + getResources().getString(R.string.glass));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });



        glassTwo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Rule shared by glasses two to eight and ten to sixteen. A count of at least N
                // drains from the count down to N and stores N-1; otherwise it fills from count+1
                // up to N and stores N. A count of 5 and a tap on glass 3 drains 5, 4 and 3 and
                // stores 2.
                if (prefs.getInt("currentGlassDrink", 0) >= 2) {
                    drainGlasses(prefs.getInt("currentGlassDrink", 1), 2);
                    prefs.edit().putInt("currentGlassDrink", 1).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 1).apply();

                } else {
                    // Only the missing glasses animate: with a count of 2, tapping glass 6 fills 3
                    // to 6.
                    fillGlasses(prefs.getInt("currentGlassDrink", 1) + 1, 2);
                    prefs.edit().putInt("currentGlassDrink", 2).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 2).apply();
                }
                try {

                    currentWaterText.setText(prefs.getInt("currentDrinkAmount", 0) + " " + getResources().getString(R.string.glass));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        glassThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (prefs.getInt("currentGlassDrink", 0) >= 3) {
                    drainGlasses(prefs.getInt("currentGlassDrink", 1), 3);
                    prefs.edit().putInt("currentGlassDrink", 2).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 2).apply();
                } else {
                    fillGlasses(prefs.getInt("currentGlassDrink", 1) + 1, 3);
                    prefs.edit().putInt("currentGlassDrink", 3).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 3).apply();
                }

                try {

                    currentWaterText.setText(prefs.getInt("currentDrinkAmount", 0) + " " + getResources().getString(R.string.glass));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        glassFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (prefs.getInt("currentGlassDrink", 0) >= 4) {
                    drainGlasses(prefs.getInt("currentGlassDrink", 1), 4);
                    prefs.edit().putInt("currentGlassDrink", 3).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 3).apply();
                } else {
                    fillGlasses(prefs.getInt("currentGlassDrink", 1) + 1, 4);
                    prefs.edit().putInt("currentGlassDrink", 4).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 4).apply();
                }

                try {

                    currentWaterText.setText(prefs.getInt("currentDrinkAmount", 0) + " " + getResources().getString(R.string.glass));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        glassFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (prefs.getInt("currentGlassDrink", 0) >= 5) {
                    drainGlasses(prefs.getInt("currentGlassDrink", 1), 5);
                    prefs.edit().putInt("currentGlassDrink", 4).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 4).apply();
                } else {
                    fillGlasses(prefs.getInt("currentGlassDrink", 1) + 1, 5);
                    prefs.edit().putInt("currentGlassDrink", 5).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 5).apply();
                }

                try {

                    currentWaterText.setText(prefs.getInt("currentDrinkAmount", 0) + " " + getResources().getString(R.string.glass));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        glassSix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (prefs.getInt("currentGlassDrink", 0) >= 6) {
                    drainGlasses(prefs.getInt("currentGlassDrink", 1), 6);
                    prefs.edit().putInt("currentGlassDrink", 5).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 5).apply();
                } else {
                    fillGlasses(prefs.getInt("currentGlassDrink", 1) + 1, 6);
                    prefs.edit().putInt("currentGlassDrink", 6).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 6).apply();
                }

                try {

                    currentWaterText.setText(prefs.getInt("currentDrinkAmount", 0) + " " + getResources().getString(R.string.glass));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        glassSeven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (prefs.getInt("currentGlassDrink", 0) >= 7) {
                    drainGlasses(prefs.getInt("currentGlassDrink", 1), 7);
                    prefs.edit().putInt("currentGlassDrink", 6).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 6).apply();
                } else {
                    fillGlasses(prefs.getInt("currentGlassDrink", 1) + 1, 7);
                    prefs.edit().putInt("currentGlassDrink", 7).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 7).apply();
                }

                try {

                    currentWaterText.setText(prefs.getInt("currentDrinkAmount", 0) + " " + getResources().getString(R.string.glass));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        glassEight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (prefs.getInt("currentGlassDrink", 0) >= 8) {
                    drainGlasses(prefs.getInt("currentGlassDrink", 1), 8);
                    prefs.edit().putInt("currentGlassDrink", 7).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 7).apply();
                } else {
                    fillGlasses(prefs.getInt("currentGlassDrink", 1) + 1, 8);
                    prefs.edit().putInt("currentGlassDrink", 8).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 8).apply();
                }

                try {

                    currentWaterText.setText(prefs.getInt("currentDrinkAmount", 0) + " " + getResources().getString(R.string.glass));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // the ninth glass keeps counting up to 30 glasses
        glassNine.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Glass nine counts past sixteen up to a cap of 30. Below 9 it fills up to glass
                // nine and stores 9; from 9 to 29 it adds one per tap, so a count of 29 becomes
                // 30. At 30 it shows a warning instead.
                if (prefs.getInt("currentGlassDrink", 0) < 30) {
                    int newDrink = 9;
                    // 9 is the result whenever the count was below nine, since that tap fills up
                    // to this glass.
                    if (prefs.getInt("currentGlassDrink", 0) >= 9) {
                        newDrink = prefs.getInt("currentGlassDrink", 0) + 1;
                    } else {
                        fillGlasses(prefs.getInt("currentGlassDrink", 1) + 1, 9);
                    }

                    try {
                        // Plays the filling animation on glass nine even when the count is already
                        // above nine, as feedback for each added glass.
                        glassNine.setImageResource(R.drawable.filling_animation);
                        ((AnimationDrawable) glassNine.getDrawable()).start();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The plus image returns 350 ms later; the Handler is created on the click
                    // thread and posts back to it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            glassNine.setImageResource(R.drawable.img_glass_plus);

                        }
                    }, 350);

                    prefs.edit().putInt("currentGlassDrink", newDrink).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * newDrink).apply();

                    try {

                        currentWaterText.setText(prefs.getInt("currentDrinkAmount", 0) + " " + getResources().getString(R.string.glass));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {
                    try {
                        // Disabling the view for 2100 ms ignores further taps in that time.
                        glassNine.setEnabled(false);
                        glassNine.setClickable(false);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                glassNine.setEnabled(true);
                                glassNine.setClickable(true);
                            }

                        }, 2100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {

                        Toast.makeText(getActivity(), getResources().getString(R.string.water_warning), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }



            }
        });


        // Count 20 shows how this interacts with glass nine: tapping here drains from 20 down to
        // 10. Only numbers 16 to 10 match a glass in drainGlasses, and the count becomes 9.
        glassTen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (prefs.getInt("currentGlassDrink", 0) >= 10) {
                    drainGlasses(prefs.getInt("currentGlassDrink", 1), 10);
                    prefs.edit().putInt("currentGlassDrink", 9).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 9).apply();
                } else {
                    fillGlasses(prefs.getInt("currentGlassDrink", 1) + 1, 10);
                    prefs.edit().putInt("currentGlassDrink", 10).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 10).apply();
                }

                try {

                    currentWaterText.setText(prefs.getInt("currentDrinkAmount", 0) + " " + getResources().getString(R.string.glass));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        glassEleven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (prefs.getInt("currentGlassDrink", 0) >= 11) {
                    drainGlasses(prefs.getInt("currentGlassDrink", 1), 11);
                    prefs.edit().putInt("currentGlassDrink", 10).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 10).apply();
                } else {
                    fillGlasses(prefs.getInt("currentGlassDrink", 1) + 1, 11);
                    prefs.edit().putInt("currentGlassDrink", 11).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 11).apply();
                }

                try {

                    currentWaterText.setText(prefs.getInt("currentDrinkAmount", 0) + " " + getResources().getString(R.string.glass));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        glassTwelve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (prefs.getInt("currentGlassDrink", 0) >= 12) {
                    drainGlasses(prefs.getInt("currentGlassDrink", 1), 12);
                    prefs.edit().putInt("currentGlassDrink", 11).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 11).apply();
                } else {
                    fillGlasses(prefs.getInt("currentGlassDrink", 1) + 1, 12);
                    prefs.edit().putInt("currentGlassDrink", 12).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 12).apply();
                }

                try {

                    currentWaterText.setText(prefs.getInt("currentDrinkAmount", 0) + " " + getResources().getString(R.string.glass));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        glassThirteen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (prefs.getInt("currentGlassDrink", 0) >= 13) {
                    drainGlasses(prefs.getInt("currentGlassDrink", 1), 13);
                    prefs.edit().putInt("currentGlassDrink", 12).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 12).apply();
                } else {
                    fillGlasses(prefs.getInt("currentGlassDrink", 1) + 1, 13);
                    prefs.edit().putInt("currentGlassDrink", 13).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 13).apply();
                }

                try {

                    currentWaterText.setText(prefs.getInt("currentDrinkAmount", 0) + " " + getResources().getString(R.string.glass));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        glassFourteen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (prefs.getInt("currentGlassDrink", 0) >= 14) {
                    drainGlasses(prefs.getInt("currentGlassDrink", 1), 14);
                    prefs.edit().putInt("currentGlassDrink", 13).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 13).apply();
                } else {
                    fillGlasses(prefs.getInt("currentGlassDrink", 1) + 1, 14);
                    prefs.edit().putInt("currentGlassDrink", 14).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 14).apply();
                }

                try {

                    currentWaterText.setText(prefs.getInt("currentDrinkAmount", 0) + " " + getResources().getString(R.string.glass));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        glassFifteen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (prefs.getInt("currentGlassDrink", 0) >= 15) {
                    drainGlasses(prefs.getInt("currentGlassDrink", 1), 15);
                    prefs.edit().putInt("currentGlassDrink", 14).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 14).apply();
                } else {
                    fillGlasses(prefs.getInt("currentGlassDrink", 1) + 1, 15);
                    prefs.edit().putInt("currentGlassDrink", 15).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 15).apply();
                }
                try {

                    currentWaterText.setText(prefs.getInt("currentDrinkAmount", 0) + " " + getResources().getString(R.string.glass));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Filling to sixteen also plays the goal sound; the try keeps a sound failure from
        // stopping the label update below.
        glassSixteen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (prefs.getInt("currentGlassDrink", 0) >= 16) {
                        drainGlasses(prefs.getInt("currentGlassDrink", 1), 16);
                        prefs.edit().putInt("currentGlassDrink", 15).apply();
                        prefs.edit().putInt("currentDrinkAmount", 1 * 15).apply();
                    } else {
                        fillGlasses(prefs.getInt("currentGlassDrink", 1) + 1, 16);
                        prefs.edit().putInt("currentGlassDrink", 16).apply();
                        prefs.edit().putInt("currentDrinkAmount", 1 * 16).apply();

                        // daily goal reached
                        mediaPlayer = MediaPlayer.create(getActivity(), R.raw.drink_goal_achieved);
                        // Releasing on completion frees the player once the clip ends, so each
                        // fill creates its own player.
                        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                        mediaPlayer.start();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


                try {

                    currentWaterText.setText(prefs.getInt("currentDrinkAmount", 0) + " " + getResources().getString(R.string.glass));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        //weight set code
        Log.d("prefsPlan", "itemval prefsPlan: "+prefs.getString("prefsPlan", ""));
        // "prefsPlan" is a JSON object holding "weight" and "tweight". It seeds the stored weight
        // only while "userWeightVal" is empty, so stepper edits saved later win over the plan's
        // value.
        if (!prefs.getString("prefsPlan", "").equals("") ) {
            try {
                Log.d("prefsPlan", "itemval: "+prefs.getString("prefsPlan", ""));
                String itemval = prefs.getString("prefsPlan", "");
                JSONObject userPlan = new JSONObject(itemval);

                if (userPlan.has("weight")) {

                    if (prefs.getString("userWeightVal", "").equals("")) {

                        // The unit comes from the weight text: "70 kg" or "70 KG" gives "Kg", and
                        // anything without "kg" gives "Lb".
                        if (userPlan.getString("weight").toLowerCase().contains("kg"))
                            prefs.edit().putString("WeightKgorLb", "Kg").apply();
                        else
                            prefs.edit().putString("WeightKgorLb", "Lb").apply();


                        prefs.edit().putString("userWeightVal", userPlan.getString("weight")).apply();
                        prefs.edit().putString("targetWeight", userPlan.getString("tweight")).apply();

                        currentWeightText.setText(userPlan.getString("weight"));
                        goalWeightText.setText(getResources().getString(R.string.goal_text) + ": " +userPlan.getString("tweight"));

                    } else {
                        // After seeding, both labels come from the stored strings and the plan
                        // object is no longer read.
                        goalWeightText.setText(getResources().getString(R.string.goal_text) + ": " +prefs.getString("targetWeight", ""));
                        currentWeightText.setText(prefs.getString("userWeightVal", ""));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        decreaseWeightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.d("prefsPlan", "decrease clicked");



                try {
                    if (!prefs.getString("userWeightVal", "").equals("")) {
                        double weight = 0;
                        // Strips everything but digits and dots, so "70.25 Kg" becomes "70.25".
                        // Text with no digits leaves an empty string, whose parse throws and is
                        // caught, so the weight is unchanged.
                        String weightValPre = prefs.getString("userWeightVal", "").replaceAll("[^\\d.]", "");
                        Log.d("prefsPlan", " decrease number: " + weightValPre);
                        Log.d("prefsPlan", " decrease weight: " + Float.parseFloat(weightValPre));
                        Log.d("prefsPlan", " decrease weight: " + Double.parseDouble(weightValPre));
                        weight = Double.parseDouble(weightValPre);

                        // round to one decimal place
                        int precision = 1;
                        // Worked example: 70.25 times 10 is 702.5, which rounds to 703 and gives
                        // 70.3; subtracting 0.1 below gives about 70.2.
                        double value = (Math.round(weight * (int) Math.pow(10, precision)) / (double) (int) Math.pow(10, precision));
                        value -= 0.1;


                        weight = value;
                        // Rounding again removes the binary residue of the subtraction, so
                        // 70.19999999999999 is stored as 70.2.
                        weight = (Math.round(weight * (int) Math.pow(10, precision)) / (double) (int) Math.pow(10, precision));
                        // The unit saved when the weight was seeded is appended, giving text such
                        // as "70.2 Kg".
                        String weightSet = weight + " " + prefs.getString("WeightKgorLb", "");
                        prefs.edit().putString("userWeightVal", weightSet).apply();
                        currentWeightText.setText(prefs.getString("userWeightVal", ""));

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        increaseWeightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("prefsPlan", "increase clicked");


                try {
                    // Mirrors the decrease path with +0.1, so "70.2 Lb" becomes "70.3 Lb".
                    if (prefs.getString("userWeightVal", "") != "") {
                        double weight = Double.parseDouble(prefs.getString("userWeightVal", "").replaceAll("[^\\d.]", ""));
                        int precision = 1;
                        double value = (Math.round(weight * (int) Math.pow(10, precision)) / (double) (int) Math.pow(10, precision));
                        value += 0.1;

                        weight = value;

                        weight = (Math.round(weight * (int) Math.pow(10, precision)) / (double) (int) Math.pow(10, precision));

                        String weightSet = weight + " " + prefs.getString("WeightKgorLb", "");
                        prefs.edit().putString("userWeightVal", weightSet).apply();
                        currentWeightText.setText(prefs.getString("userWeightVal", ""));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        try {
            Locale locale = Locale.getDefault();
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE", locale);
            Date d = Calendar.getInstance().getTime();
            DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());

            // Shows the weekday name, a comma, then the medium-style date, both in the default
            // locale.
            String todayText = sdf.format(d) + ", " + df.format(d);
            todaysDateText.setText(todayText);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            waterLevelText = (TextView) fragmentView.findViewById(R.id.waterLevelText);
            // Typeface loading can throw for a missing asset; the catch leaves the view's layout
            // font in place.
            waterLevelText.setTypeface(loadTypeface(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Recent plans show only for English with a cached "dietListJson"; loadDietPlans hides the
        // section again if parsing fails.
        if (!prefs.getString("dietListJson", "").equals("") && prefs.getString("languageset", "en").equals("en")) {
            recentPlansLayout.setVisibility(View.VISIBLE);
        }
        else {
            recentPlansLayout.setVisibility(View.GONE);
        }

        // Each loader catches its own exceptions, so a failure in one section does not stop the
        // later ones.
        loadCategories();

        loadDietPlans();

        loadArticles();

        loadRecentVideos();

        try {
            // Articles show only when a cached "jsonval" already exists, so the daily fetch below
            // only refreshes an existing cache and never fills an empty one.
            if (!prefs.getString("jsonval", "").equals("")) {

                String language = prefs.getString("languageset", "en");

                String articleURL = "";
                // Languages other than ar, en, ru, fr, es and pl hide the article strip.
                if (!language.equals("ar") && !language.equals("en") && !language.equals("ru")
                        && !language.equals("fr") && !language.equals("es") && !language.equals("pl")) {
                    articleLayout.setVisibility(View.GONE);
                }
                else {
                    articleLayout.setVisibility(View.VISIBLE);
                    featureHeadLayout.setVisibility(View.VISIBLE);
                    settingsTopView.setVisibility(View.VISIBLE);

                    Date articleDateNow = Calendar.getInstance().getTime();
                    SimpleDateFormat articleFormatter = new SimpleDateFormat("dd-MMM-yyyy",
                            Locale.getDefault());
                    String articleDate = articleFormatter.format(articleDateNow);

                    // articles are fetched at most once a day
                    if (!getContext().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("articleSeed", "").equals(articleDate)) {

                        // The day is marked before the request is sent, so a second opening while
                        // the request is in flight does not fetch again.
                        getContext().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).edit().putString("articleSeed", articleDate).apply();

                        try {

                            articleURL = getContext().getString(R.string.app_article_url) + contentRepo.getAppendParams(getActivity());


                            // In that one package, non-English languages append a
                            // language-suffixed appname parameter; English adds nothing.
                            if (getContext().getPackageName().equals("com.ixnonor.ketorecipes")) {

                                if (prefs.getString("languageset", "en").equals("ar")) {
                                    articleURL += "&appname=com.ixnonor.ketorecipes_ar";
                                }
                                else if (prefs.getString("languageset", "en").equals("ru")) {
                                    articleURL += "&appname=com.ixnonor.ketorecipes_ru";
                                }
                                else if (prefs.getString("languageset", "en").equals("fr")) {
                                    articleURL += "&appname=com.ixnonor.ketorecipes_fr";
                                }
                                else if (prefs.getString("languageset", "en").equals("es")) {
                                    articleURL += "&appname=com.ixnonor.ketorecipes_es";
                                }
                                else if (prefs.getString("languageset", "en").equals("pl")) {
                                    articleURL += "&appname=com.ixnonor.ketorecipes_pl";
                                }

                            }


                            // Requests the first page with 60 entries; loadArticles uses only
                            // three entries near the middle.
                            String apiUrl = articleURL + "&rstream&page=1&num=60";
                            contentRepo.getHttpClient().get(getContext(), apiUrl, new com.loopj.android.http.AsyncHttpResponseHandler() {

                                @Override
                                public void onSuccess(int i, cz.msebera.android.httpclient.Header[] headers, byte[] bytes) {
                                    try {
                                        // Decodes the body with the platform default charset
                                        // before caching it.
                                        String apiResponse = new String(bytes);

                                        // The body replaces the cache as is and loadArticles
                                        // rebuilds the strip from it; a body that is not a JSON
                                        // array makes that rebuild return without changes.
                                        prefs.edit().putString("jsonval", ""+apiResponse).apply();
                                        loadArticles();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void onFailure(int i, cz.msebera.android.httpclient.Header[] headers, byte[] bytes, Throwable throwable) {
                                    // Not fetched after all: the next opening today asks again
                                    prefs.edit().remove("articleSeed").apply();
                                }
                            });


                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }



                }

            }
            else {
                articleLayout.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A stored "recentVideo" value turns the strip and the shared header views on;
            // loadRecentVideos has already filled the list.
            if (prefs.getString("recentVideo", "").equals("")) {

                recentVideoLayout.setVisibility(View.GONE);
            }
            else {
                recentVideoLayout.setVisibility(View.VISIBLE);
                featureHeadLayout.setVisibility(View.VISIBLE);
                settingsTopView.setVisibility(View.VISIBLE);

            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        String storeCalories = prefs.getString("totalCalorieAmount", "");
        if (storeCalories != null && !storeCalories.equals("")) {


        }

        try {

            int daysWalkCount = prefs.getInt("todaysTotal", 0);

            DecimalFormat walkCountFormat = new DecimalFormat("#,###,###");
            String yourFormattedString = walkCountFormat.format(daysWalkCount);

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        //fCurrentDate
        Date now = Calendar.getInstance().getTime();

        Locale locale = Locale.getDefault();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", locale);
        String todayDate = sdf.format(now);
        String savedFirstDate = prefs.getString("fCurrentDate", "");
        if (savedFirstDate != null && !savedFirstDate.equals("")) {
            try {
                Date firstDate = sdf.parse(savedFirstDate);
                sdf.parse(todayDate).getTime();
                firstDate.getTime();
            } catch (ParseException e) {
                Log.d("wefaraefw", "error "+e.getMessage());
                e.printStackTrace();
            }
        }


        // The ripple drawable, set as the card's foreground, gives touch feedback over its
        // content.
        storiesCard.setForeground(getResources().getDrawable(R.drawable.ripple));
        // Settings and stories both navigate within MainActivity's nav graph, to settingsFragment2
        // and favorite2.
        settingsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ((MainActivity)getActivity()).navController.navigate(R.id.settingsFragment2, null);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        if (storiesCard != null) {
            try {
                storiesCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        ((MainActivity)getActivity()).navController.navigate(R.id.favorite2, null);

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return fragmentView;
    }


    /**
     * Creates a new Typeface from the asset on each call; nothing is cached.
     */
    public Typeface loadTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "onboarding/Roboto-Regular.ttf");
    }


    //water code


    public void drainGlasses(int givenVal, int finalVal) {

        // Runs from givenVal down to finalVal inclusive. drainGlasses(5, 3) empties glasses 5, 4
        // and 3; numbers outside 1 to 16 are skipped, and givenVal below finalVal does nothing.
        for (int i = givenVal; i >= finalVal; i--) {
            if (i == 1) {
                // Each glass gets the emptying animation and starts it; the cast relies on the
                // drawable resource being an AnimationDrawable.
                glassOne.setImageResource(R.drawable.water_empty_animation);
                ((AnimationDrawable) glassOne.getDrawable()).start();
            } else if (i == 2) {
                glassTwo.setImageResource(R.drawable.water_empty_animation);
                ((AnimationDrawable) glassTwo.getDrawable()).start();
            } else if (i == 3) {
                glassThree.setImageResource(R.drawable.water_empty_animation);
                ((AnimationDrawable) glassThree.getDrawable()).start();
            } else if (i == 4) {
                glassFour.setImageResource(R.drawable.water_empty_animation);

                ((AnimationDrawable) glassFour.getDrawable()).start();
            } else if (i == 5) {
                glassFive.setImageResource(R.drawable.water_empty_animation);
                ((AnimationDrawable) glassFive.getDrawable()).start();
            } else if (i == 6) {
                glassSix.setImageResource(R.drawable.water_empty_animation);
                ((AnimationDrawable) glassSix.getDrawable()).start();
            } else if (i == 7) {
                glassSeven.setImageResource(R.drawable.water_empty_animation);
                ((AnimationDrawable) glassSeven.getDrawable()).start();
            } else if (i == 8) {
                glassEight.setImageResource(R.drawable.water_empty_animation);
                ((AnimationDrawable) glassEight.getDrawable()).start();
            } else if (i == 9) {
                glassNine.setImageResource(R.drawable.water_empty_animation);
                ((AnimationDrawable) glassNine.getDrawable()).start();
            } else if (i == 10) {
                glassTen.setImageResource(R.drawable.water_empty_animation);
                ((AnimationDrawable) glassTen.getDrawable()).start();
            } else if (i == 11) {
                glassEleven.setImageResource(R.drawable.water_empty_animation);
                ((AnimationDrawable) glassEleven.getDrawable()).start();
            } else if (i == 12) {
                glassTwelve.setImageResource(R.drawable.water_empty_animation);
                ((AnimationDrawable) glassTwelve.getDrawable()).start();
            } else if (i == 13) {
                glassThirteen.setImageResource(R.drawable.water_empty_animation);
                ((AnimationDrawable) glassThirteen.getDrawable()).start();
            } else if (i == 14) {
                glassFourteen.setImageResource(R.drawable.water_empty_animation);
                ((AnimationDrawable) glassFourteen.getDrawable()).start();
            } else if (i == 15) {
                glassFifteen.setImageResource(R.drawable.water_empty_animation);
                ((AnimationDrawable) glassFifteen.getDrawable()).start();
            } else if (i == 16) {
                glassSixteen.setImageResource(R.drawable.water_empty_animation);
                ((AnimationDrawable) glassSixteen.getDrawable()).start();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {


        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Counterpart of drainGlasses that runs upward from givenVal to finalVal inclusive with the
     * filling animation. fillGlasses(3, 6) fills glasses 3 to 6, and numbers outside 1 to 16 are
     * skipped.
     */
    public void fillGlasses(int givenVal, int finalVal) {

        for (int i = givenVal; i <= finalVal; i++) {
            if (i == 1) {
                glassOne.setImageResource(R.drawable.filling_animation);
                ((AnimationDrawable) glassOne.getDrawable()).start();
            } else if (i == 2) {
                glassTwo.setImageResource(R.drawable.filling_animation);
                ((AnimationDrawable) glassTwo.getDrawable()).start();
            } else if (i == 3) {
                glassThree.setImageResource(R.drawable.filling_animation);
                ((AnimationDrawable) glassThree.getDrawable()).start();
            } else if (i == 4) {
                glassFour.setImageResource(R.drawable.filling_animation);
                ((AnimationDrawable) glassFour.getDrawable()).start();
            } else if (i == 5) {
                glassFive.setImageResource(R.drawable.filling_animation);
                ((AnimationDrawable) glassFive.getDrawable()).start();
            } else if (i == 6) {
                glassSix.setImageResource(R.drawable.filling_animation);
                ((AnimationDrawable) glassSix.getDrawable()).start();
            } else if (i == 7) {
                glassSeven.setImageResource(R.drawable.filling_animation);
                ((AnimationDrawable) glassSeven.getDrawable()).start();
            } else if (i == 8) {
                glassEight.setImageResource(R.drawable.filling_animation);
                ((AnimationDrawable) glassEight.getDrawable()).start();
            } else if (i == 9) {
                glassNine.setImageResource(R.drawable.filling_animation);
                ((AnimationDrawable) glassNine.getDrawable()).start();
            } else if (i == 10) {
                glassTen.setImageResource(R.drawable.filling_animation);
                ((AnimationDrawable) glassTen.getDrawable()).start();
            } else if (i == 11) {
                glassEleven.setImageResource(R.drawable.filling_animation);
                ((AnimationDrawable) glassEleven.getDrawable()).start();
            } else if (i == 12) {
                glassTwelve.setImageResource(R.drawable.filling_animation);
                ((AnimationDrawable) glassTwelve.getDrawable()).start();
            } else if (i == 13) {
                glassThirteen.setImageResource(R.drawable.filling_animation);
                ((AnimationDrawable) glassThirteen.getDrawable()).start();
            } else if (i == 14) {
                glassFourteen.setImageResource(R.drawable.filling_animation);
                ((AnimationDrawable) glassFourteen.getDrawable()).start();
            } else if (i == 15) {
                glassFifteen.setImageResource(R.drawable.filling_animation);
                ((AnimationDrawable) glassFifteen.getDrawable()).start();
            } else if (i == 16) {
                glassSixteen.setImageResource(R.drawable.filling_animation);
                ((AnimationDrawable) glassSixteen.getDrawable()).start();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Builds the three-card article strip from the cached "jsonval" array; it is called from
     * onCreateView and again after each successful fetch.
     */
    public void loadArticles() {
        try {
            JSONArray guideryJson = null;
            int middleIndex = 0;
            if (!prefs.getString("jsonval", "").equals("") ) {
                String item = prefs.getString("jsonval", "");
                guideryJson = new JSONArray(item);
                int totalItems = guideryJson.length();
                // Fewer than four articles leaves the section as it was. The three middle picks
                // need indexes middleIndex - 1 to middleIndex + 1 to exist, and with four items
                // middleIndex is 2, giving indexes 1 to 3.
                if (totalItems <= 3)
                    return;

                // Centres the three picks on the middle of the list. For example, 10 items gives
                // middleIndex 5 and indexes 4, 5 and 6.
                middleIndex = (guideryJson.length()/2);


            }
            else {
                return;
            }


            // This local list shadows the RecyclerView field of the same name, which is why the
            // view code below uses this.articleList.
            ArrayList<ArticleReadItem> articleList = new ArrayList<ArticleReadItem>();


            // Five localized labels, one picked at random for each card.
            ArrayList<String> categoryList = new ArrayList<String>();
            categoryList.add(getResources().getString(R.string.newly_added));
            categoryList.add(getResources().getString(R.string.discover_article));
            categoryList.add(getResources().getString(R.string.trending_now));
            categoryList.add(getResources().getString(R.string.popular_near_view));
            categoryList.add(getResources().getString(R.string.more_button));

            // three articles taken around the middle of the list
            for (int i = 0; i < 3; i++) {

                JSONObject jsonObject;
                if (i == 0)
                    jsonObject = guideryJson.getJSONObject(middleIndex-1);
                else if (i == 1)
                    jsonObject = guideryJson.getJSONObject(middleIndex);
                else
                    jsonObject = guideryJson.getJSONObject(middleIndex+1);

                String category = "";
                String appname = "";
                String cropImageUrl = "";
                String description = "";
                int id = 0;

                try {
                    // Each card draws its label on its own, so two or three cards can share a
                    // label.
                    category = categoryList.get(new Random().nextInt(categoryList.size()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Each field is optional: a missing or wrongly typed key leaves the empty
                    // default. Image and description take the first element of their arrays, read
                    // under the key names "img" and "decsription".
                    if (jsonObject.has("id"))
                        id = jsonObject.getInt("id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                try {
                    if (jsonObject.has("Title"))
                        appname = jsonObject.getString("Title");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    if (jsonObject.has("img"))
                        cropImageUrl = jsonObject.getJSONArray("img").getString(0);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    if (jsonObject.has("decsription")) {
                        description = jsonObject.getJSONArray("decsription").getString(0);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Inserting at i matches appending, because i always equals the list size here.
                articleList.add(i, new ArticleReadItem(category, appname, id, cropImageUrl, description));
            }


            // A new adapter replaces the old one each call, so a refresh redraws the whole strip.
            this.articleList=(RecyclerView)fragmentView.findViewById(R.id.articleRv);
            this.articleList.setHasFixedSize(true);
            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            this.articleList.setItemViewCacheSize(20);
            this.articleList.setDrawingCacheEnabled(true);
            this.articleList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);


            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            this.articleList.setLayoutManager(mLayoutManager);
            ArticleAdapter articleAdapter = new ArticleAdapter(getActivity(), articleList);
            this.articleList.setAdapter(articleAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fills the recipe-category strip from the home category JSON of the data store. It shows
     * three consecutive categories around a position picked at random once a day, and any failure
     * hides the section.
     */
    public void loadCategories() {
        try {
            String homeCategoryJson = contentRepo.dataStore.getHomeCategoryJson();
            Log.d("homeCategoryJson", ""+homeCategoryJson);
            if (!homeCategoryJson.equals("")) {
                settingsTopView.setVisibility(View.VISIBLE);
                recipeLayout.setVisibility(View.VISIBLE);
                JSONArray jsonArray = new JSONArray(homeCategoryJson);


                // pick a new random category once a day
                try {
                    // A random index is drawn on every call but saved only on the first call of a
                    // new day, so the pick stays fixed for that day.
                    int newNumber = new Random().nextInt(jsonArray.length());
                    Date dateNow = Calendar.getInstance().getTime();
                    SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy",
                            Locale.getDefault());
                    String currentDate = formatter.format(dateNow);

                    if (!getContext().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("categoryHomeSeed", "").equals(currentDate)) {
                        getContext().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).edit().putString("categoryHomeSeed", currentDate).apply();
                        getContext().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).edit().putInt("randomCatefory", newNumber).apply();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Without a saved pick, the middle of the array is used; e.g. 10 categories gives
                // 5.
                int categoryPosNum = getContext().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getInt("randomCatefory", (jsonArray.length()/2));

                // three consecutive categories starting near the chosen one
                int lastIndex = 0;
                int firstIndex = 0;
                String[] categoryIndexes = null;
                if (jsonArray.length() > 4) {
                    // Positions near the end shift the window back so it stays inside the array.
                    // With 10 entries, a pick of 8 gives indexes 5, 6 and 7, and a pick of 3 gives
                    // 3, 4 and 5.
                    if (categoryPosNum>jsonArray.length()-3) {
                        lastIndex = categoryPosNum - 1;
                        firstIndex = categoryPosNum - 3;
                    }
                    else {
                        lastIndex = categoryPosNum + 2;
                        firstIndex = categoryPosNum;

                    }
                    categoryIndexes = new String[]
                            {
                                    firstIndex+"", (firstIndex+1)+"", lastIndex+""
                            };
                }
                else {
                    // Arrays of four or fewer entries always show the first three.
                    categoryIndexes = new String[]
                            {
                                    "0", "1", "2"
                            };
                }


                ArrayList<CategoryItem> categoryList = new ArrayList<CategoryItem>();


                int catpos = 0;
                String category = "";
                String cropImageUrl = "";

                for (int i = 0; i < categoryIndexes.length; i++) {

                    int item = Integer.parseInt(categoryIndexes[i]);

                    try {
                        // category and cropImageUrl are declared outside the loop, so an entry
                        // missing a key reuses the previous entry's value.
                        if (jsonArray.getJSONObject(item).has("category")) {
                            category = jsonArray.getJSONObject(item).getString("category");

                            // Entries with a blank category or an image URL containing
                            // "buypremium" are skipped without advancing catpos, so the strip can
                            // hold fewer than three cards.
                            if (category.trim().equals("")) continue;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    try {
                        if (jsonArray.getJSONObject(item).has("imgurl")) {
                            cropImageUrl = jsonArray.getJSONObject(item).getString("imgurl");

                            if (cropImageUrl.contains("buypremium")) continue;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    categoryList.add(catpos, new CategoryItem(category, cropImageUrl));
                    catpos++;
                }


                recipeHomeList=(RecyclerView)fragmentView.findViewById(R.id.recipeHomeRv);
                recipeHomeList.setHasFixedSize(true);
                // use this setting to improve performance if you know that changes
                // in content do not change the layout size of the RecyclerView
                recipeHomeList.setItemViewCacheSize(20);
                recipeHomeList.setDrawingCacheEnabled(true);
                recipeHomeList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);


                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                recipeHomeList.setLayoutManager(mLayoutManager);
                RecipeHomeAdapter categoryAdapter = new RecipeHomeAdapter(getActivity(), categoryList);
                recipeHomeList.setAdapter(categoryAdapter);


            }

        } catch (Exception e) {

            // Any exception, including a malformed JSON string, hides the whole recipe section.
            recipeLayout.setVisibility(View.GONE);
            e.printStackTrace();
        }


        recipeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ((MainActivity)getActivity()).navController.navigate(R.id.newHome, null);
                    BottomNavigationView navigation = ((MainActivity) getActivity()).findViewById(R.id.nav_view_keto);
                    navigation.setSelectedItemId(R.id.newHome);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


    }

    /**
     * Fills the recent-plans strip from "dietListJson" under home.plans. It uses a window of three
     * plans starting at a random index saved once a day, and hides the section on any failure.
     */
    public void loadDietPlans() {
        try {


            if (!prefs.getString("dietListJson", "").equals("") ) {

                JSONObject dataObject = new JSONObject(prefs.getString("dietListJson", ""));
                JSONArray plansArray = dataObject.getJSONObject("home").getJSONArray("plans");

                // pick a new random plan once a day
                int newNumber;
                try {
                    newNumber = new Random().nextInt(plansArray.length());
                    Date dateNow = Calendar.getInstance().getTime();
                    SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy",
                            Locale.getDefault());
                    String currentDate = formatter.format(dateNow);

                    if (!getContext().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("categoryPlanSeed", "").equals(currentDate)) {
                        getContext().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).edit().putString("categoryPlanSeed", currentDate).apply();
                        getContext().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).edit().putInt("randomPlanNo", newNumber).apply();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Without a saved pick, the middle index is used; e.g. 10 plans gives 5, which
                // shows plans 5, 6 and 7.
                int i = getContext().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getInt("randomPlanNo", (plansArray.length()/2));
                int max = 0;

                // Picks in the last two positions are moved back. With 10 plans, a pick of 9 shows
                // 7 to 9 and a pick of 8 shows 6 to 8; arrays of three or fewer can push i below
                // zero, and the exception hides the section.
                if (i == (plansArray.length() - 1)) {
                    i = plansArray.length() - 3;
                    max = plansArray.length() - 1;
                } else if (i == (plansArray.length() - 2)) {
                    i = plansArray.length() - 4;
                    max = plansArray.length() - 2;
                }
                else
                    max = i + 2;

                ArrayList<DietPlan> dietPlansList = new ArrayList<DietPlan>();
                int planPos = 0;

                // The loop is inclusive of max, so it normally adds three plans. planPos counts
                // from 0 so that each plan is appended in order.
                while (i <= max) {
                    ArrayList<String> goalsList = new ArrayList<>();
                    String nameKeto = "";
                    if (plansArray.getJSONObject(i).has("name"))
                        nameKeto = plansArray.getJSONObject(i).getString("name");
                    String package_nameKeto = "";
                    if (plansArray.getJSONObject(i).has("package_name"))
                        package_nameKeto = plansArray.getJSONObject(i).getString("package_name");
                    String coverImageKeto = "";
                    if (plansArray.getJSONObject(i).has("coverImage"))
                        coverImageKeto = plansArray.getJSONObject(i).getString("coverImage");
                    String descriptionKeto = "";
                    if (plansArray.getJSONObject(i).has("description"))
                        descriptionKeto = plansArray.getJSONObject(i).getString("description");
                    // The "description" key is read twice, once into each of the two description
                    // parameters of DietPlan.
                    String description = "";
                    if (plansArray.getJSONObject(i).has("description"))
                        description = plansArray.getJSONObject(i).getString("description");
                    String quote = "";
                    if (plansArray.getJSONObject(i).has("quote"))
                        quote = plansArray.getJSONObject(i).getString("quote");
                    if (plansArray.getJSONObject(i).has("goals")) {
                        JSONArray goalsArray = plansArray.getJSONObject(i).getJSONArray("goals");
                        for (int k = 0; k < goalsArray.length(); k++) {
                            try {
                                goalsList.add(k, goalsArray.getString(k));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }


                    // random label shown on the plan card
                    String tag = "";
                    try {
                        // nextInt(6) yields 0 to 5: values 1 to 4 map to the four named labels,
                        // and both 0 and 5 map to "trending".
                        newNumber = new Random().nextInt(6);
                        if (newNumber == 1)
                            tag = getContext().getResources().getString(R.string.featured);
                        else if (newNumber == 2)
                            tag = getContext().getResources().getString(R.string.our_favorites);
                        else if (newNumber == 3)
                            tag = getContext().getResources().getString(R.string.try_something_new);
                        else if (newNumber == 4)
                            tag = getContext().getResources().getString(R.string.newly_added);
                        else
                            tag = getContext().getResources().getString(R.string.trending);



                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }

                    // Besides the parsed fields, the plan's whole JSON object is passed along as a
                    // string.
                    dietPlansList.add(planPos, new DietPlan(nameKeto, package_nameKeto, coverImageKeto, description, tag, descriptionKeto, quote, goalsList, plansArray.getJSONObject(i).toString()));

                    i++;
                    planPos++;
                }


                recentPlanList=(RecyclerView)fragmentView.findViewById(R.id.recentPlanRv);
                recentPlanList.setHasFixedSize(true);
                // use this setting to improve performance if you know that changes
                // in content do not change the layout size of the RecyclerView
                recentPlanList.setItemViewCacheSize(20);
                recentPlanList.setDrawingCacheEnabled(true);
                recentPlanList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);


                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                recentPlanList.setLayoutManager(mLayoutManager);
                RecentPlanAdapter recentPlanAdapter = new RecentPlanAdapter(getActivity(), dietPlansList, contentRepo);
                recentPlanList.setAdapter(recentPlanAdapter);

            }

        } catch (Exception e) {
            // Hides the section even if only the adapter setup failed after parsing.
            recentPlansLayout.setVisibility(View.GONE);
            e.printStackTrace();
        }


    }


    /**
     * Fills the recent-video strip from the "recentVideo" preference, a JSON object whose
     * "recentVideo" array lists each video's code, name, image URL and channel.
     */
    public void loadRecentVideos() {

        try {
            String code = "";
            String appname = "";
            String channel = "";
            String cropImageUrl = "";


            if (!prefs.getString("recentVideo", "").equals("") ) {

                JSONObject dataObject = new JSONObject(prefs.getString("recentVideo", ""));
                JSONArray videosArray = dataObject.getJSONArray("recentVideo");

                ArrayList<RecentVideoItem> videoItems = new ArrayList<RecentVideoItem>();
                int i = 0;

                // missing fields keep the value of the previous video
                while (i < videosArray.length()) {

                    try {
                        if (videosArray.getJSONObject(i).has("Effect_code"))
                            code = videosArray.getJSONObject(i).getString("Effect_code");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    try {
                        if (videosArray.getJSONObject(i).has("Effect_name"))
                            appname = videosArray.getJSONObject(i).getString("Effect_name");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }



                    try {
                        if (videosArray.getJSONObject(i).has("image_url")) {
                            cropImageUrl = videosArray.getJSONObject(i).getString("image_url");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        if (videosArray.getJSONObject(i).has("channel"))
                            channel = videosArray.getJSONObject(i).getString("channel");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    // RecentVideoItem takes channel first, then name, code and image URL, an order
                    // different from the reads above.
                    videoItems.add(i, new RecentVideoItem(channel, appname, code, cropImageUrl ));

                    i++;
                }


                recentVideoList=(RecyclerView)fragmentView.findViewById(R.id.recentVideoRv);
                recentVideoList.setHasFixedSize(true);
                // use this setting to improve performance if you know that changes
                // in content do not change the layout size of the RecyclerView
                recentVideoList.setItemViewCacheSize(20);
                recentVideoList.setDrawingCacheEnabled(true);
                recentVideoList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);


                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                recentVideoList.setLayoutManager(mLayoutManager);
                // Every entry in the stored array becomes a card, so the strip's length follows
                // the stored list.
                RecentVideoAdapter recentVideoAdapter = new RecentVideoAdapter(getActivity(), videoItems);
                recentVideoList.setAdapter(recentVideoAdapter);

            }



        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
