package com.dallanex.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import keystore.AndroidKeyStoreProvider;
import school.SchoolServer;

/**
 * Starts the app as Android would, with Robolectric as the device and the school's server
 * (stubs/server) on this machine: the launcher activity from the manifest, then every activity
 * that the app opens. Prints the screen that shows (activity, visible texts, what can be clicked)
 * and saves it as target/screen.png.
 *
 * Input of your own, -Dinput="email=ana@example.com;password=ana123;click=loginButton", is done in
 * order on what shows (a dialog, else the open side menu, else the screen): ID=TEXT types into a
 * field, click=ID clicks a view, tap=TEXT clicks the nearest clickable view that holds TEXT,
 * item=ID:N clicks row N of a list, longclick=ID, touch=ID:F touches a view at fraction F of its
 * width (a seek bar), dialog=positive|negative|neutral, back presses the back key, wait=MS.
 * The device's clock runs as the run goes, and its media player reads each mp3's length.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
// The JDK's TLS, which the school's server in this JVM speaks, in place of Robolectric's Conscrypt.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StartApp {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> mStack = new ArrayList<>();

    /** Bit rates in kbps by a Layer III frame header's index: MPEG-1, then MPEG-2 and 2.5. */
    private static final int[][] MP3_KBPS = {
            {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320},
            {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}};

    @Test
    public void start() throws Exception {
        SchoolServer.start();
        AndroidKeyStoreProvider.install();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            File file = opened(source);
            return file == null ? null : new ShadowMediaPlayer.MediaInfo(mp3Length(file), 0);
        });
        open(mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName()));
        settle(5000);
        String input = System.getProperty("input", "");
        for (String step : input.split(";")) {
            if (!step.trim().isEmpty()) {
                System.out.println("> " + step.trim());
                perform(step.trim());
                settle(2500);
                if (mStack.isEmpty()) {
                    System.out.println("The app has closed.");
                    return;
                }
            }
        }
        print();
    }

    private void open(Intent intent) {
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            // The person allows what the app asks for.
            ShadowActivity.PermissionsRequest request = shadowOf(current()).getLastRequestedPermission();
            shadowOf(mApp).grantPermissions(request.requestedPermissions);
            System.out.println("Allowed: " + String.join(", ", request.requestedPermissions));
            int[] granted = new int[request.requestedPermissions.length];
            current().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            return;
        }
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(mApp.getPackageName())) {
            System.out.println("Handed to another app: " + intent.getAction() + " " + intent.getDataString()
                    + (intent.getType() != null ? " " + intent.getType() : ""));
            return;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            mStack.add(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main thread, its clock going with this one's, until nothing new has happened for the given time. */
    private void settle(long quietMillis) throws InterruptedException {
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < quietMillis) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(mApp).getNextStartedActivity();
            if (next != null) {
                open(next);
                quietSince = System.currentTimeMillis();
            }
            mStack.removeIf(screen -> screen.get().isFinishing() && destroy(screen));
            Thread.sleep(50);
        }
    }

    /** Destroys a finished screen as a device does, its dialogs too (Robolectric leaves them showing). */
    private boolean destroy(ActivityController<? extends Activity> screen) {
        screen.pause().stop().destroy();
        for (Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs()))
            if (dialog.getOwnerActivity() == screen.get() && dialog.isShowing())
                dialog.dismiss();
        return true;
    }

    private Activity current() {
        return mStack.get(mStack.size() - 1).get();
    }

    private Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Where the person can act: a shown dialog, then the open side menu or else the screen. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog dialog = shownDialog();
        if (dialog != null)
            roots.add(dialog.getWindow().getDecorView());
        View decor = current().getWindow().getDecorView();
        View menu = shown(decor, view -> view instanceof SlidingMenu && ((SlidingMenu) view).isMenuShowing());
        // The menu lies over the screen, in the sliding menu's last child.
        roots.add(menu != null ? ((ViewGroup) menu).getChildAt(((ViewGroup) menu).getChildCount() - 1) : decor);
        return roots;
    }

    /** The first shown view that matches, where the person can act. */
    private View shown(String what, Predicate<View> match) {
        for (View root : roots()) {
            View view = shown(root, match);
            if (view != null)
                return view;
        }
        throw new IllegalArgumentException("No " + what + " is shown on " + current().getClass().getSimpleName());
    }

    private View find(String idName) {
        int id = mApp.getResources().getIdentifier(idName, "id", mApp.getPackageName());
        return shown("view " + idName, view -> view.getId() == id);
    }

    private void perform(String step) throws InterruptedException {
        String[] parts = step.split("=", 2);
        switch (parts[0]) {
            case "back":
                // The key goes down and up through the window in front, so the app's own handling runs.
                Window.Callback front = shownDialog() != null ? shownDialog() : current();
                front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "wait":
                settle(Long.parseLong(parts[1]));
                break;
            case "click":
                find(parts[1]).performClick();
                break;
            case "tap":
                tap(shown("view with the text " + parts[1], view -> view instanceof TextView
                        && parts[1].contentEquals(((TextView) view).getText())));
                break;
            case "longclick":
                find(parts[1]).performLongClick();
                break;
            case "touch":
                String[] at = parts[1].split(":");
                View touched = find(at[0]);
                float x = touched.getWidth() * Float.parseFloat(at[1]);
                long time = SystemClock.uptimeMillis();
                for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
                    touched.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, touched.getHeight() / 2f, 0));
                break;
            case "item":
                String[] item = parts[1].split(":");
                AbsListView list = firstList(find(item[0]));
                int position = Integer.parseInt(item[1])
                        + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
                list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
                break;
            case "dialog":
                int which = parts[1].equals("positive") ? AlertDialog.BUTTON_POSITIVE
                        : parts[1].equals("negative") ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_NEUTRAL;
                ((AlertDialog) shownDialog()).getButton(which).performClick();
                break;
            default:
                ((EditText) find(parts[0])).setText(parts[1]);
        }
    }

    /**
     * The first view under this one that matches and shows: visible and, once laid out, across the
     * screen's width (a slider's items off to a side are not shown). What lies below is reached by
     * scrolling, as are a shown list's header and footer views.
     */
    private View shown(View view, Predicate<View> match) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (view.getVisibility() != View.VISIBLE
                || view.isAttachedToWindow() && (at[0] >= view.getRootView().getWidth() || at[0] + view.getWidth() <= 0))
            return null;
        if (match.test(view))
            return view;
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getCount(); i++) {
                if (list.getAdapter().getItemViewType(i) == AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER) {
                    View found = shown(list.getAdapter().getView(i, null, list), match);
                    if (found != null)
                        return found;
                }
            }
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), match);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Clicks the nearest clickable view that holds this one; in a list, its row. */
    private void tap(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            View parent = (View) view.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = parent;
        }
        view.performClick();
    }

    /** The app's file that the media player was given, in its cache or files folders. */
    private File opened(DataSource source) {
        for (File folder : new File[] {mApp.getExternalCacheDir(), mApp.getCacheDir(), mApp.getFilesDir()}) {
            try (Stream<Path> files = Files.walk(folder.toPath())) {
                File file = files.map(Path::toFile)
                        .filter(f -> DataSource.toDataSource(mApp, Uri.fromFile(f)).equals(source)).findFirst().orElse(null);
                if (file != null)
                    return file;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }

    /**
     * A constant-bit-rate mp3's length in milliseconds, as the device's decoder finds it: its size
     * after any ID3v2 tag over the bit rate in its first frame header.
     */
    private static int mp3Length(File file) {
        try {
            byte[] data = Files.readAllBytes(file.toPath());
            int start = 0;
            if (data.length > 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3')
                start = 10 + ((data[6] & 0x7f) << 21 | (data[7] & 0x7f) << 14 | (data[8] & 0x7f) << 7 | data[9] & 0x7f);
            while (start + 2 < data.length && ((data[start] & 0xff) != 0xff || (data[start + 1] & 0xe0) != 0xe0))
                start++;
            if (start + 2 >= data.length)
                throw new IOException(file + " holds no mp3 frame");
            int kbps = MP3_KBPS[(data[start + 1] & 0x18) == 0x18 ? 0 : 1][(data[start + 2] & 0xf0) >> 4];
            return (int) ((data.length - start) * 8L / kbps);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private AbsListView firstList(View view) {
        if (view instanceof AbsListView)
            return (AbsListView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AbsListView list = firstList(((ViewGroup) view).getChildAt(i));
                if (list != null)
                    return list;
            }
        return null;
    }

    private void print() throws Exception {
        Activity activity = current();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        printTexts(root, "  ");
        Dialog dialog = shownDialog();
        if (dialog != null) {
            System.out.println("Dialog:");
            printTexts(dialog.getWindow().getDecorView(), "  ");
        }
        if (ShadowToast.getTextOfLatestToast() != null)
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }

    private void printTexts(View view, String indent) {
        if (!view.isShown())
            return;
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : null;
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            System.out.println(indent + "[field " + id + "] " + (field.length() > 0 ? field.getText() : "(" + field.getHint() + ")"));
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(indent + ((TextView) view).getText() + (view.isClickable() && id != null ? "  [click=" + id + "]" : ""));
        } else if (view.isClickable() && id != null) {
            System.out.println(indent + "[click=" + id + "]");
        }
        if (view instanceof AbsListView && id != null)
            System.out.println(indent + "[list " + id + ": " + ((AbsListView) view).getCount() + " rows, item=" + id + ":N]");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i), indent);
    }
}
