/*
 * Receives Firebase Cloud Messaging callbacks and acts on two of them. A message with a
 * notification body is shown as a local notification that opens SplashActivity. A refreshed token
 * is sent to the backend through FCMTokenThread, but only when the saved profile has both
 * getId_padre and getId_centro values. The notification is posted on FCMUtils.CHANNEL_ID, so on
 * Android 8 and later that channel has to exist first.
 */
package com.dallanex.android.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.dallanex.android.R;
import com.dallanex.android.manager.UserProfileManager;
import com.dallanex.android.model.interfaces.UserProfile;
import com.dallanex.android.view.activity.SplashActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;

public class DallaNexFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only the notification payload is read. Data-only messages, and notifications without a
        // body, produce nothing.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification != null && notification.getBody() != null) {
            generateNotification(this, notification.getBody());
        }
    }

    @Override
    public void onNewToken(String token) {
        UserProfile userProfile = UserProfileManager.restoreUserProfile(this);
        if (userProfile.getId_padre() != null && userProfile.getId_centro() != null) {
            // Passing true makes the thread send the "alta" operation for this token. If either id
            // is null, the new token is not sent at all.
            FCMTokenThread fcmTokenThread = new FCMTokenThread(getApplicationContext(),userProfile.getId_centro(), userProfile.getId_padre(), token, true);
            fcmTokenThread.start();
        }
    }

    private static void generateNotification(Context context, String message) {

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, FCMUtils.CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setColor(context.getResources().getColor(R.color.blue_bg));
        // This overrides the launcher mipmap set just above. The last setSmallIcon call wins, so
        // the transparent drawable is the status bar icon.
        mBuilder.setSmallIcon(R.drawable.ic_launcher_transparent);

        Intent intent;

        intent = new Intent(context, SplashActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With request code 0 and FLAG_UPDATE_CURRENT, every notification shares one PendingIntent
        // slot and each post updates it. FLAG_IMMUTABLE is required when targeting Android 12 and
        // later.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentIntent(pendingIntent);

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


        // The id is the current epoch milliseconds cut down to the low 32 bits of an int.
        // Notifications posted in different milliseconds get different ids and stack. Two posted
        // in the same millisecond share an id, so the second replaces the first.
        mNotificationManager.notify((int) new Date().getTime(), mBuilder.build());
    }
}
