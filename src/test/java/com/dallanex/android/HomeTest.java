/*
 * Checks the home screen after signing in: the history list and slider match the sizes of the
 * saved profile's arrays, each history row opens the child's area on the tab for its section, the
 * side menu opens and closes, and signing out clears the saved login. signedInHome waits until the
 * history list has rows beyond its headers, and menuEntry finds a side-menu entry by searching the
 * rendered menu footer depth first for its text.
 */
package com.dallanex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dallanex.android.manager.UserProfileManager;
import com.dallanex.android.model.Historico;
import com.dallanex.android.model.interfaces.UserProfile;
import com.dallanex.android.view.activity.HomeActivity;
import com.dallanex.android.view.activity.LoginActivity;
import com.dallanex.android.view.activity.MessagesMainActivity;
import com.dallanex.android.view.activity.NormasActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.junit.Test;

public class HomeTest extends AppTestCase {

    private ListView rows(HomeActivity home) {
        // The pull-to-refresh wrapper holds the real ListView, with its header views.
        return ((PullToRefreshListView) home.findViewById(R.id.novedadesListView)).getRefreshableView();
    }

    private HomeActivity signedInHome() {
        HomeActivity home = signIn("ana@example.com", "ana123");
        // The rows load in the background, so the count beyond the headers is polled until it is
        // non-zero.
        waitFor("the history rows", () -> rows(home).getCount() > rows(home).getHeaderViewsCount());
        return home;
    }

    /** The side menu's entry with this text: the sections and sign out are the list's footer. */
    private View menuEntry(HomeActivity home, String text) {
        ListView hijos = home.findViewById(R.id.hijosListView);
        // Renders the last adapter position fresh and searches it; a null result means no entry
        // has that text.
        return withText(hijos.getAdapter().getView(hijos.getCount() - 1, null, hijos), text);
    }

    private View withText(View view, String text) {
        // Depth-first search in child order that returns the first TextView with exactly this
        // text, or null.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    @Test
    public void homeListsTheChildrensHistoryAndTheSchoolsSlider() throws Exception {
        HomeActivity home = signedInHome();
        ListView list = rows(home);
        UserProfile profile = UserProfileManager.restoreUserProfile(app);
        // One row for each entry of the profile's history JSON array.
        assertEquals(new JSONArray(profile.getHistorico()).length(), list.getCount() - list.getHeaderViewsCount());
        RecyclerView slider = home.findViewById(R.id.horizontalListview);
        // The slider holds the centre's history followed by the news, so its count is the sum of
        // both arrays.
        assertEquals(new JSONArray(profile.getHistoricoCentro()).length() + new JSONArray(profile.getNoticias()).length(),
                slider.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.clBlog).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.noDataTextView).getVisibility());
    }

    @Test
    public void aHistoryRowOpensTheChildsAreaOnTheTabOfItsSection() {
        HomeActivity home = signedInHome();
        ListView list = rows(home);
        // Every data row is clicked in turn, skipping the headers.
        for (int position = list.getHeaderViewsCount(); position < list.getCount(); position++) {
            View row = list.getAdapter().getView(position, null, list);
            list.performItemClick(row, position, list.getAdapter().getItemId(position));
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(MessagesMainActivity.class.getName(), intent.getComponent().getClassName());
            String seccion = ((Historico) list.getAdapter().getItem(position)).getSeccion();
            // Expected tab: 1 for "Mensaje", 0 for "Ficha", 2 for any other section; a "Ficha" row
            // must open tab 0.
            assertEquals(seccion.equals("Mensaje") ? 1 : seccion.equals("Ficha") ? 0 : 2, intent.getIntExtra("selectedtab", -1));
            assertEquals("1", intent.getStringExtra("idpadre"));
            // The child id must be 101 or 102.
            assertTrue(intent.getStringExtra("idhijo").matches("10[12]"));
        }
    }

    @Test
    public void theMenuOpensFromTheHeaderAndASectionOpensItsScreen() {
        HomeActivity home = signedInHome();
        View menu = home.findViewById(R.id.menu_left_frame);
        // isShown is false while the menu frame is hidden.
        assertFalse(menu.isShown());
        home.findViewById(R.id.header_menu).performClick();
        assertTrue(menu.isShown());
        // Back closes the open menu before anything else.
        home.onBackPressed();
        assertFalse(menu.isShown());

        home.findViewById(R.id.header_menu).performClick();
        menuEntry(home, app.getString(R.string.normasText)).performClick();
        NormasActivity normas = (NormasActivity) startNext("the rules");

        // The back key closes the screen's open menu and leaves the screen as it was.
        normas.findViewById(R.id.header_menu).performClick();
        assertTrue(normas.findViewById(R.id.menu_left_frame).isShown());
        // The back key is sent as a full down and up pair, as a device would.
        normas.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        normas.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(normas.findViewById(R.id.menu_left_frame).isShown());
        assertFalse(normas.isFinishing());
        // Closing the menu must not start another screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void signingOutFromTheMenuClearsTheSavedLogin() {
        HomeActivity home = signedInHome();
        home.findViewById(R.id.header_menu).performClick();
        menuEntry(home, app.getString(R.string.menuLogoutText)).performClick();

        assertTrue(startNext("the login screen") instanceof LoginActivity);
        assertFalse(UserProfileManager.isLoginSaved(app));
    }
}
