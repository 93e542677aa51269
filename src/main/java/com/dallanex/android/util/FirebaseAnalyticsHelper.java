package com.dallanex.android.util;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Logs a screen_view event. The two overloads have identical bodies and differ only in the
 * activity type they accept.
 */
public class FirebaseAnalyticsHelper {

    public static void logScreen (FragmentActivity activity, String screenName) {
        Bundle bundle = new Bundle();
        // Spaces become underscores, so "Mis Datos" is logged as "Mis_Datos". A null screenName
        // throws NullPointerException.
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName.replace(" ", "_"));
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, activity.getClass().getSimpleName());
        FirebaseAnalytics.getInstance(activity).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    public static void logScreen (Activity activity, String screenName) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName.replace(" ", "_"));
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, activity.getClass().getSimpleName());
        FirebaseAnalytics.getInstance(activity).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }
}
