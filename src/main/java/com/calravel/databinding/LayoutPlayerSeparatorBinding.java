/*
 * Wraps the root view of the player separator layout, which has no child views referenced here;
 * bind only stores the given view for getRoot.
 */
package com.calravel.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;

public final class LayoutPlayerSeparatorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private LayoutPlayerSeparatorBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlayerSeparatorBinding bind(@NonNull View rootView) {
    return new LayoutPlayerSeparatorBinding(rootView);
  }
}
