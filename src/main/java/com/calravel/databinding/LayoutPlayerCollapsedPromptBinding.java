/*
 * Holds the prompt shown over the collapsed player, under a FrameLayout root: a panel with a play
 * button, title and message text, and a cancel control. bind is the only way in, and
 * PlayerFragmentPlayerControlBinding calls it on the child with id collapsed_prompt.
 */
package com.calravel.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;

public final class LayoutPlayerCollapsedPromptBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View promptPanel;

  @NonNull
  public final ImageView promptPlayButton;

  @NonNull
  public final TextView promptTitle;

  @NonNull
  public final TextView promptMessage;

  @NonNull
  public final View cancel;

  private LayoutPlayerCollapsedPromptBinding(@NonNull FrameLayout rootView,
      @NonNull View promptPanel,
      @NonNull ImageView promptPlayButton,
      @NonNull TextView promptTitle,
      @NonNull TextView promptMessage,
      @NonNull View cancel) {
    this.rootView = rootView;
    this.promptPanel = promptPanel;
    this.promptPlayButton = promptPlayButton;
    this.promptTitle = promptTitle;
    this.promptMessage = promptMessage;
    this.cancel = cancel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlayerCollapsedPromptBinding bind(@NonNull View rootView) {
    // promptPanel and cancel are looked up without a cast, so any view type works for them; the
    // root must be a FrameLayout or the cast throws.
    return new LayoutPlayerCollapsedPromptBinding((FrameLayout) rootView,
        rootView.findViewById(R.id.prompt_panel),
        (ImageView) rootView.findViewById(R.id.prompt_play_button),
        (TextView) rootView.findViewById(R.id.prompt_title),
        (TextView) rootView.findViewById(R.id.prompt_message),
        rootView.findViewById(R.id.cancel));
  }
}
