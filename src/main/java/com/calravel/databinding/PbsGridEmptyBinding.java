/*
 * Wraps a layout whose only view is a TextView, exposed both as the root and as empty.
 */
package com.calravel.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PbsGridEmptyBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView empty;

  private PbsGridEmptyBinding(@NonNull TextView rootView, @NonNull TextView empty) {
    this.rootView = rootView;
    this.empty = empty;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PbsGridEmptyBinding bind(@NonNull View rootView) {
    // No lookup is needed because the root is the text view; a root of another type fails this
    // cast.
    TextView empty = (TextView) rootView;
    return new PbsGridEmptyBinding(empty, empty);
  }
}
