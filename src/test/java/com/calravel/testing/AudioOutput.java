package com.calravel.testing;

import android.media.AudioTrack;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * A device's audio output. Robolectric's AudioTrack counts each written frame as played at once, so a minute of
 * audio ends in a blink: here the written frames play at the track's sample rate on the clock, and not while paused.
 */
@Implements(AudioTrack.class)
public class AudioOutput extends ShadowAudioTrack {
    @RealObject
    private AudioTrack track;
    private long played;
    private long since = -1;

    @Implementation
    @Override
    protected int getPlaybackHeadPosition() {
        final long now = SystemClock.uptimeMillis();
        final int written = super.getPlaybackHeadPosition();
        // Adds the elapsed milliseconds times the sample rate over 1000, capped at the frames
        // written. For example, 500 ms at 44100 Hz adds 22050 frames. While since is -1 the track
        // is not playing, and nothing is added.
        played = Math.min(written, played + (since < 0 ? 0 : (now - since) * track.getSampleRate() / 1000));
        // Restarts the interval at now, so each call counts only the time since the last one. A
        // since of -1 stays -1, so paused time never counts.
        since = since < 0 ? -1 : now;
        return (int) played;
    }

    @Implementation
    @Override
    protected void play() {
        super.play();
        // A second play() while playing keeps the interval already running.
        since = since < 0 ? SystemClock.uptimeMillis() : since;
    }

    @Implementation
    protected void native_pause() {
        // Counts the frames played up to the pause before the clock stops.
        getPlaybackHeadPosition();
        since = -1;
    }

    @Implementation
    @Override
    protected void flush() {
        super.flush();
        played = 0;
    }
}
