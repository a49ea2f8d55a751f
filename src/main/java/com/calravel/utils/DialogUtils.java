package com.calravel.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;

import androidx.annotation.StringRes;

import com.calravel.R;

/** The app's common dialogs. */
public class DialogUtils {

    /** Shows an error message with an OK button. */
    public static AlertDialog showErrorDialog(Activity activity, @StringRes int message) {
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** Shows a spinner that the user can't dismiss; the caller dismisses it. */
    public static ProgressDialog showProgressDialog(Activity activity) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getString(R.string.progress_bar_title));
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
