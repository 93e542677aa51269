package com.dallanex.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Typed accessors over the app's default SharedPreferences.
 */
public class Preferences {

    private final String PREFERENCES_GCM_ENABLED = "gcmEnabled";

    private final String PROPERTY_REG_ID = "registration_id";
    private final String PROPERTY_DEVICE_ID = "device_id";
    private final String PROPERTY_APP_VERSION = "appVersion";

    private final String KEYBOARD_HEIGHT = "keyboardHeight";

    protected SharedPreferences mSharedPreferences;

    public Preferences(Context context) {
        mSharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
    }

    public boolean isGcmEnabled() {
        // Defaults to true when the flag has never been stored.
        return mSharedPreferences.getBoolean(PREFERENCES_GCM_ENABLED, true);
    }

    public void setGcmEnabled(boolean enabled) {
        // commit() writes synchronously and blocks the calling thread until the value is on disk.
        mSharedPreferences.edit().putBoolean(PREFERENCES_GCM_ENABLED, enabled)
                .commit();
    }

    public String getRegId() {
        // Returns "" when no registration id has been stored.
        return mSharedPreferences.getString(PROPERTY_REG_ID, "");
    }

    public void setRegId(String regId) {
        mSharedPreferences.edit().putString(PROPERTY_REG_ID, regId).commit();
    }

    public String getIdDevice() {
        return mSharedPreferences.getString(PROPERTY_DEVICE_ID, "");
    }

    public void setIdDevice(String idDevice) {
        mSharedPreferences.edit().putString(PROPERTY_DEVICE_ID, idDevice)
                .commit();
    }

    public int getAppVersion() {
        // Integer.MIN_VALUE marks "never stored", so comparing it with a real version code reports
        // a mismatch.
        return mSharedPreferences.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
    }

    public void setAppVersion(int appVersion) {
        mSharedPreferences.edit().putInt(PROPERTY_APP_VERSION, appVersion).commit();
    }

    /**
     * Returns 0 when no height has been stored.
     */
    public int getKeyboardHeight () { return mSharedPreferences.getInt(KEYBOARD_HEIGHT, 0); }

    public void setKeyboardHeight (int keyboardHeight) {
        mSharedPreferences.edit().putInt(KEYBOARD_HEIGHT, keyboardHeight).commit();
    }
}
