/*
 * Static helpers around Firebase Messaging and Google Play services. getFCMToken fetches the
 * current push token asynchronously. checkPlayServices and isGooglePlayServicesAvailable test
 * whether Play services can be used, the first one also showing the system resolution dialog.
 * createNotificationChannel creates the channel that DallaNexFirebaseMessagingService posts to. On
 * Android 8 and later it must run before any notification is posted, and calling it again with the
 * same CHANNEL_ID reuses the existing channel.
 */
package com.dallanex.android.fcm;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.dallanex.android.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

public class FCMUtils {

    /**
     * Shared by createNotificationChannel and the notification builder, so both must keep using
     * this one value. Changing it registers a new channel on devices that already have the old
     * one.
     */
    public static final String CHANNEL_ID = "BABY_CONTROL_NOTIFICATIONS";

    public interface FCMTokenListener {
        void onTokenReceived(String token);
    }

    /**
     * Request code given to the resolution dialog; the hosting Activity gets it back in
     * onActivityResult once the user has acted on the dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * The listener runs later, when the task completes, not before this method returns. It
     * receives null when the task fails.
     */
    public static void getFCMToken(final FCMTokenListener fcmTokenListener) {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        try {
                            if (!task.isSuccessful()) {
                                fcmTokenListener.onTokenReceived(null);
                            } else {
                                String token = task.getResult();
                                fcmTokenListener.onTokenReceived(token);
                            }
                        } catch (Exception e) {
                            // Any exception inside the try, including one thrown by the listener
                            // itself, leads to one more listener call with null and a Crashlytics
                            // record.
                            e.printStackTrace();
                            fcmTokenListener.onTokenReceived(null);
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }
                });
    }

    public static boolean checkPlayServices(Activity activity) {
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
        // Both branches return false, so a resolvable error still reports unavailable. The outcome
        // of the dialog arrives separately with PLAY_SERVICES_RESOLUTION_REQUEST.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GoogleApiAvailability.getInstance().isUserResolvableError(resultCode)) {
                GoogleApiAvailability.getInstance().getErrorDialog(activity, resultCode,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i("Google Play Services", "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    /**
     * The same availability test as checkPlayServices but without any UI, so it accepts any
     * Context rather than an Activity.
     */
    public static boolean isGooglePlayServicesAvailable(Context context) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();

        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(context);

        if (resultCode == ConnectionResult.SUCCESS) {
            return true;
        } else {
            return false;
        }
    }

    public static void createNotificationChannel(Context context) {
        // Notification channels exist only from API 26. On older versions the builder ignores the
        // channel id and nothing needs registering.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.notifications_channel_name);
            String description = context.getString(R.string.notifications_channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);

            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
