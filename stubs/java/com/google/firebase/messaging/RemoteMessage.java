// Stand-in for Firebase Cloud Messaging (Google's servers can't be had here): a message read from
// the extras that Play services delivers, the notification's fields under "gcm.notification.".
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {
    public static final String KEY_TITLE = "gcm.notification.title";
    public static final String KEY_BODY = "gcm.notification.body";

    private final Bundle mData;

    public RemoteMessage(Bundle data) {
        mData = data != null ? data : new Bundle();
    }

    public Notification getNotification() {
        if (!mData.containsKey(KEY_TITLE) && !mData.containsKey(KEY_BODY)) {
            return null;
        }
        return new Notification(mData.getString(KEY_TITLE), mData.getString(KEY_BODY));
    }

    public static class Notification {
        private final String mTitle;
        private final String mBody;

        Notification(String title, String body) {
            mTitle = title;
            mBody = body;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getBody() {
            return mBody;
        }
    }
}
