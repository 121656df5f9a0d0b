/*
 * Each start command creates the notification channel on API 26 and later, builds an ongoing
 * low-importance notification titled with the exercise name, and moves the service to the
 * foreground under NOTIFICATION_ID. Repeated starts post under that same id, so the one
 * notification is updated with the new title. The service cannot be bound, and onDestroy removes
 * its notification.
 */
package com.ixnonor.crafts.exercise_activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import learn.drawing.tattoos.R;

/**
 * Keeps the exercise session in the foreground while its countdown runs. It is started with the
 * current exercise's title as "walkingName", which its notification shows, and runs until
 * ExerciseActivity stops it.
 */
public class ForegroundService extends Service {
    public static final String CHANNEL_ID = "exercise_session";
    public static final int NOTIFICATION_ID = 1201;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gives an empty title.
        String walkingName = intent != null ? intent.getStringExtra("walkingName") : null;
        // Channels exist only from API 26; creating an existing channel again does not add a
        // second one.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.exercise_notification_channel), NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }

        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(walkingName != null ? walkingName : "")
                .setContentText(getString(R.string.exercise_notification_text))
                .setSmallIcon(R.drawable.ic_play_arrow)
                .setOngoing(true)
                .build();
        startForeground(NOTIFICATION_ID, notification);
        // If the system kills the process, the service is not restarted.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Passing true also removes the notification.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
