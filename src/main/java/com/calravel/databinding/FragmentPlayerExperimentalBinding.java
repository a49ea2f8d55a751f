/*
 * Holds the root of the experimental player fragment layout and its toggle button group, which
 * bind looks up by id.
 */
package com.calravel.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;
import com.google.android.material.button.MaterialButtonToggleGroup;

public final class FragmentPlayerExperimentalBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButtonToggleGroup toggleButtonGroup;

  private FragmentPlayerExperimentalBinding(@NonNull View rootView,
      @NonNull MaterialButtonToggleGroup toggleButtonGroup) {
    this.rootView = rootView;
    this.toggleButtonGroup = toggleButtonGroup;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayerExperimentalBinding bind(@NonNull View rootView) {
    // findViewById searches the root and its descendants; the cast throws ClassCastException if
    // the view with that id is not a MaterialButtonToggleGroup.
    return new FragmentPlayerExperimentalBinding(rootView,
        (MaterialButtonToggleGroup) rootView.findViewById(R.id.toggle_button_group));
  }
}
