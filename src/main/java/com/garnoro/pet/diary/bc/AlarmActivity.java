/*
 * Shows its layout and, on creation, posts one notification whose tap opens MainActivity. On
 * Android 8 and later the "id_product" channel is registered first, because notifications there
 * need an existing channel. The notification plays the default notification sound, cancels itself
 * when tapped, and gets a random id.
 */
package com.garnoro.pet.diary.bc;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

public class AlarmActivity extends AppCompatActivity {

    String channel_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        sendNotification();

    }

    private void sendNotification() {
        channel_id = "id_product";
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(AlarmActivity.this, channel_id);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            /* Create or update.*/
            NotificationChannel channel = new NotificationChannel(channel_id, "Product",
                    importance);
            channel.setDescription("Notifications regarding our products");
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            notificationManager.createNotificationChannel(channel);
            mBuilder.setChannelId(channel_id);
        }

        Intent mIntent = new Intent(this, MainActivity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the pending intent fire only once; CLEAR_TOP brings back an existing
        // MainActivity instead of stacking another.
        PendingIntent mPendingIntent = PendingIntent.getActivity(this, 0, mIntent, PendingIntent.FLAG_ONE_SHOT);
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mBuilder.setSmallIcon(R.drawable.ic_launcher_background);
        mBuilder.setContentTitle(getApplication().getResources().getString(R.string.app_name));
        mBuilder.setContentText("test");
        mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText("abcd"));
        mBuilder.setAutoCancel(true);
        mBuilder.setSound(uri);
        mBuilder.setContentIntent(mPendingIntent);
        // Show notification.
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The id falls in 0 to 999, so a later post replaces an earlier one only when the random
        // ids collide.
        mNotificationManager.notify(getRandomInteger(1000,0), mBuilder.build());
    }

    /**
     * @return random number between minimum and maximum
     */
    public int getRandomInteger(int maximum, int minimum) {
        // Math.random is below 1, so the result runs from minimum up to maximum minus one: with
        // 1000 and 0 it yields 0 to 999.
        return ((int) (Math.random() * (maximum - minimum))) + minimum;
    }


}
