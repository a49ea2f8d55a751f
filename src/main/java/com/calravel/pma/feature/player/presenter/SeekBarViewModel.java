/*
 * Turns the player's timeline callbacks into LiveData for a seek bar: position, buffered end and
 * duration in whole seconds, elapsed-time labels and an enabled state. startListen and stopListen
 * are meant to be paired, and they pass the same listener object. While registered, each callback
 * rewrites every value except the text color, unless listenToTimelineChange is false.
 * isAtHeadOfLive returns the result of the most recent callback.
 */
package com.calravel.pma.feature.player.presenter;

import android.text.format.DateUtils;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.calravel.R;
import com.calravel.commons.android.app.Ctx;
import com.calravel.pma.feature.main.interactor.ConfigurationRepo;
import com.calravel.pma.feature.main.interactor.SelectedChannelIdRepo;
import com.calravel.pra.player.Player;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

@HiltViewModel
public class SeekBarViewModel extends ViewModel {
    private final Player player;
    /**
     * Starts disabled, so the bar can't be dragged before the first callback reports a duration.
     */
    private final MutableLiveData<SeekBarState> seekBarState = new MutableLiveData<>(SeekBarState.SEEK_BAR_STATE_DISABLED);
    private final MutableLiveData<Seconds> seekCurrentPos = new MutableLiveData<>();
    private final MutableLiveData<Seconds> seekMaxPos = new MutableLiveData<>();
    private final MutableLiveData<Seconds> seekAvailablePos = new MutableLiveData<>();
    private final MutableLiveData<CharSequence> leftText = new MutableLiveData<>();
    private final MutableLiveData<CharSequence> rightText = new MutableLiveData<>();
    private final MutableLiveData<Integer> seekTextColor = new MutableLiveData<>();
    /**
     * Kept in a field so unregistering passes the same object that was registered. A new method
     * reference each time need not be the same instance.
     */
    private final Player.OnTimelineChangeListener timelineListener = this::onTimelineChange;
    /**
     * False until the first callback.
     */
    private boolean atHeadOfLive;
    /** False while the user drags the thumb. */
    public boolean listenToTimelineChange = true;

    @Inject
    public SeekBarViewModel(Player player, SelectedChannelIdRepo selectedChannelIdRepo,
            ConfigurationRepo configurationRepo) {
        this.player = player;
        // Set once here; nothing in this class changes it later.
        seekTextColor.setValue(ContextCompat.getColor(Ctx.get(), R.color.player_control_normal));
    }

    public enum SeekBarState {
        SEEK_BAR_STATE_DISABLED,
        SEEK_BAR_STATE_READ_ONLY,
        SEEK_BAR_STATE_ENABLED
    }

    public static class Seconds {
        public final int value;

        public Seconds(int value) {
            this.value = value;
        }
    }

    public LiveData<SeekBarState> getSeekBarState() {
        return seekBarState;
    }

    public LiveData<Seconds> getSeekCurrentPos() {
        return seekCurrentPos;
    }

    public LiveData<Seconds> getSeekMaxPos() {
        return seekMaxPos;
    }

    public LiveData<Seconds> getSeekAvailablePos() {
        return seekAvailablePos;
    }

    public LiveData<CharSequence> getLeftText() {
        return leftText;
    }

    public LiveData<CharSequence> getRightText() {
        return rightText;
    }

    public LiveData<Integer> getSeekTextColor() {
        return seekTextColor;
    }

    public boolean isAtHeadOfLive() {
        return atHeadOfLive;
    }

    public void startListen() {
        player.registerOnTimelineChangeListener(timelineListener);
    }

    public void stopListen() {
        player.unregisterOnTimelineChangeListener(timelineListener);
    }

    public void onUserSeekTo(Seconds position) {
        // Converts seconds to milliseconds. The long literal keeps the product from overflowing
        // int: 3,000,000 s is 3e9 ms, which is past Integer.MAX_VALUE.
        player.seekTo(position.value * 1000L);
    }

    private void onTimelineChange(long position, boolean positionChanged, long duration, boolean durationChanged,
            long buffered, boolean bufferedChanged) {
        // While the user drags, updates are dropped so the thumb isn't moved under the finger.
        // Values stay as they were until the first callback after the flag is set true again.
        if (!listenToTimelineChange) {
            return;
        }
        // A zero or negative duration counts as unknown length.
        final boolean known = duration > 0;
        // Live with the length unknown, or live with the position at or past the end. With a
        // duration of 120000 ms, position 120000 is at the head and 90000 is not.
        atHeadOfLive = player.isLiveMode() && (!known || position >= duration);
        seekBarState.setValue(known ? SeekBarState.SEEK_BAR_STATE_ENABLED : SeekBarState.SEEK_BAR_STATE_DISABLED);
        // Fractions are truncated: a duration of 125400 ms gives 125 s.
        seekMaxPos.setValue(new Seconds((int) (duration / 1000)));
        // The buffered end is capped at the duration, so a buffer of 130 s on a 125 s timeline
        // shows 125.
        seekAvailablePos.setValue(new Seconds((int) (Math.min(buffered, duration) / 1000)));
        // Negative positions clamp to 0.
        seekCurrentPos.setValue(new Seconds((int) (Math.max(position, 0) / 1000)));
        // formatElapsedTime gives MM:SS or H:MM:SS, for example 125 s becomes "02:05". null is
        // posted when the length is unknown.
        leftText.setValue(known ? DateUtils.formatElapsedTime(position / 1000) : null);
        rightText.setValue(known ? DateUtils.formatElapsedTime(duration / 1000) : null);
    }
}
