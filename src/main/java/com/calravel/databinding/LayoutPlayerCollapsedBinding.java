/*
 * Holds the collapsed player bar under a LinearLayout root: a buffer progress bar, a play/pause
 * container with its image, a switch-to-live control and an expand control. Instances are created
 * only by bind, from an already inflated view.
 */
package com.calravel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;

public final class LayoutPlayerCollapsedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBarBufferProgress;

  @NonNull
  public final View playPauseContainer;

  @NonNull
  public final ImageView playPause;

  @NonNull
  public final View switchToLive;

  @NonNull
  public final View expand;

  private LayoutPlayerCollapsedBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressBarBufferProgress,
      @NonNull View playPauseContainer,
      @NonNull ImageView playPause,
      @NonNull View switchToLive,
      @NonNull View expand) {
    this.rootView = rootView;
    this.progressBarBufferProgress = progressBarBufferProgress;
    this.playPauseContainer = playPauseContainer;
    this.playPause = playPause;
    this.switchToLive = switchToLive;
    this.expand = expand;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlayerCollapsedBinding bind(@NonNull View rootView) {
    // The root is cast to LinearLayout, while playPauseContainer, switchToLive and expand are kept
    // as plain Views with no cast, so those ids may be of any view type; the other two lookups
    // throw ClassCastException on a type mismatch.
    return new LayoutPlayerCollapsedBinding((LinearLayout) rootView,
        (ProgressBar) rootView.findViewById(R.id.progress_bar_buffer_progress),
        rootView.findViewById(R.id.play_pause_container),
        (ImageView) rootView.findViewById(R.id.play_pause),
        rootView.findViewById(R.id.switch_to_live),
        rootView.findViewById(R.id.expand));
  }
}
