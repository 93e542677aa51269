/*
 * Downloads the audio file named by the "attachment" extra and then plays it with a seek bar, a
 * play/pause button and elapsed/total time labels. initializeViews shows progress dialog 0 and
 * starts DownloadFileFromURL. When the download calls onDownloadFileCallbackResult, the dialog
 * closes, a MediaPlayer is created from mUri and the listeners are attached. A Handler task polls
 * the playback position every INTERVAL ms to move the bar and the label, and mDragging keeps that
 * polling from overwriting a user drag. Back stops the polling and the player, and onDestroy
 * releases the player.
 */
package com.dallanex.android.view.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dallanex.android.R;
import com.dallanex.android.tasks.DownloadFileFromURL;

/**
 * Actividad local para la reproducción de ficheros MP3
 */
public class AudioPlayer extends DallaNexBaseActivity implements View.OnClickListener, DownloadFileFromURL.DownloadFileCallback {
    /*Fields*/
    public String mUrl;
    private ImageView mBackButton;
    private FrameLayout mBackButtonBox;
    SeekBar mSeekBar;
    TextView mFilename;
    TextView mCurrentTime;
    TextView mTotalTime;
    ImageButton mPauseButton;
    ProgressBar mLoadingProgressBar;
    RelativeLayout mAudioLayout;
    private MediaPlayer mediaPlayer;
    private Handler mHandler = new Handler();
    /**
     * True only while the user holds the seek bar thumb; it gates both seeking and the polling
     * updates.
     */
    private boolean mDragging = false;
    /**
     * Length in milliseconds and also the upper bound for updateTextView; it is 0 until the
     * download callback sets it.
     */
    private int totalDuration;
    public Uri mUri;
    public String mAudioFilename;
    /**
     * Poll period in milliseconds, which gives ten position updates per second.
     */
    private static final int INTERVAL = 100;
    private ProgressDialog mDialog;
    /**
     * Kept so onBackPressed can cancel a download that is still running.
     */
    private DownloadFileFromURL mDownloadFileFromURL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, because Android rejects window features requested later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_audio_player);
        initializeViews();
    }

    /**
     * There is no web-service data to fetch here; the download is started from initializeViews
     * instead.
     */
    @Override
    public void fetchData() {
    }

    /**
     * Inicializar las variables donde referenciamos nuestari views
     */
    private void initializeViews() {
        mSeekBar = (SeekBar) findViewById(R.id.audio_seekbar);
        mFilename = (TextView) findViewById(R.id.audio_name);
        mCurrentTime = (TextView) findViewById(R.id.current_time);
        mTotalTime = (TextView) findViewById(R.id.total_time);
        mPauseButton = (ImageButton) findViewById(R.id.play_pause_button);
        mLoadingProgressBar = (ProgressBar) findViewById(R.id.audioProgressBar);
        mAudioLayout = (RelativeLayout) findViewById(R.id.audio_layout);
        mUrl = getIntent().getStringExtra("attachment");
        initilizeHeaderTitle(getString(R.string.audioActivityHeaderText));
        /*Inicializar back*/
        mBackButtonBox = (FrameLayout) findViewById(R.id.topBackHeader);
        mBackButtonBox.setOnClickListener(this);
        mBackButton = (ImageView) findViewById(R.id.header_back);
        // The inline progress bar is hidden and the modal dialog is shown in its place while
        // downloading.
        mLoadingProgressBar.setVisibility(View.INVISIBLE);
        // Dialog id 0 creates mDialog through onCreateDialog before the download starts, so the
        // callback's isShowing check has a dialog to test.
        showDialog(0);
        /**
         * Ejecuto descarga del mp3 para la reproducción
         */
        mDownloadFileFromURL = (DownloadFileFromURL) new DownloadFileFromURL(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mUrl);
    }

    /**
     * playAudio must run before getDuration, because it is what creates mediaPlayer.
     */
    @Override
    public void onDownloadFileCallbackResult() {
        /*Cuando la descarga finaliza, ya tengo el mp3 y lo reproduzco*/
        if(mDialog.isShowing()) {
            dismissDialog(0);
        }
        mAudioLayout.setVisibility(View.VISIBLE);
        /*Reproducción del audio*/
        playAudio(mUri);
        /*Actualización datos interfaz*/
        mFilename.setText(mAudioFilename);
        totalDuration = mediaPlayer.getDuration();
        // The bar works in milliseconds, so its progress equals the player position directly.
        mSeekBar.setMax(totalDuration);
        updateTextView(mTotalTime, totalDuration);
        // Starts the polling; the start call inside it has no further effect on a player that is
        // already playing.
        startRepeatingTask();
        /*Gestión del botón back*/
        mBackButtonBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mBackButton.setColorFilter(getResources().getColor(R.color.gray_dark), PorterDuff.Mode.MULTIPLY);
                        break;

                    case MotionEvent.ACTION_UP:
                        mBackButton.setColorFilter(null);
                        break;

                    default:
                        break;
                }
                return false;
            }
        });
        /*Click - Botón Play/Pause*/
        mPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePausePlay();
            }
        });

        /*Implementación de Seek*/
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Only user drags seek and restart playback and its polling task. Progress set by
                // the polling task arrives with mDragging false, so it never feeds back into seekTo.
                if (mDragging) {
                    mediaPlayer.seekTo(progress);
                    startRepeatingTask();
                    mPauseButton.setImageResource(R.drawable.ic_action_pause);
                }
                // The elapsed label follows every progress change, whether it comes from a drag or
                // from polling.
                updateTextView(mCurrentTime, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mDragging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mDragging = false;
            }
        });

        /*Cuando acaba la canción*/
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Pauses and pins the bar and the label at the full duration, so the button shows
                // play again.
                mediaPlayer.pause();
                updateTextView(mCurrentTime, totalDuration);
                mSeekBar.setProgress(totalDuration);
                mPauseButton.setImageResource(R.drawable.ic_action_play);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if(view == mBackButtonBox) {
            onBackPressed();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only id 0 is handled, and any other id yields no dialog.
        switch(id) {
            case 0:
                mDialog = new ProgressDialog(this);
                mDialog.setMessage(getString(R.string.downloadData));
                mDialog.setCancelable(true);
                mDialog.show();
                return mDialog;
            default:
                return null;
        }
    }

    @Override
    public void onBackPressed() {
        /*Si el botón back es presionado mientras el fichero mp3 se está descargando, cancelar tarea*/
        if(mDownloadFileFromURL.getStatus() == AsyncTask.Status.RUNNING) {
            mDownloadFileFromURL.cancel(true);
        }
        // Stops the polling and the player before the activity finishes.
        stopRepeatingTask();
        finish();
    }

    /**
     * Reproducción de audio MP3
     */
    private void playAudio(Uri uri) {
        // create returns an already prepared player, so start can follow at once.
        mediaPlayer = MediaPlayer.create(this, uri);
        mediaPlayer.setLooping(false);
        mediaPlayer.start();
    }

    /*
       * Actualizar Play a Pause y viceversa
       */
    private void updatePausePlay() {
        // Pausing removes the polling task; resuming goes through startRepeatingTask, which
        // restarts both the polling and the player.
        if(mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mHandler.removeCallbacks(mHandlerTask);
                mPauseButton.setImageResource(R.drawable.ic_action_play);
                mediaPlayer.pause();
            } else {
                startRepeatingTask();
                mPauseButton.setImageResource(R.drawable.ic_action_pause);
            }
        }
    }

    /**
     * Actualizar la duración
     */
    private void updateTextView(TextView tv, int duration) {
        /*Pasar a minutos y segundos*/
        int minutes = duration / 60000;
        int seconds = (duration % 60000) / 1000;
        String durationText;
        /*Concatenar valor a 00*/
        if (seconds < 10) {
            durationText = "0" + seconds;
        } else {
            durationText = "" + seconds;
        }
        if (minutes < 10) {
            durationText = "0" + minutes + ":" + durationText;
        } else {
            durationText = minutes + ":" + durationText;
        }
        /*Sólo los valores menores o iguales a la duración total del MP3 se muestran*/
        if (duration <= totalDuration) {
            tv.setText(durationText);
        }
    }

    /**
     * Handler que permite actualizar la duración del MP3 en tiempo de ejecución
     */
    private Runnable mHandlerTask = new Runnable() {
        @Override
        public void run() {
            int value = mediaPlayer.getCurrentPosition();
            if (!mDragging) {
                mSeekBar.setProgress(value);
                updateTextView(mCurrentTime, value);
            }
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    /**
     * Metodos para iniciar o parar el Handler
     */
    private void startRepeatingTask() {
        // One polling task at a time: a running one is removed before it starts again.
        mHandler.removeCallbacks(mHandlerTask);
        // A direct run gives an immediate update, and that run then posts the next one.
        mHandlerTask.run();
        mediaPlayer.start();
    }

    /**
     * stop, unlike pause, needs the player prepared again before a later start; it is called only
     * from onBackPressed just before finish.
     */
    private void stopRepeatingTask() {
        mHandler.removeCallbacks(mHandlerTask);
        if(mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mHandlerTask);
        if (mediaPlayer != null) {
            // Frees the player's resources; the polling is removed first so the task does not read
            // a released player.
            mediaPlayer.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        /*Sólo pausar si se está reproduciendo*/
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            updatePausePlay();
        }
    }

}
