/*
 * Holds the splash screen's image, progress bar and select-station button under a FrameLayout
 * root. Both inflate overloads end in bind, which finds each child by id.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;

public final class SplashScreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView splashImageView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button selectStation;

  private SplashScreenBinding(@NonNull FrameLayout rootView, @NonNull ImageView splashImageView,
      @NonNull ProgressBar progressBar, @NonNull Button selectStation) {
    this.rootView = rootView;
    this.splashImageView = splashImageView;
    this.progressBar = progressBar;
    this.selectStation = selectStation;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent nothing can be attached, so passing attachToParent false keeps the
    // three-argument overload from calling addView on null.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters for the root from it, while false
    // defers attaching to the step below so that it happens only on request.
    View root = inflater.inflate(R.layout.splash_screen, parent, false);
    // parent must be non-null when attachToParent is true, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashScreenBinding bind(@NonNull View rootView) {
    return new SplashScreenBinding((FrameLayout) rootView,
        (ImageView) rootView.findViewById(R.id.splashImageView),
        (ProgressBar) rootView.findViewById(R.id.progressBar),
        (Button) rootView.findViewById(R.id.selectStation));
  }
}
