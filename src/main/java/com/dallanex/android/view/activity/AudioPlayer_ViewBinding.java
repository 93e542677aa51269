/*
 * Binds seven views of the audio player screen to fields of an AudioPlayer, then clears them
 * again. The one-argument constructor searches the window's decor view. The two-argument
 * constructor looks up each required view by id and type. Calling unbind nulls the stored target
 * and all seven fields, so each binding can be released only once.
 */
package com.dallanex.android.view.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dallanex.android.R;

public class AudioPlayer_ViewBinding implements Unbinder {
    private AudioPlayer target;

    public AudioPlayer_ViewBinding(AudioPlayer target) {
        this(target, target.getWindow().getDecorView());
    }

    public AudioPlayer_ViewBinding(AudioPlayer target, View source) {
        this.target = target;
        // Each lookup fails if the id is absent or the view has another type, and the quoted field
        // name labels that failure.
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.audio_seekbar, "field 'mSeekBar'", SeekBar.class);
        target.mFilename = Utils.findRequiredViewAsType(source, R.id.audio_name, "field 'mFilename'", TextView.class);
        target.mCurrentTime = Utils.findRequiredViewAsType(source, R.id.current_time, "field 'mCurrentTime'", TextView.class);
        target.mTotalTime = Utils.findRequiredViewAsType(source, R.id.total_time, "field 'mTotalTime'", TextView.class);
        target.mPauseButton = Utils.findRequiredViewAsType(source, R.id.play_pause_button, "field 'mPauseButton'", ImageButton.class);
        target.mLoadingProgressBar = Utils.findRequiredViewAsType(source, R.id.audioProgressBar, "field 'mLoadingProgressBar'", ProgressBar.class);
        target.mAudioLayout = Utils.findRequiredViewAsType(source, R.id.audio_layout, "field 'mAudioLayout'", RelativeLayout.class);
    }

    public void unbind() {
        AudioPlayer target = this.target;
        if (target == null) {
            // A second unbind call ends up here because the first call set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The reference is cleared before the fields are nulled, which marks this binding as
            // spent for any later call.
            this.target = null;
            target.mSeekBar = null;
            target.mFilename = null;
            target.mCurrentTime = null;
            target.mTotalTime = null;
            target.mPauseButton = null;
            target.mLoadingProgressBar = null;
            target.mAudioLayout = null;
        }
    }
}
