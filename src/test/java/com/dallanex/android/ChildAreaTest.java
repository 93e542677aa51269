/*
 * Drives the child's area screen against the school server. Each test signs in, opens the area on
 * one tab with the extras the app passes, then polls with waitFor until background tasks have
 * filled the views. The tests cover moving between days of the records, sending a message, opening
 * an unread report, an expired gallery attachment and downloading a document. Several also read
 * the server's shared data to check what was stored, and the test that adds a message removes it
 * again.
 */
package com.dallanex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.dallanex.android.model.InformeTutor;
import com.dallanex.android.model.Message;
import com.dallanex.android.util.CustomEditText;
import com.dallanex.android.view.activity.MessagesMainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import school.SchoolServer;

public class ChildAreaTest extends AppTestCase {

    /** The child's area for Pablo on the tab, with the extras that the home screen and the side menu give. */
    private MessagesMainActivity childArea(int tab) {
        // The returned home screen is not used; the area is started directly with its own intent.
        signIn("ana@example.com", "ana123");
        Intent intent = new Intent(app, MessagesMainActivity.class);
        // Tab 0 shows the records, 1 the conversation and 2 the reports, as the tests below use
        // them.
        intent.putExtra("selectedtab", tab);
        intent.putExtra("name", "Pablo");
        intent.putExtra("idpadre", "1");
        intent.putExtra("idcentro", "10");
        intent.putExtra("idhijo", "101");
        intent.putExtra("carpeta", "lospinos");
        return start(MessagesMainActivity.class, intent);
    }

    private ListView list(MessagesMainActivity area, int id) {
        // The pull-to-refresh wrapper holds the real ListView, whose adapter also counts the
        // header rows.
        return ((PullToRefreshListView) area.findViewById(id)).getRefreshableView();
    }

    /** The last row, once the list has rows, whose item matches. */
    @SuppressWarnings("unchecked")
    private <T> int position(ListView list, Predicate<T> which) {
        // Rows beyond the headers mean the server's items have arrived.
        waitFor("the list's rows", () -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        // Stays -1 when nothing matches; later matches overwrite earlier ones, so matches at 2 and
        // 5 give 5.
        int position = -1;
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++)
            if (which.test((T) list.getAdapter().getItem(i)))
                position = i;
        return position;
    }

    private String header(MessagesMainActivity area) {
        return ((TextView) area.findViewById(R.id.completeDayFecha)).getText().toString();
    }

    @Test
    public void theRecordsArrowsMoveToThePreviousDayAndBack() {
        MessagesMainActivity area = childArea(0);
        // The records' days are counted back from today ("hace"): the latest is 1 day ago, the one before 2.
        DateTimeFormatter dmy = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        String latest = LocalDate.now().minusDays(1).format(dmy);
        String previous = LocalDate.now().minusDays(2).format(dmy);
        // The header is filled after the background request, so it is polled rather than read
        // once.
        waitFor("the latest record", () -> latest.equals(header(area)));

        area.findViewById(R.id.leftArrowFicha).performClick();
        waitFor("the previous day's record", () -> previous.equals(header(area)));
        area.findViewById(R.id.rightArrowFicha).performClick();
        waitFor("the latest record again", () -> latest.equals(header(area)));
    }

    @Test
    public void aSentMessageComesBackInTheList() throws Exception {
        MessagesMainActivity area = childArea(1);
        ListView chat = list(area, R.id.chatListView);
        waitFor("the conversation", () -> chat.getAdapter() != null && chat.getAdapter().getCount() > chat.getHeaderViewsCount());
        // Counted after the first load, so the check below expects exactly one new row.
        int before = chat.getAdapter().getCount();

        ((CustomEditText) area.findViewById(R.id.footerTxt)).setText("Mañana viene su tío a recogerlo.");
        area.findViewById(R.id.iconSend).performClick();

        waitFor("the sent message in the list", () -> chat.getAdapter().getCount() == before + 1);
        Message last = (Message) chat.getAdapter().getItem(chat.getAdapter().getCount() - 1);
        assertEquals("Mañana viene su tío a recogerlo.", last.getTexto());
        assertEquals("1", last.getSentido());
        // The server's data must also hold the message as its last entry, tied to the child id
        // passed in the extras.
        JSONArray mensajes = SchoolServer.data().getJSONArray("mensajes");
        JSONObject stored = mensajes.getJSONObject(mensajes.length() - 1);
        assertEquals("Mañana viene su tío a recogerlo.", stored.getString("texto"));
        assertEquals("101", stored.getString("id_hijo"));
    }

    @Test
    public void openingAnUnreadReportMarksItReadAndShowsIt() throws Exception {
        MessagesMainActivity area = childArea(2);
        ListView informes = list(area, R.id.informeListView);
        // The seed data holds report 302 as unread, "0".
        int position = position(informes, (InformeTutor informe) -> "302".equals(informe.getId_informe()));
        assertEquals("0", ((InformeTutor) informes.getAdapter().getItem(position)).getLeido());

        // performItemClick needs a view, here built by the adapter for that position.
        informes.performItemClick(informes.getAdapter().getView(position, null, informes), position,
                informes.getAdapter().getItemId(position));

        waitFor("the report", () -> area.findViewById(R.id.titleInformeInterior) != null);
        assertEquals("Evaluación del primer trimestre",
                ((TextView) area.findViewById(R.id.titleInformeInterior)).getText().toString());
        // Each stored entry with id 302 must now be read, "1".
        JSONArray stored = SchoolServer.data().getJSONArray("informes");
        for (int i = 0; i < stored.length(); i++)
            if ("302".equals(stored.getJSONObject(i).getString("id_informe")))
                assertEquals("1", stored.getJSONObject(i).getString("leido"));
    }

    @Test
    public void aGalleryMessageWithoutItsAddressShowsAsExpiredAndCantBeOpened() throws Exception {
        JSONArray mensajes = SchoolServer.data().getJSONArray("mensajes");
        // A gallery message with no address field, dated today (hace 0), added to the server data
        // that this test shares with the others.
        mensajes.put(new JSONObject().put("id_mensaje", "10").put("id_hijo", "101").put("sentido", "2")
                .put("hace", 0).put("hora", "17:00").put("visto", "0").put("texto", "Fotos sin enlace.").put("tipo", "galeria"));
        try {
            MessagesMainActivity area = childArea(1);
            ListView chat = list(area, R.id.chatListView);
            int position = position(chat, (Message m) -> "Fotos sin enlace.".equals(m.getTexto()));
            View row = chat.getAdapter().getView(position, null, chat);
            assertEquals(app.getString(R.string.adjuntoCaducado), ((TextView) row.findViewById(R.id.abrir)).getText().toString());
            // Its open frame is disabled, so the attachment cannot be opened.
            assertTrue(!row.findViewById(R.id.abrir_frame).isEnabled());
        } finally {
            // Removes the entry added above so that the data other tests read is as before.
            mensajes.remove(mensajes.length() - 1);
        }
    }

    @Test
    public void aDocumentAttachmentIsDownloadedAndHandedToAViewer() {
        MessagesMainActivity area = childArea(1);
        ListView chat = list(area, R.id.chatListView);
        // A document whose remaining days are above zero, so it is not expired.
        int position = position(chat, (Message m) -> "documento".equals(m.getTipo()) && m.getDiasQuedan() > 0);
        View row = chat.getAdapter().getView(position, null, chat);
        row.findViewById(R.id.abrir_frame).performClick();

        Intent[] viewer = new Intent[1];
        // The viewer intent is the next activity the app starts after the download.
        waitFor("the viewer", () -> (viewer[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, viewer[0].getAction());
        assertEquals("application/pdf", viewer[0].getType());
        assertEquals("com.dallanex.android.provider", viewer[0].getData().getAuthority());
        // Where the download is expected: a folder named by K_DOCUMENT_FILE inside the external
        // cache, holding documento.pdf.
        File file = new File(new File(area.getExternalCacheDir(), com.dallanex.android.util.Constants.K_DOCUMENT_FILE), "documento.pdf");
        assertEquals(FileProvider.getUriForFile(app, "com.dallanex.android.provider", file), viewer[0].getData());
        // A non-empty file shows the bytes were really written.
        assertTrue(file.length() > 0);
    }
}
