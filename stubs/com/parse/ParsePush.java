// Replacement of the Parse Android SDK 1.x push (see README, stubs/): a push to a channel this
// device subscribed shows a notification that opens the subscribed activity; a push to any
// other channel reaches no device here.
package com.parse;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Posts the notification synchronously on the calling thread and always hands the callback a null
 * exception on the main looper, whereas the SDK sends through the server and reports a failed send
 * to the callback.
 */
public class ParsePush {

    private static final String NOTIFICATION_CHANNEL = "parse_push";
    private static int nextNotificationId = 1;
    private String channel;
    private String message;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void sendInBackground() {
        sendInBackground(null);
    }

    public void sendInBackground(final SendCallback callback) {
        Class<?> target = Parse.channels.get(channel);
        if (target != null) {
            notify(target);
        }
        if (callback != null) {
            Parse.onMainLooper(new Runnable() {
                public void run() {
                    callback.done(null);
                }
            });
        }
    }

    private void notify(Class<?> target) {
        Context context = Parse.context;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL, "Push",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, NOTIFICATION_CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        int id = nextNotificationId++;
        Intent intent = new Intent(context, target).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent open = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(message)
                .setContentIntent(open)
                .setAutoCancel(true);
        manager.notify(id, builder.build());
    }
}
