/*
 * Holds the player control layout as two nested bindings under a FrameLayout root: the expanded
 * player and the collapsed prompt. bind finds each child by id and binds it with its own class.
 */
package com.calravel.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;

public final class PlayerFragmentPlayerControlBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LayoutPlayerExpandedBinding expanded;

  @NonNull
  public final LayoutPlayerCollapsedPromptBinding collapsedPrompt;

  private PlayerFragmentPlayerControlBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutPlayerExpandedBinding expanded,
      @NonNull LayoutPlayerCollapsedPromptBinding collapsedPrompt) {
    this.rootView = rootView;
    this.expanded = expanded;
    this.collapsedPrompt = collapsedPrompt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerFragmentPlayerControlBinding bind(@NonNull View rootView) {
    // Each child binding is built from the view found under its id, so that child's own casts
    // apply too; a view of the wrong type fails inside the child's bind.
    return new PlayerFragmentPlayerControlBinding((FrameLayout) rootView,
        LayoutPlayerExpandedBinding.bind(rootView.findViewById(R.id.expanded)),
        LayoutPlayerCollapsedPromptBinding.bind(rootView.findViewById(R.id.collapsed_prompt)));
  }
}
