/*
 * Posts a reminder notification when its broadcast arrives; subclasses change only the text and
 * the id, through message() and notificationId(). onReceive makes sure the channel exists, wraps a
 * MainActivity launch in a pending intent, and posts a notification that opens the app and clears
 * itself when tapped.
 */
package com.garnoro.pet.diary.bc.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.garnoro.pet.diary.bc.MainActivity;
import com.garnoro.pet.diary.bc.R;

/**
 * Fired by MainActivity's daily 10:00 alarm: posts a reminder to keep the pet's diary, on the
 * channel AlarmActivity uses, whose tap opens MainActivity.
 */
public class MorningReceiver extends BroadcastReceiver {

    /**
     * Used both as the short text and as the expanded big-text body.
     */
    protected String message() {
        return "Good morning! Note today's walk, food and care in your pet's diary.";
    }

    /**
     * Serves as both the notification id and the pending intent's request code; EveningReceiver
     * returns a different value, so its notification neither replaces this one nor shares its
     * pending intent.
     */
    protected int notificationId() {
        return 10000;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String channel_id = "id_product";
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O; creating one that already exists keeps it, so
        // repeating this on every broadcast changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(channel_id, "Product", NotificationManager.IMPORTANCE_DEFAULT));
        }

        Intent mIntent = new Intent(context, MainActivity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent fire only once.
        PendingIntent mPendingIntent = PendingIntent.getActivity(context, notificationId(), mIntent, PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channel_id)
                .setSmallIcon(R.drawable.ic_launcher_background)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message()))
                .setAutoCancel(true)
                .setContentIntent(mPendingIntent);
        notificationManager.notify(notificationId(), mBuilder.build());
    }
}
