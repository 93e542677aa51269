// Stand-in for Firebase Cloud Messaging (Google's servers can't be had here): the push token is
// made on the device once and kept for the life of the process, until a new one is delivered.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.security.SecureRandom;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private String mToken;

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized Task<String> getToken() {
        if (mToken == null) {
            StringBuilder builder = new StringBuilder();
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            for (byte b : bytes)
                builder.append(String.format("%02x", b));
            mToken = builder.toString();
        }
        return new Task<>(mToken, null);
    }

    /** A token delivered as new (NEW_TOKEN) replaces the one kept. */
    synchronized void setToken(String token) {
        mToken = token;
    }
}
