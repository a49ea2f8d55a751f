package com.calravel.pma.common.view;

import android.content.Context;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;

/** WebViews made for the app's screens. */
public final class WebViews {

    private WebViews() {
    }

    /** @return a WebView whose text fields get no autocorrection or suggestions from the keyboard (logins, e-mails) */
    public static WebView withoutAutocorrection(Context context) {
        return new WebView(context) {
            @Override
            public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
                InputConnection connection = super.onCreateInputConnection(outAttrs);
                outAttrs.inputType = (outAttrs.inputType & ~InputType.TYPE_TEXT_FLAG_AUTO_CORRECT)
                        | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
                return connection;
            }
        };
    }
}
