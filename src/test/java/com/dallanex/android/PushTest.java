/*
 * Checks push messaging: the messaging token is registered with the school server for the
 * signed-in parent and centre, a refreshed token is sent as well and removed on logout, and an
 * incoming message becomes a notification on the app's channel. deliver starts the messaging
 * service with an action intent, and registered looks the token up in SchoolServer's data.
 */
package com.dallanex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.dallanex.android.fcm.DallaNexFirebaseMessagingService;
import com.dallanex.android.fcm.FCMUtils;
import com.dallanex.android.view.activity.LoginActivity;
import com.dallanex.android.view.activity.SplashActivity;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import school.SchoolServer;

public class PushTest extends AppTestCase {

    private boolean registered(String token) {
        // The server may have no tokens array yet; then the loop does not run and the answer is
        // false.
        JSONArray tokens = SchoolServer.data().optJSONArray("tokens");
        for (int i = 0; tokens != null && i < tokens.length(); i++) {
            JSONObject t = tokens.optJSONObject(i);
            if (t.optString("token").equals(token))
                return t.optString("idpadre").equals("1") && t.optString("idcentro").equals("10");
        }
        return false;
    }

    private void deliver(Intent intent) {
        // The service is created, then given a single start command carrying the intent.
        Robolectric.buildService(DallaNexFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void signingInRegistersTheTokenANewOneIsSentAndSigningOutRemovesTheNewOne() {
        // The token the app will register is read from Firebase before signing in.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        signIn("ana@example.com", "ana123");
        waitFor("the token on the server", () -> registered(token));

        deliver(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra(FirebaseMessagingService.EXTRA_TOKEN, "nuevo"));
        waitFor("a new token sent while signed in", () -> registered("nuevo"));

        // Opening login with the logout extra signs out, which must take the newer token off the
        // server.
        start(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("logout", true));
        waitFor("the new token removed", () -> !registered("nuevo"));
    }

    @Test
    public void anIncomingMessageShowsANotificationThatOpensTheApp() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The app's notification channel exists before any message arrives.
        assertEquals(FCMUtils.CHANNEL_ID, manager.getNotificationChannel(FCMUtils.CHANNEL_ID).getId());

        deliver(new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra(RemoteMessage.KEY_TITLE, "Sin texto"));
        // A message with a title but no body posts no notification.
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        deliver(new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra(RemoteMessage.KEY_BODY, "Nuevo mensaje de la tutora"));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(FCMUtils.CHANNEL_ID, notification.getChannelId());
        assertEquals("Nuevo mensaje de la tutora", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
        // Exactly one notification was posted, for the message with a body.
        assertTrue(shadowOf(manager).getAllNotifications().size() == 1);
    }
}
