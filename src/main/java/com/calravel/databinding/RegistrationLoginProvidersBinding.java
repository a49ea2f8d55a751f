/*
 * Holds the block of third-party login buttons, which here is one Facebook LoginButton under a
 * plain View root.
 */
package com.calravel.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;
import com.facebook.login.widget.LoginButton;

public final class RegistrationLoginProvidersBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LoginButton loginWithFacebook;

  private RegistrationLoginProvidersBinding(@NonNull View rootView, @NonNull LoginButton loginWithFacebook) {
    this.rootView = rootView;
    this.loginWithFacebook = loginWithFacebook;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RegistrationLoginProvidersBinding bind(@NonNull View rootView) {
    // The cast needs the view under login_with_facebook to be the Facebook SDK's LoginButton or a
    // subclass, else bind throws ClassCastException.
    return new RegistrationLoginProvidersBinding(rootView,
        (LoginButton) rootView.findViewById(R.id.login_with_facebook));
  }
}
