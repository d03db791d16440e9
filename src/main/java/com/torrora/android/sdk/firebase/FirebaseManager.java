/*
 * Reports login and level-up events to Firebase Analytics and shows local notifications. Each log
 * call builds a Bundle under the standard Firebase parameter keys and logs through the application
 * context. sendNotification registers the qg_push channel on Android 8.0 and later, then posts
 * each notification under a new id.
 */
package com.torrora.android.sdk.firebase;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.torrora.android.sdk.R;

public class FirebaseManager {
    private static final String CHANNEL = "qg_push";
    /**
     * Shared by all instances and only incremented, so each notification gets a fresh id, starting
     * at 1, and none replaces an earlier one.
     */
    private static int notifyId;
    private final Context ctx;

    public FirebaseManager(Context c) {
        // Keeps the application context so the analytics calls hold no Activity.
        ctx = c.getApplicationContext();
    }

    public void logLoginEvent(String openType) {
        Bundle b = new Bundle();
        b.putString(FirebaseAnalytics.Param.METHOD, openType);
        FirebaseAnalytics.getInstance(ctx).logEvent(FirebaseAnalytics.Event.LOGIN, b);
    }

    public void logLevelEvent(String label, int value) {
        Bundle b = new Bundle();
        b.putString(FirebaseAnalytics.Param.CHARACTER, label);
        b.putLong(FirebaseAnalytics.Param.LEVEL, value);
        FirebaseAnalytics.getInstance(ctx).logEvent(FirebaseAnalytics.Event.LEVEL_UP, b);
    }

    public void sendNotification(Activity a, String title, String body, Intent intent) {
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder nb;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not duplicate it, so this runs on every
            // call.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, a.getString(R.string.qg_push_channel), NotificationManager.IMPORTANCE_DEFAULT));
            nb = new Notification.Builder(a, CHANNEL);
        } else {
            nb = new Notification.Builder(a);
        }
        // Request code 0 with FLAG_UPDATE_CURRENT makes intents that differ only in extras share
        // one PendingIntent, whose extras the latest call replaces.
        nb.setSmallIcon(R.drawable.qg_ic_notification).setContentTitle(title).setContentText(body).setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(a, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        nm.notify(++notifyId, nb.build());
    }
}
