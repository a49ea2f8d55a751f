/*
 * Holds the web activity layout, whose root is a single FragmentContainerView that also serves as
 * the content container.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;

public final class MainWebActivityBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView content;

  private MainWebActivityBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static MainWebActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.main_web_activity, null, false));
  }

  @NonNull
  public static MainWebActivityBinding bind(@NonNull View rootView) {
    // The root view is itself the content container, so it is cast once and passed as both
    // rootView and content; getRoot() and content are the same object.
    FragmentContainerView content = (FragmentContainerView) rootView;
    return new MainWebActivityBinding(content, content);
  }
}
