/*
 * Shows a full-screen preroll for the Underwriting passed in the launching intent. A video preroll
 * plays in the app's shared audio service, which draws into this screen's container; otherwise a
 * web view shows the visual ad. Callbacks registered on that player close the screen when playback
 * moves past the ad, fails or ends, and hide the progress bar once video is ready. Skip, a tap on
 * the video and a display timer also finish the activity, and onDestroy detaches the callbacks and
 * the video container.
 */
package com.calravel.pra.player.preroll;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.calravel.App;
import com.calravel.R;
import com.calravel.app.BaseActivity;
import com.calravel.commons.android.app.LocalIntentStarter;
import com.calravel.player.SbtMediaItem;
import com.calravel.player.SbtMediaSource;
import com.calravel.player.SbtPlayer;
import com.calravel.player.SbtPlayerException;
import com.calravel.pma.feature.main.view.UnderwritingView;
import com.calravel.pra.metrics.google.UnderwritingOpParams;
import com.calravel.pra.player.Player;
import com.calravel.rbm.data.Underwriting;
import com.calravel.rbm.data.VisualAd;
import com.calravel.rbm.impl.TimeUtils;

public class PrerollActivity extends BaseActivity implements
        View.OnClickListener, View.OnTouchListener {
    /**
     * Packs the underwriting into the intent under EXTRA_UNDERWRITING, which onCreate reads back.
     */
    public static LocalIntentStarter starter(final Underwriting underwriting) {
        Intent intent = new Intent().putExtra(EXTRA_UNDERWRITING, underwriting);
        return new LocalIntentStarter(PrerollActivity.class, intent);
    }

    public static final String EXTRA_UNDERWRITING = "com.calravel.extra.UNDERWRITING";
    private static final String TAG = "PrerollActivity";
    private Underwriting mUnderwriting;
    private final Player.Callback hideProgressOnReady = new MediaReadyCallback();
    private final Player.Callback closeOnItemTransition = new ItemTransitionCallback();
    private Player videoPlayer;
    private VisualAd mVisualAd;
    private boolean adIsOpening;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Set before super.onCreate so that isAllowedToRotate already sees it if the base class
        // consults it during creation.
        mUnderwriting = (Underwriting) getIntent().getSerializableExtra(EXTRA_UNDERWRITING);
        super.onCreate(savedInstanceState);
        // With no underwriting, or when already finishing, no layout, listeners or callbacks are
        // set up.
        if (null != mUnderwriting && !isFinishing()) {
            setContentView(R.layout.activity_preroll);

            final View view = findViewById(R.id.skip);
            // The skip button keeps its layout visibility and gets no listener unless the ad is
            // skippable.
            if (mUnderwriting.isSkippable()) {
                view.setVisibility(View.VISIBLE);
                view.setOnClickListener(this);
            }

            // Registered for either preroll kind, while onDestroy removes it unconditionally.
            if (mUnderwriting.hasAudioPreroll() || mUnderwriting.hasVideoPreroll()) {
                App.getAudioService().addCallback(closeOnItemTransition);
            }

            if (mUnderwriting.hasVideoPreroll()) {
                // mVisualAd is assigned only on this video path, and openAd and
                // createUnderwritingMetrics read it.
                mVisualAd = selectProperVisual(mUnderwriting);

                final FrameLayout videoContainer = findViewById(R.id.videoView);
                final Player player = App.getAudioService();

                videoContainer.setOnTouchListener(this);
                videoContainer.setVisibility(View.VISIBLE);
                // The shared player renders video into this container, and onDestroy resets it to
                // null so the player stops drawing into this activity's view.
                player.setVisualOutContainer(videoContainer);

                player.addCallback(hideProgressOnReady);
                player.setUseController(false);
                videoPlayer = player;

                App.ctx().metrics().analytics().underwritingImpression(createUnderwritingMetrics());
            } else if (mUnderwriting.hasAnyVisualAd()) {
                loadWebPage();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (videoPlayer != null) {
            videoPlayer.removeCallback(hideProgressOnReady);
            videoPlayer.setVisualOutContainer(null);
        }
        App.getAudioService().removeCallback(closeOnItemTransition);

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // impossible
    }

    @Override
    protected boolean isAllowedToRotate() {
        // Because && binds tighter than ||, a video preroll always allows rotation, and otherwise
        // the base class decides.
        return null != mUnderwriting && mUnderwriting.hasVideoPreroll() || super.isAllowedToRotate();
    }

    @Override
    public void onClick(final View view) {
        final int id = view.getId();

        switch (id) {
            case R.id.skip:
                // The skip metric is sent before the player moves on, so it describes the ad being
                // skipped.
                App.ctx().metrics().analytics().underwritingSkip(getSkipMetrics());
                App.getAudioService().skipToNext();
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        switch (v.getId()) {
            case R.id.videoView:
                // Every touch event on the video, not just a tap, lands here, so openAd relies on
                // its adIsOpening guard.
                openAd();
                return true;

            default:
                return false;
        }
    }

    private void loadWebPage() {
        final UnderwritingView webView = findViewById(R.id.webView);
        webView.setVisibility(View.INVISIBLE);
        webView.setAdType(VisualAd.Type.FULL);

        // Once loaded, the web view waits 1 s and then fades in over 2 s; the visibility check
        // keeps a repeated load from restarting the fade.
        webView.setOnLoadedListener(() -> {
            if (webView.getVisibility() != View.VISIBLE) {
                webView.postDelayed(() -> {
                    final Animation animation = new AlphaAnimation(0, 1);
                    animation.setInterpolator(new DecelerateInterpolator());
                    animation.setDuration(2000L);

                    webView.setVisibility(View.VISIBLE);
                    webView.startAnimation(animation);

                    hideProgress();
                }, 1000L);
            }
        });
        // Posted so that the content loads on a later pass of the view's message queue, after the
        // loaded listener is in place.
        webView.post(() -> webView.setUnderwriting(mUnderwriting, "Fullscreen"));

        // With an audio preroll, the player callbacks close the screen. Otherwise a timer does: a
        // display duration of 0 means 10 s, so 0 gives TimeUtils.seconds(10), while 15 gives
        // TimeUtils.seconds(15).
        if (!mUnderwriting.hasAudioPreroll()) {
            int displayDuration = mUnderwriting.getDisplayDuration();
            final long delay = TimeUtils.seconds((displayDuration == 0) ? 10 : displayDuration);
            webView.postDelayed(this::closeScreen, delay);
        }
    }

    private void openAd() {
        // Guards against repeated touch events opening the click URL several times.
        if (adIsOpening) {
            return;
        }
        adIsOpening = true;

        final String uri = mVisualAd.getClickUrl();
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        App.ctx().metrics().analytics().underwritingClick(createUnderwritingMetrics());
        // Advances the player past the ad, since the screen is closing.
        App.getAudioService().skipToNext();

        closeScreen();
    }

    void closeScreen() {
        finish();
    }

    private class ItemTransitionCallback implements Player.Callback {

        @Override
        public void onItemTransition(SbtMediaSource movingMediaSource, SbtMediaItem playingMediaItem, int index) {
            // The item is compared by reference with Player.AD_INFO, and any other item means the
            // ad is over.
            if (playingMediaItem.getSbtMediaInfo() != Player.AD_INFO) {
                closeScreen();
            }
        }

        @Override
        public void onError(SbtPlayerException ex) {
            // On a player error, the ad is skipped and the screen closes.
            App.getAudioService().skipToNext();
            closeScreen();
        }

        @Override
        public void onPlayerStateChanged(SbtPlayer.PlaybackState playbackState, boolean playWhenReady) {
            switch (playbackState) {
                case ENDED:
                    closeScreen();
                    break;
            }
        }

    }

    private class MediaReadyCallback implements Player.Callback {

        @Override
        public void onPlayerStateChanged(SbtPlayer.PlaybackState playbackState, boolean playWhenReady) {
            // Reaching READY means video frames are available, so the spinner can go.
            switch (playbackState) {
                case READY:
                    hideProgress();
                    break;
            }
        }

    }

    /**
     * Prefers the first full-type visual and falls back to the first one; an empty list makes
     * get(0) throw IndexOutOfBoundsException.
     */
    public static VisualAd selectProperVisual(Underwriting underwriting) {
        for (final VisualAd item : underwriting.getVisualAds()) {
            if (item.isFull()) {
                return item;
            }
        }
        return underwriting.getVisualAds().get(0);
    }

    void hideProgress() {
        findViewById(R.id.progress_bar).setVisibility(View.GONE);
    }

    private UnderwritingOpParams createUnderwritingMetrics() {
        return new UnderwritingOpParams(mVisualAd.extras(), "Fullscreen", null);
    }

    /**
     * For video, the metrics come from mVisualAd; for the web path, they come from the ad the web
     * view currently has selected.
     */
    private UnderwritingOpParams getSkipMetrics() {
        if (mUnderwriting.hasVideoPreroll()) {
            return createUnderwritingMetrics();
        }

        final UnderwritingView webView = findViewById(R.id.webView);
        return new UnderwritingOpParams(webView.getSelectedAd().extras(), "Fullscreen", null);
    }
}
