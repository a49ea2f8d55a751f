/*
 * Holds the seek bar row of the player: a LinearLayout root with a text view on each side of a
 * SeekBar, all found by bind.
 */
package com.calravel.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;

public final class FragmentPlayerSeekBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textLeft;

  @NonNull
  public final SeekBar bar;

  @NonNull
  public final TextView textRight;

  private FragmentPlayerSeekBarBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textLeft,
      @NonNull SeekBar bar,
      @NonNull TextView textRight) {
    this.rootView = rootView;
    this.textLeft = textLeft;
    this.bar = bar;
    this.textRight = textRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayerSeekBarBinding bind(@NonNull View rootView) {
    // The root itself is cast to LinearLayout, so bind throws ClassCastException when given a view
    // of another type; getRoot returns it with that narrower type.
    return new FragmentPlayerSeekBarBinding((LinearLayout) rootView,
        (TextView) rootView.findViewById(R.id.text_left),
        (SeekBar) rootView.findViewById(R.id.bar),
        (TextView) rootView.findViewById(R.id.text_right));
  }
}
