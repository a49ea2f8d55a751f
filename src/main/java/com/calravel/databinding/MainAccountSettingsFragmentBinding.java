/*
 * Holds the account settings screen's email text view and its logout and delete-account buttons,
 * which bind finds under the root.
 */
package com.calravel.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;

public final class MainAccountSettingsFragmentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView email;

  @NonNull
  public final Button buttonLogout;

  @NonNull
  public final Button buttonAccountDelete;

  private MainAccountSettingsFragmentBinding(@NonNull View rootView, @NonNull TextView email,
      @NonNull Button buttonLogout, @NonNull Button buttonAccountDelete) {
    this.rootView = rootView;
    this.email = email;
    this.buttonLogout = buttonLogout;
    this.buttonAccountDelete = buttonAccountDelete;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MainAccountSettingsFragmentBinding bind(@NonNull View rootView) {
    // Each lookup searches the root and its descendants by id; a Button cast fails with
    // ClassCastException if the view under that id is not a Button or a subclass of it.
    return new MainAccountSettingsFragmentBinding(rootView,
        (TextView) rootView.findViewById(R.id.email),
        (Button) rootView.findViewById(R.id.button_logout),
        (Button) rootView.findViewById(R.id.button_account_delete));
  }
}
