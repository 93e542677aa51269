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
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import school.SchoolServer;

/**
 * Starts the app as Android would, with Robolectric as the device and the school's server
 * (stubs/server) on this machine: the launcher activity from the manifest, then every activity
 * that the app opens. Prints the screen that shows (activity, visible texts, what can be clicked)
 * and saves it as target/screen.png.
 *
 * Input of your own, -Dinput="email=ana@example.com;password=ana123;click=loginButton", is done in
 * order on the screen that shows: ID=TEXT types into a field, click=ID clicks a view, tap=TEXT
 * clicks the view that shows TEXT, item=ID:N clicks row N of a list, longclick=ID, dialog=positive|negative|neutral, back, wait=MS.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
// The JDK's TLS, which the school's server in this JVM speaks, in place of Robolectric's Conscrypt.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StartApp {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private final List<Activity> mStack = new ArrayList<>();

    @Test
    public void start() throws Exception {
        SchoolServer.start();
        open(mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName()));
        settle(5000);
        String input = System.getProperty("input", "");
        for (String step : input.split(";")) {
            if (!step.trim().isEmpty()) {
                System.out.println("> " + step.trim());
                perform(step.trim());
                settle(2500);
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
            System.out.println("Handed to another app: " + intent);
            return;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            mStack.add(Robolectric.buildActivity(type, intent).setup().get());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main thread until nothing new has happened for the given time. */
    private void settle(long quietMillis) throws InterruptedException {
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < quietMillis) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(mApp).getNextStartedActivity();
            if (next != null) {
                open(next);
                quietSince = System.currentTimeMillis();
            }
            mStack.removeIf(Activity::isFinishing);
            Thread.sleep(50);
        }
    }

    private Activity current() {
        return mStack.get(mStack.size() - 1);
    }

    private View find(String idName) {
        int id = mApp.getResources().getIdentifier(idName, "id", mApp.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        view = view != null ? view : current().findViewById(id);
        if (view == null)
            throw new IllegalArgumentException("No view " + idName + " on " + current().getClass().getSimpleName());
        return view;
    }

    private void perform(String step) {
        String[] parts = step.split("=", 2);
        switch (parts[0]) {
            case "back":
                current().onBackPressed();
                break;
            case "wait":
                break;
            case "click":
                find(parts[1]).performClick();
                break;
            case "tap":
                View shown = withText(current().getWindow().getDecorView(), parts[1]);
                if (shown == null)
                    throw new IllegalArgumentException("No view shows " + parts[1]);
                shown.performClick();
                break;
            case "longclick":
                find(parts[1]).performLongClick();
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
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
                break;
            default:
                ((EditText) find(parts[0])).setText(parts[1]);
        }
    }

    /** The view that shows this text, also among a list's header and footer views. */
    private View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
            return view;
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getCount(); i++) {
                if (list.getAdapter().getItemViewType(i) == android.widget.AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER) {
                    View found = withText(list.getAdapter().getView(i, null, list), text);
                    if (found != null)
                        return found;
                }
            }
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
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
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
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
