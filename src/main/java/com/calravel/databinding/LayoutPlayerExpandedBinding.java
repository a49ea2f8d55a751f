/*
 * Holds typed references to the views of the expanded player layout, found once from its root so
 * callers need no repeated findViewById calls. The static bind method looks up every child by its
 * id, casts it to its view type and passes it to the private constructor. The separator under the
 * seek bar is wrapped in its own binding, and getRoot hands back the LinearLayout that bind was
 * given.
 */
package com.calravel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentContainerView;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;
import com.calravel.pma.feature.player.view.HoloCircularProgressBar;

public final class LayoutPlayerExpandedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closePanelIcon;

  @NonNull
  public final ImageView switchToLive;

  @NonNull
  public final MediaRouteButton mediaRouteButton;

  @NonNull
  public final View sharePanel;

  @NonNull
  public final HoloCircularProgressBar holoCircularBufferProgress;

  @NonNull
  public final View playerControls;

  @NonNull
  public final ImageView prevBtn;

  @NonNull
  public final ImageView prev;

  @NonNull
  public final ImageView playPause;

  @NonNull
  public final ImageView stop;

  @NonNull
  public final ImageView next;

  @NonNull
  public final ImageView nextBtn;

  /**
   * A fragment container: the field reaches the container view, not the fragment shown inside it.
   */
  @NonNull
  public final FragmentContainerView seekBar;

  /**
   * A nested binding over the separator's included layout rather than a plain view; its own views
   * are reached through that binding's fields.
   */
  @NonNull
  public final LayoutPlayerSeparatorBinding seekBarSeparator;

  /**
   * Private, so instances come only from bind, which has already resolved every view; all fields
   * are final, so the references never change after binding.
   */
  private LayoutPlayerExpandedBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closePanelIcon,
      @NonNull ImageView switchToLive,
      @NonNull MediaRouteButton mediaRouteButton,
      @NonNull View sharePanel,
      @NonNull HoloCircularProgressBar holoCircularBufferProgress,
      @NonNull View playerControls,
      @NonNull ImageView prevBtn,
      @NonNull ImageView prev,
      @NonNull ImageView playPause,
      @NonNull ImageView stop,
      @NonNull ImageView next,
      @NonNull ImageView nextBtn,
      @NonNull FragmentContainerView seekBar,
      @NonNull LayoutPlayerSeparatorBinding seekBarSeparator) {
    this.rootView = rootView;
    this.closePanelIcon = closePanelIcon;
    this.switchToLive = switchToLive;
    this.mediaRouteButton = mediaRouteButton;
    this.sharePanel = sharePanel;
    this.holoCircularBufferProgress = holoCircularBufferProgress;
    this.playerControls = playerControls;
    this.prevBtn = prevBtn;
    this.prev = prev;
    this.playPause = playPause;
    this.stop = stop;
    this.next = next;
    this.nextBtn = nextBtn;
    this.seekBar = seekBar;
    this.seekBarSeparator = seekBarSeparator;
  }

  /**
   * Narrows the interface's View return type to the LinearLayout root that bind was given.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlayerExpandedBinding bind(@NonNull View rootView) {
    // The root must itself be a LinearLayout, or this cast throws ClassCastException, and each
    // child cast fails the same way if its id is on a view of another type. sharePanel and
    // playerControls are kept as plain Views, so they need no cast.
    return new LayoutPlayerExpandedBinding((LinearLayout) rootView,
        (ImageView) rootView.findViewById(R.id.close_panel_icon),
        (ImageView) rootView.findViewById(R.id.switch_to_live),
        (MediaRouteButton) rootView.findViewById(R.id.media_route_button),
        rootView.findViewById(R.id.share_panel),
        (HoloCircularProgressBar) rootView.findViewById(R.id.holo_circular_buffer_progress),
        rootView.findViewById(R.id.player_controls),
        (ImageView) rootView.findViewById(R.id.prev_btn),
        (ImageView) rootView.findViewById(R.id.prev),
        (ImageView) rootView.findViewById(R.id.play_pause),
        (ImageView) rootView.findViewById(R.id.stop),
        (ImageView) rootView.findViewById(R.id.next),
        (ImageView) rootView.findViewById(R.id.next_btn),
        (FragmentContainerView) rootView.findViewById(R.id.seek_bar),
        LayoutPlayerSeparatorBinding.bind(rootView.findViewById(R.id.seek_bar_separator)));
  }
}
