/*
 * Holds the registration form under a LinearLayout root: first name, last name, email and password
 * fields, a login button, a nested login-providers binding and a skip button. inflate creates the
 * layout detached, and bind looks each view up by id, binding the providers block through
 * RegistrationLoginProvidersBinding.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;

public final class RegistrationActivityRegistrationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText firstName;

  @NonNull
  public final EditText lastName;

  @NonNull
  public final EditText email;

  @NonNull
  public final EditText password;

  @NonNull
  public final Button login;

  /**
   * Found under the id login_provirders; the field name follows that id.
   */
  @NonNull
  public final RegistrationLoginProvidersBinding loginProvirders;

  @NonNull
  public final Button skip;

  private RegistrationActivityRegistrationBinding(@NonNull LinearLayout rootView, @NonNull EditText firstName,
      @NonNull EditText lastName, @NonNull EditText email, @NonNull EditText password, @NonNull Button login,
      @NonNull RegistrationLoginProvidersBinding loginProvirders, @NonNull Button skip) {
    this.rootView = rootView;
    this.firstName = firstName;
    this.lastName = lastName;
    this.email = email;
    this.password = password;
    this.login = login;
    this.loginProvirders = loginProvirders;
    this.skip = skip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegistrationActivityRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.registration_activity_registration, null, false));
  }

  @NonNull
  public static RegistrationActivityRegistrationBinding bind(@NonNull View rootView) {
    // All four text fields are EditTexts, so their order in this call must match the constructor's
    // parameters; swapping two would still compile and mix up which field holds which input.
    return new RegistrationActivityRegistrationBinding((LinearLayout) rootView,
        (EditText) rootView.findViewById(R.id.first_name),
        (EditText) rootView.findViewById(R.id.last_name),
        (EditText) rootView.findViewById(R.id.email),
        (EditText) rootView.findViewById(R.id.password),
        (Button) rootView.findViewById(R.id.login),
        RegistrationLoginProvidersBinding.bind(rootView.findViewById(R.id.login_provirders)),
        (Button) rootView.findViewById(R.id.skip));
  }
}
