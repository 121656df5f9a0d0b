/*
 * Builds the settings screen: onCreateView inflates the layout, reads purchase, notification and
 * theme state from the SharedPreferences file named after the package, then labels, styles and
 * wires each settings card. Premium status is true when any one of the purchased, monthly or
 * six-month flags is set. It relabels and disables the remove-ads card and decides whether the
 * theme card cycles modes or shows an upsell dialog. Click listeners write the notification and
 * theme keys back to the same preferences file, start other activities, or open the share sheet
 * and the Play Store. Most steps sit in their own try blocks, so a failure prints its stack trace
 * and the remaining setup carries on.
 */
package com.ixnonor.crafts.fragment.settings;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SignupActivity;
import com.ixnonor.crafts.fragment.lanugage.LanguageActivity;
import com.ixnonor.crafts.keto.KetoExplore;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;
import com.ixnonor.crafts.onboarding_activity.PrivacyAndTerms;

import learn.drawing.tattoos.R;

public class SettingsFragment extends Fragment {
    ScrollView scrollContainer;
    View rootView;
    ImageView removeAdsArrow;
    /**
     * Label on the notification card; set once from the saved flag and rewritten by the toggle
     * listener on each click.
     */
    TextView notificationStatus;
    /**
     * The same private preferences file that the listeners reopen by package name, so values
     * written by one card are seen by the others and by the next onCreateView.
     */
    SharedPreferences prefs;
    /**
     * Cached once per view creation from the three purchase flags. The theme card does not use
     * this cache; it reads the flags again when clicked.
     */
    boolean isPremium = false;
    /**
     * Starts true to match the default used when the "notification" key has never been written.
     */
    boolean notificationsEnabled = true;
    /**
     * Shows Auto, Dark or Light; assigned inside the styling try block and used later by the theme
     * text and the theme listener.
     */
    TextView darkThemeStatus;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
          rootView = inflater.inflate(R.layout.fragment_settings2, container, false);
        // requireContext throws if the fragment is not attached, so this must run inside
        // onCreateView, before any listener reads prefs.
        prefs= requireContext().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
        // Any single true flag is enough. For example, purchased false, monthlySubscribed true and
        // sixMonthSubscribed false gives premium.
        isPremium = prefs.getBoolean("purchased", false) ||
                prefs.getBoolean("monthlySubscribed", false) ||prefs.getBoolean("sixMonthSubscribed", false);
        notificationsEnabled = prefs.getBoolean("notification", true);
        CardView tellFriend = (CardView) rootView.findViewById(R.id.tellFriendRelative);
        CardView privacyPolicy = (CardView) rootView.findViewById(R.id.privacyPolicy);
        CardView termsOfUse = (CardView) rootView.findViewById(R.id.TermsOfUse);
        CardView rateApp = (CardView) rootView.findViewById(R.id.RateApp);
        CardView moreApps = (CardView) rootView.findViewById(R.id.moreappsRelative);
        CardView removeAds = (CardView) rootView.findViewById(R.id.RemoveAds);
        CardView notificationToggle = (CardView) rootView.findViewById(R.id.autoMay);
        CardView changePrefs = (CardView) rootView.findViewById(R.id.changePrefs);
        CardView favs = (CardView) rootView.findViewById(R.id.favs);
        CardView changeLanguage = (CardView) rootView.findViewById(R.id.changelanguage);
        CardView newCategory = (CardView) rootView.findViewById(R.id.newCategory);
        CardView darkTheme = (CardView) rootView.findViewById(R.id.darkTheme);
        CardView ketoRecipe = (CardView) rootView.findViewById(R.id.ketoRecipe);
        // The keto card starts hidden; its click listener and ripple foreground are still set
        // further down.
        ketoRecipe.setVisibility(View.GONE);

        CardView needHelp = (CardView) rootView.findViewById(R.id.NeedHelpRelative);
        removeAdsArrow = (ImageView) rootView.findViewById(R.id.RemoveAdsarrow);
        scrollContainer = (ScrollView) rootView.findViewById(R.id.scrollView);


        try {
            // This card is hidden before its listener is attached. A click shares the Firebase
            // instance ID token as plain text through a chooser with an empty title.
            needHelp.setVisibility(View.GONE);
            needHelp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    try {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");


                        shareIntent.putExtra(Intent.EXTRA_TEXT, FirebaseInstanceId.getInstance().getToken());
                        SettingsFragment.this.startActivity(Intent.createChooser(shareIntent, ""));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // Builds whose package name contains "kids" hide the request-a-category card; every other
        // package shows it.
        if(getActivity().getPackageName().contains("kids")) {
            newCategory.setVisibility(View.GONE);
        }
        else {
            newCategory.setVisibility(View.VISIBLE);
        }

        try {
            // Reads versionName of this package from the PackageManager; if the lookup throws
            // NameNotFoundException, the label keeps its layout text and the error is only logged.
            String versionName = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
            TextView versionNum = (TextView) rootView.findViewById(R.id.version);
            versionNum.setText("Version " + versionName);
            // Each call loads the font file from assets again; see loadRobotoTypeface.
            versionNum.setTypeface(loadRobotoTypeface(getContext()));
            Log.d("versionnum", "no: Version " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("versionnum", "error: " +  e.getMessage() );
            e.printStackTrace();
        }
        // One try covers all the text styling, so an exception from any lookup or font load skips
        // every later step in this block, including the premium text and the notification status
        // text.
        try {
            TextView privacyPolicyText = (TextView) rootView.findViewById(R.id.privacyPolicyText1);
            privacyPolicyText.setTypeface(loadRobotoTypeface(getContext()));



            TextView changeLanguageText = (TextView) rootView.findViewById(R.id.changelanguageText);
            changeLanguageText.setTypeface(loadRobotoTypeface(getContext()));


            TextView termsOfUseText = (TextView) rootView.findViewById(R.id.TermsOfUseText1);
            termsOfUseText.setTypeface(loadRobotoTypeface(getContext()));


            TextView tellFriendText = (TextView) rootView.findViewById(R.id.text1);
            tellFriendText.setTypeface(loadRobotoTypeface(getContext()));


            TextView newCategoryText = (TextView) rootView.findViewById(R.id.newCategoryText);
            newCategoryText.setTypeface(loadRobotoTypeface(getContext()));


            TextView ketoText = (TextView) rootView.findViewById(R.id.ketoText);
            ketoText.setTypeface(loadRobotoTypeface(getContext()));


            // If an earlier line in this block throws, darkThemeStatus stays null; the theme-label
            // try and the theme listener then fail into their own catch blocks.
            darkThemeStatus = (TextView) rootView.findViewById(R.id.darkThemearrow);
            darkThemeStatus.setTypeface(loadRobotoTypeface(getContext()));


            TextView rateAppText = (TextView) rootView.findViewById(R.id.text4);
            rateAppText.setTypeface(loadRobotoTypeface(getContext()));


            TextView removeAdstext = (TextView) rootView.findViewById(R.id.RemoveAdsText);
            removeAdstext.setTypeface(loadRobotoTypeface(getContext()));
            // Premium users see the premium_user string in place of the remove-ads text.
            if (isPremium) {
                removeAdstext.setText(getString(R.string.premium_user));

            }




            notificationStatus = (TextView) rootView.findViewById(R.id.autoMayarrow);
            notificationStatus.setTypeface(loadRobotoTypeface(getContext()));


            // Uses the value read at creation time; later changes come only from the toggle
            // listener.
            if(notificationsEnabled) {
                notificationStatus.setText(getString(R.string.notify_on));
            }
            else
            {
                notificationStatus.setText(getString(R.string.notify_off));

            }


            TextView autoCatText = (TextView) rootView.findViewById(R.id.autoMayText);
            autoCatText.setTypeface(loadRobotoTypeface(getContext()));


            TextView favstext = (TextView) rootView.findViewById(R.id.favsText);
            favstext.setTypeface(loadRobotoTypeface(getContext()));


            TextView changePrefsText = (TextView) rootView.findViewById(R.id.changePrefsText);
            changePrefsText.setTypeface(loadRobotoTypeface(getContext()));


        }
        catch (Exception e){
            e.printStackTrace();

        }

        // A disabled view does not deliver clicks, so for premium users the remove-ads listener
        // below never runs.
        if(isPremium){
            removeAdsArrow.setVisibility(View.GONE);
            removeAds.setEnabled(false);
        }
        try {
            // The stored ints are AppCompatDelegate night-mode constants: -1 is
            // MODE_NIGHT_FOLLOW_SYSTEM, 2 is MODE_NIGHT_YES and 1 is MODE_NIGHT_NO. Any other
            // stored value matches no branch, and the label keeps its layout text.
            if(prefs.getInt("themeOfApp", -1)==-1){
                darkThemeStatus.setText("Auto");
            }
            else if(prefs.getInt("themeOfApp", -1)==2){
                darkThemeStatus.setText("Dark");
            }
            else if(prefs.getInt("themeOfApp", -1)==1){
                darkThemeStatus.setText("Light");
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        try {
            // The premium check reads the three flags at click time rather than the cached
            // isPremium, so a purchase made after the view was created unlocks the theme card.
            darkTheme.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Theme switching is a premium feature; others get the upsell dialog
                    if(!prefs.getBoolean("purchased", false)&&!prefs.getBoolean("monthlySubscribed", false)&&!prefs.getBoolean("sixMonthSubscribed", false)) {
                        try {
                            // The dialog has a title and a single positive button; with no other
                            // button, it closes only through that button or the default cancel
                            // paths.
                            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                            alertDialog.setTitle(getString(R.string.discovered_premium));
                            // Dismisses first and then opens onboarding with the same
                            // "fromCardView" extra that the remove-ads card sends.
                            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.get_it_now), (dialog, which) -> {
                                dialog.dismiss();

                                try {
                                    Intent i = new Intent(getContext(), OnBoardingMainActivity.class);
                                    i.putExtra("fromCardView", "fromCardView");
                                    getContext().startActivity(i);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            });
                            alertDialog.show();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        // Cycles the theme: auto -> dark -> light -> auto
                        try {
                            // Each else-if reads the key again, but the write happens only inside
                            // the branch that matched, so exactly one step runs per click. Trace:
                            // -1 becomes 2 (dark), 2 becomes 1 (light), 1 becomes -1 (auto). A
                            // stored value outside these three leaves the theme unchanged on every
                            // click.
                            if (prefs.getInt("themeOfApp", -1) == -1) {
                                prefs.edit().putInt("themeOfApp", 2).apply();
                                // Saving the int and applying the mode together keeps the stored
                                // value and the active mode in step; the label is updated last.
                                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                                darkThemeStatus.setText("Dark");

                            } else if (prefs.getInt("themeOfApp", -1) == 2) {

                                prefs.edit().putInt("themeOfApp", 1).apply();
                                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                                darkThemeStatus.setText("Light");

                            } else if (prefs.getInt("themeOfApp", -1) == 1) {

                                prefs.edit().putInt("themeOfApp", -1).apply();
                                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                                darkThemeStatus.setText("Auto");


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });



        }
        catch (Exception e){
            Log.d("settingstheme","error: " + e.getMessage() );
            e.printStackTrace();
        }
        ketoRecipe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Starting the activity and recording the analytics event sit in separate try
                    // blocks, so a failed launch still records the event.
                    Intent newIntent = new Intent(getContext(), KetoExplore.class);
                    getContext().startActivity(newIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Bundle params = new Bundle();
                    // This is the same preferences file as prefs; "languageset" falls back to "en"
                    // when it has never been saved.
                    SharedPreferences languageSP = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
                    String language = languageSP.getString("languageset", "en");
                    params.putString("language", language);
                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                    // The event name and the bundle carrying the language code are passed to the
                    // FirebaseAnalytics instance through a.
                    firebaseAnalytics.a("ketoRecipePage", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        removeAds.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Clears premiumFromSettings before onboarding starts, so every entry from this
                // card begins with the flag false.
                prefs.edit().putBoolean("premiumFromSettings", false).apply();
                try {
                    Intent i = new Intent(getContext(), OnBoardingMainActivity.class);
                    i.putExtra("fromCardView", "fromCardView");
                    getContext().startActivity(i);
                    Log.d("clickedcard","ads");
                    try {
                        Bundle params = new Bundle();
                        SharedPreferences languageSP = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
                        String  language = languageSP.getString("languageset", "en");
                        params.putString("language",language);
                        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                        // The nested try means a failure here cannot undo the activity launch
                        // above, while a failed launch skips the analytics event.
                        firebaseAnalytics.a("settingsPremiumButton", params);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        newCategory.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                try {
                    // Opens SignupActivity from the category card and then records a
                    // settingsRequestCategory event with the saved language.
                    Intent i = new Intent(getActivity(), SignupActivity.class);
                    SettingsFragment.this.startActivity(i);
                    try {
                        Bundle params = new Bundle();
                        SharedPreferences languageSP = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
                        String  language = languageSP.getString("languageset", "en");
                        params.putString("language",language);
                        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                        firebaseAnalytics.a("settingsRequestCategory", params);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        notificationToggle.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // Reads the saved flag, not the label, so the two cannot drift apart. With nothing
                // saved, the default true turns notifications off on the first click; the next
                // click turns them back on.
                if(!prefs.getBoolean("notification", true)) {
                    notificationStatus.setText(getString(R.string.notify_on));
                    prefs.edit().putBoolean("notification", true).apply();
                    // apply() updates the in-memory preferences at once, so this log already shows
                    // the new value even though the disk write is asynchronous.
                    Log.d("notificatonis", "f " + prefs.getBoolean("notification", true));



                }
                else if(prefs.getBoolean("notification", true)) {
                    notificationStatus.setText(getString(R.string.notify_off));
                    prefs.edit().putBoolean("notification", false).apply();
                    Log.d("notificatonis", "t " + prefs.getBoolean("notification", true));

                }
                Log.d("clickedcard","notification");

            }


        });
        // Reuses the onboarding activity, but with a "changePrefs" extra in place of the
        // "fromCardView" extra used by the purchase paths.
        changePrefs.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                try {
                    Intent i = new Intent(getContext(), OnBoardingMainActivity.class);
                    i.putExtra("changePrefs", "changePrefs");
                    getContext().startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
            try {
                changeLanguage.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This line decides the final visibility: the card shows only when "multiplelanguages"
            // is true, and the default is false.
            changeLanguage.setVisibility(prefs.getBoolean("multiplelanguages", false) ? View.VISIBLE : View.GONE);
            changeLanguage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // Opens LanguageActivity and then records a settingslanguageChoser event
                        // with the saved language code.
                        Intent i = new Intent(getContext(), LanguageActivity.class);
                        SettingsFragment.this.startActivity(i);
                        try {
                            Bundle params = new Bundle();
                            SharedPreferences languageSP = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
                            String language = languageSP.getString("languageset", "en");
                            params.putString("language", language);
                            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                            firebaseAnalytics.a("settingslanguageChoser", params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        // Privacy policy and terms of use both open PrivacyAndTerms; only the extra key, "privacy"
        // or "termsofuse", tells that activity which text to show.
        privacyPolicy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    Intent i = new Intent(getContext(), PrivacyAndTerms.class);
                    i.putExtra("privacy", "privacy");
                    SettingsFragment.this.startActivity(i);
                    Log.d("clickedcard","pirvacy policy");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        termsOfUse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    Intent i = new Intent(getContext(), PrivacyAndTerms.class);
                    i.putExtra("termsofuse", "termsofuse");
                    SettingsFragment.this.startActivity(i);
                    Log.d("clickedcard","terms of use");


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        favs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Works only when the host activity is MainActivity; any other host throws
                // ClassCastException, which is caught and printed, so the click does nothing.
                try {

                    ((MainActivity) getActivity()).navController.navigate(R.id.favorite2, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        tellFriend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Log.d("clickedcard","tell friends");
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Enjoy this awesome app");
                    // The shared text is the public Play Store web link for this package, so it
                    // matches whichever build is running.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" +  getActivity().getPackageName());
                    SettingsFragment.this.startActivity(Intent.createChooser(shareIntent, "Enjoy this awesome app"));

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        rateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Log.d("clickedcard","rate app");
                    Toast.makeText(getContext(), "Please add review in Google Play.", Toast.LENGTH_SHORT).show();
                    // The market: scheme opens the Play Store app. NO_HISTORY keeps the store page
                    // off the back stack, and NEW_DOCUMENT with MULTIPLE_TASK opens it in a
                    // separate task.
                    Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        // When no app handles market: links, ActivityNotFoundException leads to
                        // the web page for the same package instead; a failure there reaches the
                        // outer catch.
                        SettingsFragment.this.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        SettingsFragment.this.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));}
                } catch (Exception e) {
                    e.printStackTrace();
                }



            }

        });
        moreApps.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                    try {
                        // Opens the developer's Play Store page in whatever app handles the web
                        // link; any failure is printed and the click is still logged.
                        SettingsFragment.this.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                Log.d("clickedcard","more apps");
                }
        });
        try {
            // The ripple is the foreground of each card. An exception on any line skips the cards
            // after it, except that the notification card's own catch handles only
            // Resources.NotFoundException.
            privacyPolicy.setForeground(ResourcesCompat.getDrawable(getResources(),R.drawable.ripple,null));
            termsOfUse.setForeground(ResourcesCompat.getDrawable(getResources(),R.drawable.ripple,null));
            tellFriend.setForeground(ResourcesCompat.getDrawable(getResources(),R.drawable.ripple,null));
            newCategory.setForeground(ResourcesCompat.getDrawable(getResources(),R.drawable.ripple,null));
            moreApps.setForeground(ResourcesCompat.getDrawable(getResources(),R.drawable.ripple,null));
            rateApp.setForeground(ResourcesCompat.getDrawable(getResources(),R.drawable.ripple,null));
            removeAds.setForeground(ResourcesCompat.getDrawable(getResources(),R.drawable.ripple,null));
            favs.setForeground(ResourcesCompat.getDrawable(getResources(),R.drawable.ripple,null));
            darkTheme.setForeground(ResourcesCompat.getDrawable(getResources(),R.drawable.ripple,null));
            ketoRecipe.setForeground(ResourcesCompat.getDrawable(getResources(),R.drawable.ripple,null));
            try {
                notificationToggle.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            }
            catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }

        // Returns the view with all listeners attached; rootView is also kept in the field.
        return  rootView;
    }
    /**
     * Each call builds a new Typeface from the bundled Roboto-Regular.ttf asset; callers wrap it
     * in try blocks, so a failed load stops the styling in that block.
     */
    public Typeface loadRobotoTypeface(Context context)
    {

        return Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");

    }



}
