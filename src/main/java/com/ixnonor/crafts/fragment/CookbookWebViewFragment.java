/*
 * A screen that shows one web page in a WebView and lets the page and the app signal each other.
 * onViewCreated builds the final URL from the fragment arguments, shared preferences and ApiHelper
 * parameters. It then installs the WebView clients and either loads the page or, when offline,
 * shows a retry dialog. The back callback from onActivityCreated sends back presses to
 * handleBackPress, which asks goBackInWebView whether to leave the screen. onViewCreated tells
 * SecondMainActivity the web view is shown, while onPause and onDestroy tell it the view is hidden
 * and post a stop() call to the page.
 */
package com.ixnonor.crafts.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.ixnonor.crafts.ApiHelper;
import com.ixnonor.crafts.CookbookWebViewClient;
import com.ixnonor.crafts.activity.SecondMainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.Calendar;

import learn.drawing.tattoos.R;

public class CookbookWebViewFragment extends Fragment {
    /**
     * Set in onViewCreated and set to null in onDestroy after destroy(), which is why
     * goBackInWebView checks it for null.
     */
    WebView webView;
    /**
     * Starts as the "url" argument and grows by appended parameters in onViewCreated; the retry
     * button in buildErrorDialog reloads this final value.
     */
    String url;
    ApiHelper networkHelper;
    ProgressWheel progressWheel;
    String pageTitle;
    /**
     * Becomes true only when the URL contains "backstack=true"; while false, every back press
     * leaves the screen instead of going back in the page history.
     */
    public boolean backStackEnabled = false;
    /**
     * When true, the page loads without a network check, both at startup and on retry; it starts
     * false and is also passed to CookbookWebViewClient.
     */
    boolean skipNetworkCheck = false;
    /**
     * Taken from the "video" argument only when that key is present, otherwise it stays false.
     */
    Boolean hasVideo = false;
    /**
     * Taken from the "tabbed" argument; when true and offline, onViewCreated returns without
     * showing the no-connection dialog.
     */
    Boolean isTabbed = false;

    public CookbookWebViewFragment() {
        // Required empty public constructor
    }


    /**
     * Each exception is swallowed, so any settings applied before a failing call stay in effect.
     */
    private void configureWebView(WebView webView) {
        try {
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.getSettings().setAllowContentAccess(true);
        } catch (Exception e) {
        }
    }

    /**
     * The dialog cannot be cancelled by tapping outside, so the user must pick retry or cancel.
     */
    private AlertDialog buildErrorDialog(String message) {
        return new AlertDialog.Builder(this.getActivity()).setCancelable(false)
                .setTitle(this.getString(R.string.no_connection))
                .setMessage(message)
                .setPositiveButton(this.getString(R.string.retry), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The network is checked again on each retry, and a new dialog is
                            // built for each failed attempt instead of reusing this one.
                            if (ApiHelper.isNetworkAvailable(getActivity(), true) || skipNetworkCheck) {
                                webView.setVisibility(View.VISIBLE);
                                webView.loadUrl(url);
                            } else {
                                AlertDialog alertDialog = buildErrorDialog(getString(R.string.no_internet));
                                alertDialog.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).setNegativeButton(this.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // This goes through the activity's back dispatcher, so the callback
                            // registered in onActivityCreated handles it and leaves the screen.
                            getActivity().onBackPressed();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                })
                .create();
    }

    /**
     * The view must already be laid out, because the drawing cache is built from the view's
     * current size.
     */
    private Bitmap captureWebView(final WebView webView) {
        webView.setDrawingCacheEnabled(true);
        webView.buildDrawingCache(true);
        // Copy the bitmap before the drawing cache is turned off, because turning it off discards
        // the cached bitmap. A view with no size has no cache: null then, which shareImage checks.
        Bitmap b = webView.getDrawingCache() == null ? null : Bitmap.createBitmap(webView.getDrawingCache());
        webView.setDrawingCacheEnabled(false);

        return b;
    }

    /**
     * goBackInWebView returns true only when the page history was not used, so this code leaves
     * the screen only in that case.
     */
    private void handleBackPress() {
        try {
            Log.e("webviewbackpress", "backpress start");
            if (goBackInWebView()) {
                Log.e("webviewbackpress", "backpress 1");
                try {
                    // The cast and lookup assume the host is SecondMainActivity with a nav host in
                    // main_content_fragment2; if either fails, the catch below finishes the
                    // activity.
                    NavHostFragment navHostFragment = (NavHostFragment) this.getActivity().getSupportFragmentManager().findFragmentById(R.id.main_content_fragment2);
                    try {
                        ((SecondMainActivity) getActivity()).textToSpeech.stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The navigation stack is popped while the nav host has entries; otherwise
                    // this is the last screen and the activity is finished.
                    if (navHostFragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
                        ((SecondMainActivity) getActivity()).navController.popBackStack();
                    } else {
                        getActivity().finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getActivity().finish();
                }
            }
        } catch (Exception e1) {
            Log.e("webviewbackpress", "error is : " + e1.getMessage());
            e1.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // notifyStop runs before the view is destroyed, so the stop() call is queued while webView
        // is still non-null.
        try {
            ((SecondMainActivity) getActivity())
                    .onWebViewHidden();
            notifyStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            webView.destroy();
            webView = null;

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.webview_fragment, container, false);
    }

    /**
     * The call is posted so evaluateJavascript runs on the WebView's thread; the page's
     * shortLinkCreated() is called with no arguments and its result is dropped.
     */
    public void notifyShortLinkCreated(Uri shortLink) {
        try {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        webView.evaluateJavascript("javascript:shortLinkCreated()", null);
                    } catch (Exception e) {
                        Log.d("fewafew", "webview error:" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This pairs with onWebViewHidden in onDestroy() and onPause().
        try {
            ((SecondMainActivity) getActivity())
                    .onWebViewShown();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The activity's shared ApiHelper is reused when the host is SecondMainActivity; any
            // other host, or a failure, gets a new helper.
            networkHelper = (this.getActivity() instanceof SecondMainActivity) ? ((SecondMainActivity) this.getActivity()).apiHelper : new ApiHelper(this.getActivity(), null, null);

        } catch (Exception e) {
            networkHelper = new ApiHelper(this.getActivity(), null, null);
        }
        try {
            url = this.getArguments().getString("url");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            boolean isParamsSet = this.getArguments().getBoolean("params");
            // Parameters are added only when the "params" flag is set and the package name does
            // not contain "thaiRecipesNew".
            if (!getContext().getPackageName().contains("thaiRecipesNew")) {
                if (isParamsSet) {
                    // The separator depends on the URL: "page?a=1" gets getAppendParams, while a
                    // bare "page" gets getQueryParams, which presumably starts the query string.
                    if (url.contains("?")) {
                        url += networkHelper.getAppendParams(getActivity());
                    } else {
                        url += networkHelper.getQueryParams(getActivity());
                    }
                }
            }
            try {
                if (url.contains("&aerobicdanceforlearn")) {
                    url += "&appname=" + "aerobics.workout.weightloss";
                }

                // This marker always appends "&appname=" with the stored currentAppName, even when
                // the stored value is empty.
                boolean urlContainsFromVideoPlan = url.contains("fromVideoPlan");
                try {
                    if (urlContainsFromVideoPlan) {
                        String currentAppName = getActivity().getSharedPreferences(getActivity()
                                .getPackageName(), Context.MODE_PRIVATE).getString("currentAppName", "");
                        url += "&appname=" + currentAppName;
                    }
                    // The marker "fromLessonModule" appends the stored course id only when it is
                    // set; for example, a stored id of 42 adds "&appname=42".
                    if (url.contains("fromLessonModule")) {
                        String courseId = getActivity().getSharedPreferences(getActivity()
                                .getPackageName(), Context.MODE_PRIVATE).getString("currentCourseId", "");
                        if (!courseId.equals("")) {

                            url += "&appname=" + getActivity().getSharedPreferences(getActivity()
                                    .getPackageName(), Context.MODE_PRIVATE).getString("currentCourseId", "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("afewfawaw", "url_passed: " + url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView = (WebView) view.findViewById(R.id.webView_main);
        try {
            // Night runs from 19:00 to 05:59, so hour 5 gets the night background and hour 6 does
            // not.
            Calendar cal = Calendar.getInstance();
            int hours = cal.get(Calendar.HOUR_OF_DAY);
            if (hours >= 19 || hours < 6) {
                //Night
                webView.setBackgroundColor(getResources().getColor(R.color.night_webview_bg));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressWheel = (ProgressWheel) view.findViewById(R.id.progress_wheel);
        try {
            // On API 17 and above, the chrome client set here is replaced further down; both
            // return true from onConsoleMessage, which marks page console output as handled and
            // keeps it out of the default log.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                }

                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    return true;
                }
            });

            configureWebView(webView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The app name is used when no title is given; onResume() sets this as the title each time
            // it runs.
            pageTitle = (this.getArguments().containsKey("title")) ? this.getArguments().getString("title") : this.getString(R.string.app_name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (this.getArguments().containsKey("video")) {
                hasVideo = this.getArguments().getBoolean("video");
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        try {
            if (this.getArguments().containsKey("tabbed")) {
                isTabbed = this.getArguments().getBoolean("tabbed");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            try {
                if (this.url.contains("backstack=true")) {
                    backStackEnabled = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // The client receives the URL before nameinapp is appended, so it holds the slightly
            // shorter URL.
            webView.setWebViewClient(new CookbookWebViewClient(getActivity(), url, webView, progressWheel, skipNetworkCheck, networkHelper));
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    webView.setWebChromeClient(new WebChromeClient() {
                        @Override
                        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                            return true;
                        }
                    });
                    // Page media may start playing without a user tap.
                    webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
                }
            } catch (
                    Exception e) {
                e.printStackTrace();
            }
            try {
                // The title is form-encoded, so "Tea & Cakes" becomes "Tea+%26+Cakes". It is
                // appended only when the URL already contains "&": "page?a=1" gets nothing, while
                // "page?a=1&b=2" gets it.
                String nameInApp = "&nameinapp=" + URLEncoder.encode(pageTitle);
                if (url.contains("&")) {
                    url += nameInApp;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!ApiHelper.isNetworkAvailable(getActivity(), true) && !skipNetworkCheck) {
                // For tabbed screens, this return skips hiding the progress wheel as well as the
                // dialog.
                if (isTabbed) return;
                progressWheel.setVisibility(View.INVISIBLE);
                AlertDialog alertDialog = buildErrorDialog(getString(R.string.no_internet));
                alertDialog.show();
            } else {
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl(url);
            }
        } catch (Exception e) {
            // Any failure while setting up or loading the page leaves the screen through a back
            // press.
            try {
                getActivity().onBackPressed();
            } catch (Exception er) {
                er.printStackTrace();
            }
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        // Each pause tells the activity the web view is hidden and asks the page to stop, and
        // onDestroy repeats both.
        try {
            ((SecondMainActivity) getActivity())
                    .onWebViewHidden();
            notifyStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // The callback is enabled from the start. Because it is registered with this fragment
            // as lifecycle owner, it receives back presses only while the fragment is started and
            // is removed when the fragment is destroyed.
            OnBackPressedCallback callback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    try {
                        handleBackPress();
                    } catch (Exception er) {
                        er.printStackTrace();
                    }
                }
            };
            try {
                this.requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {

        try {
            // The title is set again on each resume so it shows again when the user returns from
            // another screen.
            webView.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getActivity().setTitle(pageTitle);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (hasVideo) {

        }
        super.onResume();
        try {
            Log.e("onResume", "webviewfragment");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetWorldReadable")
    public void shareImage() {
        // The capture runs twice: once to check that the view has a cache and once for the bitmap
        // that is saved.
        if (captureWebView(webView) != null) {
            try {
                Bitmap screenShot = captureWebView(webView);
                File imageDir = new File(getContext().getExternalCacheDir(), "my_images/");
                imageDir.mkdirs();


                // The file name is fixed, so each share overwrites the previous image in the
                // external cache.
                File imageFile = new File(imageDir, "Image_123" + ".png");

                // The stream is closed even when writing fails.
                try (FileOutputStream out = new FileOutputStream(imageFile)) {
// If you want to convert the image format then change here CompressFormat.PNG to CompressFormat.JPEG
                    if (screenShot != null) {
                        // PNG is lossless, so the quality value of 90 has no effect.
                        screenShot.compress(Bitmap.CompressFormat.PNG, 90, out);
                    }
                    out.flush();
                }
                imageFile.setReadable(true, false);
                // The provider authority is the app's package name plus a fixed suffix. The read
                // grant flag lets the receiving app open the content URI.
                final Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".my.package.name.provider", imageFile);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("image/*");

                intent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(intent, "Share via"));
            } catch (Exception e) {
                Log.d("aewfca", "errorshare : " + e.getMessage());
                e.printStackTrace();
            }
        }

    }

    /**
     * The page's speechComplete() is called on the WebView's thread, with no arguments, and its
     * result is dropped.
     */
    public void notifySpeechComplete() {
        try {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        webView.evaluateJavascript("javascript:speechComplete()", null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The page's stop() is called through a post. It is used on pause and destroy to tell the page
     * its screen is going away.
     */
    public void notifyStop() {
        try {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        webView.evaluateJavascript("javascript:stop()", null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Going back in the page history happens only when back navigation is enabled and the visible
     * view has history, and then the method returns false. Every other case, including a null view
     * or an exception, returns true to tell the caller to leave the screen.
     */
    public boolean goBackInWebView() {
        try {
            if (backStackEnabled && webView != null && webView.isShown() && webView.canGoBack()) {
                webView.goBack();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
