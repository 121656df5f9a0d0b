/*
 * Test double for the app's HTTP client: tests hand it to ApiHelper through start, set body to
 * choose the answer and read urls to count and inspect requests. Both get overloads end in the
 * same path, which answers at once instead of going to a network.
 */
package com.ixnonor.crafts;

import android.content.Context;

import com.ixnonor.crafts.activity.MainActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Answers the app's requests in place of the content server: records each URL and replies with body, or fails when it is null. */
public class FakeHttpClient extends AsyncHttpClient {
    public final List<String> urls = new ArrayList<>();
    /**
     * The empty default lets requests made while the activity starts succeed with an empty body
     * before a test sets its own answer.
     */
    public String body = "";

    @Override
    public RequestHandle get(String url, ResponseHandlerInterface handler) {
        return get(null, url, handler);
    }

    @Override
    public RequestHandle get(Context context, String url, ResponseHandlerInterface handler) {
        urls.add(url);
        if (body == null) handler.sendFailureMessage(0, null, null, new java.io.IOException("no answer"));
        else handler.sendSuccessMessage(200, null, body.getBytes());
        return null;
    }

    /** Starts the activity with this client in its ApiHelper, before its pages are drawn. */
    public <T extends MainActivity> T start(ActivityController<T> controller) {
        T activity = controller.create().get();
        activity.apiHelper = new ApiHelper(activity, null, this);
        controller.start().resume().visible();
        return activity;
    }
}
