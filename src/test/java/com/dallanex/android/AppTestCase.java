package com.dallanex.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.dallanex.android.view.activity.HomeActivity;
import com.dallanex.android.view.activity.LoginActivity;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

import keystore.AndroidKeyStoreProvider;
import school.SchoolServer;

/** The app on Robolectric against the school's server (stubs/server). */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
// The JDK's TLS, which the school's server in this JVM speaks, in place of Robolectric's Conscrypt.
@ConscryptMode(ConscryptMode.Mode.OFF)
// Pictures decoded and drawn as on a device, in every test, so that all run in one sandbox and
// share the server's data.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestCase {

    protected Application app;

    @BeforeClass
    public static void startServer() {
        SchoolServer.start();
    }

    @Before
    public void setUpApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // FileProvider keeps the folders it first read, and each test's device has new ones.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        AndroidKeyStoreProvider.install();
    }

    /** Runs the main thread while the app's background tasks reach the server, until the condition holds. */
    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out waiting for " + what, false);
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity that the app started, started as Android would. */
    protected Activity startNext(String what) {
        Intent[] next = new Intent[1];
        waitFor(what, () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        try {
            return start(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs in on the login screen and returns the home screen it opens. */
    protected HomeActivity signIn(String email, String password) {
        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
        return (HomeActivity) startNext("the home screen");
    }
}
