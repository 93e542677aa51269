/*
 * Drives the gallery list, the photo viewer and the audio player through Robolectric in a
 * signed-in session, and checks what each screen shows and what it writes to the cache, the media
 * store and the media player. signIn, start, startNext and waitFor come from AppTestCase; they
 * open screens and wait for their background loading to finish. The private helpers build intents,
 * render list rows, read image matrices and send touches. Photo saves are caught by registering
 * one output stream per media-store record before the click, so record numbers must follow the
 * insert order set up beforehand. Audio tests register the mp3's duration and capture the created
 * MediaPlayer before the player screen opens.
 */
package com.dallanex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dallanex.android.adapter.TouchImageView;
import com.dallanex.android.util.Constants;
import com.dallanex.android.view.activity.AudioPlayer;
import com.dallanex.android.view.activity.GaleriaActivity;
import com.dallanex.android.view.activity.GaleriaActivityInterior;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

public class GalleryTest extends AppTestCase {

    /**
     * Three photo paths joined by '#', the form the viewer's "attachement" extra takes, so a
     * viewer opened with it has three pages.
     */
    private static final String FOTOS = "archivos/lospinos/galerias/501/foto1.jpg#archivos/lospinos/galerias/501/foto2.jpg"
            + "#archivos/lospinos/galerias/501/foto3.jpg";
    private static final String MP3 = "archivos/lospinos/mensajes/audio.mp3";

    @Test
    public void theGalleryListShowsTheSchoolsGalleriesWithTheirThumbnailsCached() {
        signIn("ana@example.com", "ana123");
        ListView list = galleries();

        // The adapter's count includes the list's header views, so they are subtracted before
        // comparing with the two galleries.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
        View first = row(list, 0);
        assertEquals("Taller de pintura", text(first, R.id.titleGaleriaListAdapter));
        // The first gallery's date is expected as yesterday in dd/MM/yyyy, computed from today's
        // date when the test runs.
        assertEquals(LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")),
                text(first, R.id.dateProgramaListAdapter));
        assertEquals("Fiesta de otoño", text(row(list, 1), R.id.titleGaleriaListAdapter));
        // The thumbnail is cached in the external cache dir under its server path with the slashes
        // removed; a non-empty file shows it was downloaded.
        assertTrue(new File(app.getExternalCacheDir(), "archivoslospinosgalerias501miniatura.jpg").length() > 0);
        assertNotNull(((ImageView) first.findViewById(R.id.iconGaleriaListAdapter)).getDrawable());
    }

    @Test
    @Config(shadows = GalleryTest.RealMediaBitmaps.class)
    public void theViewerPagesThroughTheTappedGallerysPhotosSavesTheShownOneAndBackClosesIt() {
        signIn("ana@example.com", "ana123");
        ListView list = galleries();
        // Positions passed to performItemClick count the header views, so the first gallery sits
        // at the header count.
        int position = list.getHeaderViewsCount();
        list.performItemClick(row(list, 0), position, list.getAdapter().getItemId(position));
        GaleriaActivityInterior viewer = (GaleriaActivityInterior) startNext("the gallery's photos");
        assertEquals("Taller de pintura", ((TextView) viewer.findViewById(R.id.header_text)).getText().toString());
        View save = viewer.findViewById(R.id.downloadGallery);
        // The save button turning visible is waited on as the sign that the photos have loaded.
        waitFor("the photos", () -> save.getVisibility() == View.VISIBLE);
        ViewPager pager = viewer.findViewById(R.id.galleryArea);
        assertEquals(3, pager.getAdapter().getCount());
        // On the first page there is nothing to the left, so that arrow is hidden.
        assertEquals(View.INVISIBLE, viewer.findViewById(R.id.leftArrowGallery).getVisibility());

        // With the next id at 0, the first save goes to record 1 and the second to record 2, the
        // numbers saved() registers its streams on.
        shadowOf(app.getContentResolver()).setNextDatabaseIdForInserts(0);
        assertSamePicture(photo("foto1.jpg"), saved(save, 1));
        viewer.findViewById(R.id.rightArrowGallery).performClick();
        // Two clicks move from page 0 to page 2, the last of the three, where the right arrow
        // hides and the left one shows.
        viewer.findViewById(R.id.rightArrowGallery).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.INVISIBLE, viewer.findViewById(R.id.rightArrowGallery).getVisibility());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.leftArrowGallery).getVisibility());
        assertSamePicture(photo("foto3.jpg"), saved(save, 2));
        // Each save ends with the download toast.
        assertEquals(app.getString(R.string.downloadText), ShadowToast.getTextOfLatestToast());

        viewer.findViewById(R.id.topBackHeader).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void aDoubleTapZoomsTheShownPhotoAndAnotherFitsItAgain() {
        // As the gallery list opens its first gallery.
        Intent intent = new Intent(app, GaleriaActivityInterior.class);
        intent.putExtra("title", "Taller de pintura");
        intent.putExtra("attachement", FOTOS);
        GaleriaActivityInterior viewer = start(GaleriaActivityInterior.class, intent);
        waitFor("the photos", () -> viewer.findViewById(R.id.downloadGallery).getVisibility() == View.VISIBLE);
        TouchImageView photo = (TouchImageView) ((ViewPager) viewer.findViewById(R.id.galleryArea)).getChildAt(0)
                .findViewById(R.id.imageView);
        assertNotNull(photo.getDrawable());
        // The fitted scale is read from the image matrix before any tap, as the base for both
        // checks below.
        float fitted = scale(photo);

        doubleTap(photo);
        // The first double tap zooms to 2.5 times the fitted scale and the second returns to it;
        // for example a fitted scale of 0.4 gives 1.0, then 0.4 again.
        assertEquals(fitted * 2.5f, scale(photo), 0.001f);
        doubleTap(photo);
        assertEquals(fitted, scale(photo), 0.001f);
    }

    @Test
    public void theAudioPlayerPlaysTheDownloadedMp3WithItsNameAndTimesPausesAndSeeks() {
        // Robolectric's MediaPlayer plays the downloaded file as a sound of 90 seconds.
        File mp3 = new File(new File(app.getExternalCacheDir(), Constants.K_AUDIO_FILE), "audio.mp3");
        // MediaInfo(90000, 0) gives the file 90,000 ms with no preparation delay, which the screen
        // shows as 01:30.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(mp3)), new ShadowMediaPlayer.MediaInfo(90000, 0));
        // A one-element array lets the create listener's lambda hand the new player back to the
        // test.
        MediaPlayer[] created = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> created[0] = mediaPlayer);

        ActivityController<AudioPlayer> screen = Robolectric.buildActivity(AudioPlayer.class, player()).setup();
        AudioPlayer player = screen.get();
        // The player layout turns visible once the download is done and playback is ready.
        waitFor("the player", () -> player.findViewById(R.id.audio_layout).getVisibility() == View.VISIBLE);
        assertTrue(mp3.length() > 0);
        assertEquals("audio.mp3", ((TextView) player.findViewById(R.id.audio_name)).getText().toString());
        assertEquals("00:00", ((TextView) player.findViewById(R.id.current_time)).getText().toString());
        assertEquals("01:30", ((TextView) player.findViewById(R.id.total_time)).getText().toString());
        assertTrue(created[0].isPlaying());

        ImageView playPause = player.findViewById(R.id.play_pause_button);
        playPause.performClick();
        assertFalse(created[0].isPlaying());
        // Pausing swaps the button's icon to the play drawable, checked by the resource it was
        // created from.
        assertEquals(R.drawable.ic_action_play, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        playPause.performClick();
        assertTrue(created[0].isPlaying());

        // Seeking the paused player plays from there, and its time goes on.
        playPause.performClick();
        SeekBar bar = player.findViewById(R.id.audio_seekbar);
        // The tap lands halfway along the track between the paddings, where the thumb's range
        // lies: 50% of 90,000 ms is 45,000 ms, checked to within 500 ms.
        float middle = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 2f;
        touch(bar, middle, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertEquals(45000, created[0].getCurrentPosition(), 500);
        assertEquals("00:45", ((TextView) player.findViewById(R.id.current_time)).getText().toString());
        assertTrue(created[0].isPlaying());
        // Advancing the main looper two seconds lets the screen's timer move the shown time past
        // 00:45.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotEquals("00:45", ((TextView) player.findViewById(R.id.current_time)).getText().toString());

        // Leaving releases the player.
        player.findViewById(R.id.topBackHeader).performClick();
        // Driving the lifecycle through to destroy must leave the player in the END state, that
        // is, released.
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(created[0]).getState());
    }

    @Test
    public void backDuringTheMp3sDownloadCancelsItAndNothingPlays() {
        List<Runnable> held = new ArrayList<>();
        // AsyncTask work is held in this list rather than run, so the download has not started
        // when back is pressed.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        MediaPlayer[] created = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> created[0] = mediaPlayer);

        AudioPlayer player = start(AudioPlayer.class, player());
        player.findViewById(R.id.topBackHeader).performClick();
        assertTrue(player.isFinishing());
        // Running the held work after the screen has finished, then idling the main looper for its
        // results, shows the cancelled download neither leaves a file nor creates a player.
        held.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(new File(new File(app.getExternalCacheDir(), Constants.K_AUDIO_FILE), "audio.mp3").exists());
        assertNull(created[0]);
    }

    @Test
    public void anMp3MissingAtTheServerGivesTheToastAndClosesThePlayer() {
        // Replaces the attachment with a path the server does not have.
        Intent missing = player().putExtra("attachment", "archivos/lospinos/mensajes/ninguno.mp3");
        AudioPlayer player = start(AudioPlayer.class, missing);
        waitFor("the player to close", player::isFinishing);
        assertEquals(app.getString(R.string.downloadError), ShadowToast.getTextOfLatestToast());
        // The player layout never turns visible when the download fails.
        assertEquals(View.INVISIBLE, player.findViewById(R.id.audio_layout).getVisibility());
    }

    /** Robolectric's MediaStore gives a blank picture for any address: here the real one reads the photo. */
    @Implements(MediaStore.Images.Media.class)
    public static class RealMediaBitmaps {
        /**
         * Hands the call to the real MediaStore code through the reflector below.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            return reflector(MediaReflector.class).getBitmap(resolver, uri);
        }
    }

    @ForType(MediaStore.Images.Media.class)
    interface MediaReflector {
        @Static
        @Direct
        Bitmap getBitmap(ContentResolver resolver, Uri uri);
    }

    /** The gallery list as the side menu and the home slider open it, once it shows. */
    private ListView galleries() {
        // Returns the inner ListView of the pull-to-refresh wrapper, which holds the header views,
        // once the list shows.
        GaleriaActivity galerias = start(GaleriaActivity.class, new Intent(app, GaleriaActivity.class));
        PullToRefreshListView list = galerias.findViewById(R.id.galeriaListView);
        waitFor("the galleries", () -> list.getVisibility() == View.VISIBLE);
        return list.getRefreshableView();
    }

    /** The player as a tutor's message with an mp3 opens it (ChatListAdapter). */
    private Intent player() {
        Intent reproductor = new Intent(app, AudioPlayer.class);
        // Started with a new-task flag as from an adapter's context.
        reproductor.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        reproductor.putExtra("attachment", MP3);
        return reproductor;
    }

    private View row(ListView list, int position) {
        // Renders a fresh row with no view to reuse, offset past the headers so position 0 is the
        // first gallery.
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private Bitmap photo(String name) {
        // Cached photos use the same slash-free naming as the thumbnail, under the
        // Constants.K_IMAGE_FILE dir.
        return BitmapFactory.decodeFile(new File(new File(app.getExternalCacheDir(), Constants.K_IMAGE_FILE),
                "archivoslospinosgalerias501" + name).getPath());
    }

    /** Clicks save and returns the picture written to the device's n-th new media record. */
    private Bitmap saved(View save, int n) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        shadowOf(app.getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(n)), out);
        save.performClick();
        return BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
    }

    private void assertSamePicture(Bitmap expected, Bitmap actual) {
        assertNotNull(actual);
        // sameAs compares size, config and every pixel.
        assertTrue(expected.sameAs(actual));
    }

    private float scale(ImageView view) {
        // The image matrix is 3 by 3, so nine values; MSCALE_X holds the horizontal scale.
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void doubleTap(View view) {
        // Two down and up pairs at the view's horizontal centre.
        touch(view, view.getWidth() / 2f, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN,
                MotionEvent.ACTION_UP);
    }

    /** The finger's actions at x, 60 ms apart, and the time for what they set off. */
    private void touch(View view, float x, int... actions) {
        // Every event shares the down time t, and event i is stamped t + 60·i ms, so a double
        // tap's four events fall at t, t+60, t+120 and t+180.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + 60 * i, actions[i], x, view.getHeight() / 2f, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        // Sleeping moves the clock past the gesture so callbacks it posted with a delay are due
        // when the main looper is idled.
        SystemClock.sleep(400);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
