/*
 * Drives the app's section screens against the school's server and checks what each screen shows
 * and which intent its clicks start. Each test starts from the screen returned by signing in. It
 * moves on through the side menu with openFromMenu, waits for a list's data with rows, and
 * compares the flattened row texts in order with assertRows. Row clicks go through clickRow, and
 * the next screen or intent is taken from startNext or from the application's shadow. Some tests
 * edit SchoolServer.data() in place and put the old value back in a finally block, so later tests
 * read the server's data unchanged.
 */
package com.dallanex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;


import com.dallanex.android.view.activity.ActivEspecialesActivityInterior;
import com.dallanex.android.view.activity.ActivExtraActivityInterior;
import com.dallanex.android.view.activity.CalendarActivity;
import com.dallanex.android.view.activity.ComidasActivity;
import com.dallanex.android.view.activity.ContactaActivity;
import com.dallanex.android.view.activity.GaleriaActivity;
import com.dallanex.android.view.activity.ImpresosActivity;
import com.dallanex.android.view.activity.NormasActivity;
import com.dallanex.android.view.activity.NoticiasActivity;
import com.dallanex.android.view.activity.NoticiasActivityInterior;
import com.dallanex.android.view.activity.ProgramaActivity;
import com.dallanex.android.view.activity.ProyectoActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import school.SchoolServer;

public class SectionsTest extends AppTestCase {

    /**
     * The screen that signing in leads to, replaced before every test, so each test's navigation
     * begins from a fresh home screen.
     */
    private Activity home;

    @Before
    public void signInAsAna() throws Exception {
        home = signIn("ana@example.com", "ana123");
    }

    @Test
    public void theSideMenuOpensEachListOfTheCentresItemsNewestFirst() {
        Activity normas = openFromMenu(home, R.string.normasText);
        assertTrue(normas instanceof NormasActivity);
        // assertRows checks the row count, then each row in list order, so the expected texts here
        // also state the newest-first order of the list.
        assertRows(rows(normas, R.id.normasListView), "Horario de entrada de 7:30 a 9:30", "muda completa");

        // Each section is opened from the previous section's own side menu, not from home, so the
        // menu has to work on every one of these screens.
        Activity impresos = openFromMenu(normas, R.string.impresosText);
        assertTrue(impresos instanceof ImpresosActivity);
        assertRows(rows(impresos, R.id.impresoListView), "Autorización de salidas", "Ficha de alergias");

        Activity programa = openFromMenu(impresos, R.string.programaText);
        assertTrue(programa instanceof ProgramaActivity);
        // A row made of several text views reads as their texts joined by " | ", here a title, a
        // label and a classroom.
        assertRows(rows(programa, R.id.programaListView), "Programa del primer trimestre | Aula | Aula de los Pinos",
                "Programa de estimulación del lenguaje | Aula | Todas las aulas");

        Activity proyecto = openFromMenu(programa, R.string.proyectoText);
        assertTrue(proyecto instanceof ProyectoActivity);
        assertRows(rows(proyecto, R.id.proyectoListView), "Proyecto educativo del centro");

        Activity comidas = openFromMenu(proyecto, R.string.menusComidasText);
        assertTrue(comidas instanceof ComidasActivity);
        assertRows(rows(comidas, R.id.comidasListView), "Menú de diciembre", "Menú de noviembre");
        // Besides its list, the meals screen shows one general text that comes with the loaded
        // data.
        assertEquals("Los menús se elaboran cada día en nuestra cocina con productos de temporada.",
                ((TextView) comidas.findViewById(R.id.textoGeneralComida)).getText().toString());
    }

    @Test
    public void aDocumentOfEachListReachesTheViewer() throws Exception {
        // Pairs of a menu title string and the id of that section's list; the loop opens each
        // section from the screen before it.
        int[][] sections = {{R.string.normasText, R.id.normasListView}, {R.string.impresosText, R.id.impresoListView},
                {R.string.programaText, R.id.programaListView}, {R.string.proyectoText, R.id.proyectoListView},
                {R.string.menusComidasText, R.id.comidasListView}};
        Activity screen = home;
        for (int[] section : sections) {
            screen = openFromMenu(screen, section[0]);
            // Called only for its waits, so the list has loaded and shows a data row before row 0
            // is clicked; the texts it returns are dropped.
            rows(screen, section[1]);
            clickRow(screen, section[1], 0);
            assertOpensTheDocumentInTheViewer(app.getString(section[0]));
        }
    }

    @Test
    public void aNewsItemOpensItsDetailWhoseAttachmentReachesTheViewerAndWhoseLinkTheBrowser() throws Exception {
        Activity noticias = openFromMenu(home, R.string.noticiasText);
        assertTrue(noticias instanceof NoticiasActivity);
        assertRows(rows(noticias, R.id.noticiasListView), "Jornada de puertas abiertas", "Fiesta de invierno", "Nuevo horario de comedor");

        clickRow(noticias, R.id.noticiasListView, 0);
        NoticiasActivityInterior detail = (NoticiasActivityInterior) startNext("the news detail");
        assertEquals("Jornada de puertas abiertas", text(detail, R.id.titleNoticiaInterior));
        assertEquals("El sábado abrimos la escuela a las familias de 10:00 a 13:00.", text(detail, R.id.textoGeneralNoticia));
        // The expected date is computed when the test runs, so this holds only if the first news
        // item on the server carries the current date.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), text(detail, R.id.dateNoticiasInterior));

        detail.findViewById(R.id.noticiaLayout).performClick();
        assertOpensTheDocumentInTheViewer("the news attachment");

        // The news list is still at hand after the detail was started, so its second row can be
        // clicked directly; that detail's button must start ACTION_VIEW on the item's link.
        clickRow(noticias, R.id.noticiasListView, 1);
        startNext("the detail of the news with a link").findViewById(R.id.saberMasButton).performClick();
        // getNextStartedActivity removes the intent it returns, so each click's intent is read
        // exactly once.
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.example.com/lospinos/fiesta", link.getDataString());
    }

    @Test
    public void anActivityOpensItsDetailRowsAndItsAttachment() throws Exception {
        Activity extra = openFromMenu(home, R.string.actividadesExtraescoleresText);
        assertRows(rows(extra, R.id.activExtraListView), "Inglés con canciones | Padres | No", "Psicomotricidad | Padres | Sí");
        clickRow(extra, R.id.activExtraListView, 0);
        ActivExtraActivityInterior extraDetail = (ActivExtraActivityInterior) startNext("the activity's detail");
        assertEquals("Inglés con canciones", text(extraDetail, R.id.titleActivExtraInterior));
        // The detail's list is read through the ListView overload, with no wait for a loading bar.
        // Its date rows are expected a fixed number of days after today, formatted as the screen
        // shows them.
        assertRows(rows(extraDetail.findViewById(R.id.activExtraInteriorListView)), "Fecha | " + inDays(5),
                "Horario | Martes y jueves de 16:30 a 17:30", "Asisten los padres | No", "Número de participantes | 12",
                "Dirigida a | Niños de 2 a 3 años", "Lugar | Aula de música", "Precio | 25€ al mes",
                "Iniciación al inglés a través de canciones y juegos.");
        extraDetail.findViewById(R.id.activExtraLayoutInterior).performClick();
        assertOpensTheDocumentInTheViewer("the activity's attachment");

        // The special activities are reached from the side menu of the extra activities list, not
        // from home.
        Activity especiales = openFromMenu(extra, R.string.actividadesEspecialesText);
        assertRows(rows(especiales, R.id.activEspecialesListView), "Excursión a la granja escuela", "Fiesta de carnaval");
        clickRow(especiales, R.id.activEspecialesListView, 0);
        ActivEspecialesActivityInterior especialDetail = (ActivEspecialesActivityInterior) startNext("the special activity's detail");
        assertEquals("Excursión a la granja escuela", text(especialDetail, R.id.titleActivEspecialesInterior));
        assertRows(rows(especialDetail.findViewById(R.id.activEspecialesInteriorListView)), "Fecha | " + inDays(9),
                "Horario | De 9:30 a 13:30", "Asisten los padres | No", "Aulas | Todas las aulas",
                "Material necesario | Ropa cómoda y gorra", "Pasaremos la mañana con los animales de la granja.");
        especialDetail.findViewById(R.id.activEspecialesLayoutInterior).performClick();
        assertOpensTheDocumentInTheViewer("the special activity's attachment");
    }

    @Test
    public void theContactsPhoneOpensTheDialerItsAddressTheMailAndItsWebTheBrowser() {
        Activity contacta = openFromMenu(home, R.string.contactaText);
        assertTrue(contacta instanceof ContactaActivity);
        // The address row holds a line break inside its text, and contains matching needs it in
        // the expected string too.
        assertRows(rows(contacta, R.id.contactaListView), "Dirección | Calle de los Pinos, 12\n28001 Madrid (Madrid)",
                "Correo electrónico | info@example.com", "Teléfono | 910000001", "Otro teléfono | 600000001", "Enlaces");

        // Row 2 is the phone and must start ACTION_DIAL with a tel: URI; row 1, the mail, must
        // start ACTION_SENDTO with mailto:.
        clickRow(contacta, R.id.contactaListView, 2);
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:910000001", dial.getDataString());

        clickRow(contacta, R.id.contactaListView, 1);
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:info@example.com", mail.getDataString());

        // The web button is clicked on a row view that the adapter builds anew for index 4, so the
        // links row need not be laid out on screen.
        row(contacta, R.id.contactaListView, 4).findViewById(R.id.webCenterImageListAdapter).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.example.com/lospinos", web.getDataString());
    }

    @Test
    public void aLinkThatComesBackOnRefreshShowsItsButtonAgain() throws Exception {
        // The server's contact object is edited in place: its tw field is emptied before the
        // screen loads and restored in the finally block even if an assert fails.
        JSONObject contacta = SchoolServer.data().getJSONArray("contacta").getJSONObject(0);
        String twitter = contacta.getString("tw");
        contacta.put("tw", "");
        try {
            ContactaActivity screen = start(ContactaActivity.class, new Intent(app, ContactaActivity.class));
            // linkButton stays null until the links row is among the list's laid-out children.
            waitFor("the links row", () -> linkButton(screen, R.id.twitterImageListAdapter) != null);
            assertEquals(View.GONE, linkButton(screen, R.id.twitterImageListAdapter).getVisibility());

            contacta.put("tw", twitter);
            tap(screen.findViewById(R.id.header_refresh));
            // Both checks are needed: the button has to exist after the reload and have gone from
            // GONE back to VISIBLE.
            waitFor("the twitter button", () -> linkButton(screen, R.id.twitterImageListAdapter) != null
                    && linkButton(screen, R.id.twitterImageListAdapter).getVisibility() == View.VISIBLE);
        } finally {
            contacta.put("tw", twitter);
        }
    }

    /** The button of the links row shown on the contact screen. */
    private View linkButton(Activity screen, int id) {
        // Looks only at the rows the list currently holds as children and picks the one whose
        // title equals the contactoBlog string; returns null when no such row is laid out.
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.contactaListView)).getRefreshableView();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tituloContactListAdapter);
            if (title != null && title.getText().toString().equals(app.getString(R.string.contactoBlog)))
                return list.getChildAt(i).findViewById(id);
        }
        return null;
    }

    @Test
    public void theCalendarShowsItsEntriesUnderTheirHeadersAndItsHeaderDownloadsTheFile() throws Exception {
        Activity calendar = openFromMenu(home, R.string.GA_calendarioActivity);
        assertTrue(calendar instanceof CalendarActivity);
        // Row 0 is the download header; the entries follow as label and value texts.
        assertRows(rows(calendar, R.id.calendarListView), "Descargar el calendario escolar",
                "Inicio del curso | 08/09/2026", "Fin del curso | 23/06/2027", "Horario | De 7:30 a 17:30",
                "Vacaciones | Navidad: del 23 de diciembre al 7 de enero.", "Festivos | 8 de diciembre, 6 de enero, 1 de mayo",
                "Días no lectivos | 7 de diciembre y 19 de marzo", "Información especial | En julio la escuela abre");

        clickRow(calendar, R.id.calendarListView, 0);
        assertOpensTheDocumentInTheViewer("the school calendar");
    }

    @Test
    public void pullingAndTheRefreshButtonLoadTheListAgainAndAnEmptyListShowsItsNotice() throws Exception {
        // Started directly, without the menu, so the refresh can be tested on its own.
        NormasActivity normas = start(NormasActivity.class, new Intent(app, NormasActivity.class));
        assertEquals(2, rows(normas, R.id.normasListView).size());

        // Kept so the two rules come back whatever the test's outcome.
        JSONArray saved = SchoolServer.data().getJSONArray("normas");
        try {
            // With an empty array on the server, a pull must hide the list and show the no-data
            // notice.
            SchoolServer.data().put("normas", new JSONArray());
            pull(normas.findViewById(R.id.normasListView));
            waitFor("the empty list's notice", () -> normas.findViewById(R.id.noDataTextView).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, normas.findViewById(R.id.normasListView).getVisibility());
        } finally {
            SchoolServer.data().put("normas", saved);
        }

        // By now the server has its two rules again; a tap on the header's refresh button must
        // reload them and hide the notice once more.
        tap(normas.findViewById(R.id.header_refresh));
        assertEquals(2, rows(normas, R.id.normasListView).size());
        assertEquals(View.GONE, normas.findViewById(R.id.noDataTextView).getVisibility());
    }

    @Test
    public void aRefreshThatFailsLeavesTheListShownToBePulledAgain() throws Exception {
        Object[][] screens = {{ComidasActivity.class, R.id.comidasListView}, {ContactaActivity.class, R.id.contactaListView},
                {GaleriaActivity.class, R.id.galeriaListView}};
        JSONObject centro = SchoolServer.data().getJSONArray("centros").getJSONObject(0);
        for (Object[] kind : screens) {
            // kind[0] is a Class and kind[1] an Integer unboxed by the cast; each screen is
            // started by its own intent.
            Activity screen = start(((Class<?>) kind[0]).asSubclass(Activity.class), new Intent(app, (Class<?>) kind[0]));
            View list = screen.findViewById((int) kind[1]);
            View loading = screen.findViewById(R.id.loadingProgressBar);
            // The first load has to finish before the failing refresh, or the pull would overlap
            // it.
            waitFor("the list of " + kind[0], () -> loading.getVisibility() == View.GONE && list.getVisibility() == View.VISIBLE);

            // The school's server doesn't know the centre: an error code comes back.
            centro.put("id_centro", "0");
            try {
                pull(list);
                // The loading bar shows as soon as the pull ends, before the server's answer is
                // handled.
                assertEquals(View.VISIBLE, loading.getVisibility());
                waitFor("the failed refresh", () -> loading.getVisibility() == View.GONE);
            } finally {
                centro.put("id_centro", "10");
            }
            // After the failed refresh the list stays visible, and a second pull shows the loading
            // bar again, so the pull gesture still works.
            assertEquals(kind[0] + " shown", View.VISIBLE, list.getVisibility());
            pull(list);
            assertEquals(kind[0] + " pulled again", View.VISIBLE, loading.getVisibility());
        }
    }

    /** Opens a section from the side menu of the screen, as a person taps it there. */
    private Activity openFromMenu(Activity screen, int title) {
        // Opens the menu, then clicks each child whose text equals the title; every child is cast
        // to TextView. If none matches, nothing is clicked and startNext finds no new screen.
        screen.findViewById(R.id.header_menu).performClick();
        ViewGroup sections = screen.findViewById(R.id.menuSeccionesLayout);
        for (int i = 0; i < sections.getChildCount(); i++) {
            if (((TextView) sections.getChildAt(i)).getText().toString().equals(app.getString(title)))
                sections.getChildAt(i).performClick();
        }
        return startNext(app.getString(title));
    }

    /** The texts of the rows of the screen's list once its data has come, one string a row. */
    private List<String> rows(Activity screen, int listId) {
        // Waits for the loading bar to go, asserts the list is visible, then waits until a
        // position past the header views is laid out. Example: with one header view, the last
        // visible position must reach 1.
        waitFor("the data of " + screen.getClass().getSimpleName(),
                () -> screen.findViewById(R.id.loadingProgressBar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, screen.findViewById(listId).getVisibility());
        ListView list = ((PullToRefreshListView) screen.findViewById(listId)).getRefreshableView();
        waitFor("the rows on the screen", () -> list.getLastVisiblePosition() >= list.getHeaderViewsCount());
        return rows(list);
    }

    private List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // Adapter positions skip header and footer views, and each row view is built fresh with
        // getView, so rows off screen are read too. Example: 1 header, 2 rows, 1 footer gives a
        // count of 4, and i runs over 1 and 2.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            List<String> texts = new ArrayList<>();
            texts(list.getAdapter().getView(i, null, list), texts);
            rows.add(String.join(" | ", texts));
        }
        return rows;
    }

    /**
     * Depth first; a view that isn't VISIBLE is skipped with all it holds, and empty texts are
     * dropped, so a row's string joins only the nonempty texts shown.
     */
    private void texts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            texts(((ViewGroup) view).getChildAt(i), texts);
    }

    /** One row a given text, in order. */
    private void assertRows(List<String> rows, String... texts) {
        // On a count mismatch the message prints every row read.
        assertEquals(rows.toString(), texts.length, rows.size());
        for (int i = 0; i < texts.length; i++)
            assertTrue(rows.get(i) + " should show " + texts[i], rows.get(i).contains(texts[i]));
    }

    private View row(Activity screen, int listId, int index) {
        ListView list = ((PullToRefreshListView) screen.findViewById(listId)).getRefreshableView();
        // index counts data rows only; adding the header count gives the adapter position.
        return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
    }

    private void clickRow(Activity screen, int listId, int index) {
        ListView list = ((PullToRefreshListView) screen.findViewById(listId)).getRefreshableView();
        int position = index + list.getHeaderViewsCount();
        // Calls the list's item click listener with a newly built row view, its adapter position
        // and its item id, as a touch on that row would.
        list.performItemClick(row(screen, listId, index), position, list.getItemIdAtPosition(position));
    }

    /** The next activity started views the server's document, downloaded to the device. */
    private void assertOpensTheDocumentInTheViewer(String what) throws Exception {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it took, since each poll removes
        // the intent.
        waitFor(what + " in the viewer", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, next[0].getAction());
        assertEquals("application/pdf", next[0].getType());
        // The intent's URI is queried through the content resolver; the name and size must match
        // the server's file on disk, so the document arrived whole.
        try (Cursor file = app.getContentResolver().query(next[0].getData(), null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("documento.pdf", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(Files.size(Paths.get("stubs/server/files/documento.pdf")), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    private String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private String inDays(int days) {
        // Same dd/MM/yyyy form as the detail screens' dates.
        return LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    /** A finger drags the list down from its top and lets go. */
    private void pull(View list) {
        // One gesture at x 50: down at y 10, moves to 150 and 300, up at 300, spread over 150 ms
        // of event time, a 290 px drag downward.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 150, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, 300, 0));
    }

    private void tap(View view) {
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart, sent as touch events so the view's own
        // touch handling runs.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }
}
