/*
 * Covers the way into the app: the launcher opens the splash, which leads to login; the login
 * form's empty-email check and wrong-password dialog; a saved login that signs in again on the
 * next start, even with a password stored as plain text; the forgotten-password screens; and the
 * legal pages. Screens are opened and awaited with the AppTestCase helpers, and results are read
 * from toasts, dialogs, started intents and the saved preferences.
 */
package com.dallanex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.dallanex.android.manager.UserProfileManager;
import com.dallanex.android.model.interfaces.UserProfile;
import com.dallanex.android.view.activity.ForgotPasswordActivity;
import com.dallanex.android.view.activity.HomeActivity;
import com.dallanex.android.view.activity.LoginActivity;
import com.dallanex.android.view.activity.SplashActivity;
import com.dallanex.android.view.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestCase {

    @Test
    public void theLauncherActivityOpensTheLoginScreenAfterTheSplash() {
        // The package manager's launch intent must name the splash activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        start(SplashActivity.class, launch);

        assertTrue(startNext("the login screen") instanceof LoginActivity);
    }

    @Test
    public void anEmptyEmailShowsItsToastAndSendsNothing() {
        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        ((EditText) login.findViewById(R.id.password)).setText("ana123");
        login.findViewById(R.id.loginButton).performClick();

        assertEquals(app.getString(R.string.login_error_email), ShadowToast.getTextOfLatestToast());
        // Neither a dialog nor a new screen appears, so the form stops before any request.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void signingInSavesTheProfileAndOpensHomeAndTheNextStartSignsInAgain() {
        assertTrue(signIn("ana@example.com", "ana123") instanceof HomeActivity);
        UserProfile profile = UserProfileManager.restoreUserProfile(app);
        // The profile saved at sign-in carries the parent id 1 and the centre id 10.
        assertEquals("1", profile.getId_padre());
        assertEquals("10", profile.getId_centro());
        assertTrue(profile.getHijos().contains("Pablo"));
        SharedPreferences prefs = app.getSharedPreferences(UserProfileManager.PREFERENCES_NAME, 0);
        String saved = prefs.getString(UserProfileManager.KEY_PREFS_PASSWORD, null);
        // The saved password must not contain the plain text; the stored value is the failure
        // message.
        assertTrue(saved, !saved.contains("ana123"));

        // With a saved login, opening the login screen goes on to home without typing anything.
        start(LoginActivity.class, new Intent(app, LoginActivity.class));
        assertTrue(startNext("the home screen again") instanceof HomeActivity);

        // A password saved before it was encrypted still signs in.
        prefs.edit().putString(UserProfileManager.KEY_PREFS_PASSWORD, "ana123").commit();
        start(LoginActivity.class, new Intent(app, LoginActivity.class));
        assertTrue(startNext("the home screen from the older login") instanceof HomeActivity);
    }

    @Test
    public void aWrongPasswordShowsTheDialogAndStays() {
        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        ((EditText) login.findViewById(R.id.email)).setText("ana@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("wrong");
        login.findViewById(R.id.loginButton).performClick();

        // The credentials check answers asynchronously, so the dialog is polled for.
        waitFor("the error dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.incorrect_credentials), shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
        // A failed sign-in leaves no saved login.
        assertTrue(!UserProfileManager.isLoginSaved(app));
    }

    @Test
    public void theForgottenPasswordAnswersByWhetherTheEmailIsKnown() {
        ForgotPasswordActivity known = start(ForgotPasswordActivity.class, new Intent(app, ForgotPasswordActivity.class));
        ((EditText) known.findViewById(R.id.email)).setText("ana@example.com");
        known.findViewById(R.id.changeButton).performClick();
        // A known email moves the form to its second screen.
        waitFor("the sent screen", () -> known.findViewById(R.id.forgotScreenSecond).getVisibility() == View.VISIBLE);

        ForgotPasswordActivity unknown = start(ForgotPasswordActivity.class, new Intent(app, ForgotPasswordActivity.class));
        ((EditText) unknown.findViewById(R.id.email)).setText("nadie@example.com");
        unknown.findViewById(R.id.changeButton).performClick();
        // An unknown email moves it to the third screen and hides the first.
        waitFor("the failure screen", () -> unknown.findViewById(R.id.forgotScreenThird).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, unknown.findViewById(R.id.forgotScreenFirst).getVisibility());
    }

    @Test
    public void theLegalButtonsOpenTheWebViewOnTheirAddress() {
        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        login.findViewById(R.id.avisoLegal).performClick();
        WebViewActivity web = (WebViewActivity) startNext("the legal text");
        assertEquals("https://www.nursery-app.example/aviso-legal-politica-privacidad-proteccion-datos-app.html",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        login.findViewById(R.id.condicionesDeUso).performClick();
        assertEquals("https://www.nursery-app.example/condiciones-generales-uso-app.html",
                startNext("the conditions").getIntent().getStringExtra("url"));
    }
}
