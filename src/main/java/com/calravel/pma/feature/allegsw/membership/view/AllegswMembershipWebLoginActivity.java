/*
 * Shows a web login page in a JavaScript-enabled WebView and returns the account name the page
 * exposes. After each page finishes loading, MetadataWatcher runs a bundled script in it. The
 * script passes what it finds to AndroidInterface.onDataFound, which ends the activity with
 * RESULT_OK and the name under EXTRA_ACCOUNT_NAME.
 */
package com.calravel.pma.feature.allegsw.membership.view;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calravel.App;
import com.calravel.R;
import com.calravel.app.BaseActivity;
import com.calravel.commons.lang.LangUtils;
import com.calravel.pma.common.view.WebViews;
import com.calravel.pra.common.android.Assets;

public class AllegswMembershipWebLoginActivity extends BaseActivity {
    private static final String TAG = "AllegswMembershipWebLoginActivity";
    public static final String EXTRA_ACCOUNT_NAME = App.keys.extra("ACCOUNT_NAME");
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = createWebView();
        setContentView(mWebView);
        mWebView.loadUrl(getString(R.string.allegsw__login_page_url));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onStop() {
        mWebView.stopLoading();
        super.onStop();
    }

    private WebView createWebView() {
        WebView view = WebViews.withoutAutocorrection(this);
        WebSettings webSettings = view.getSettings();
        webSettings.setJavaScriptEnabled(true);
        view.setWebViewClient(new MetadataWatcher());
        // The name given here is the global object name that page scripts use to call onDataFound.
        view.addJavascriptInterface(new AndroidInterface(), "AndroidInterface");
        return view;
    }

    class AndroidInterface {
        @JavascriptInterface
        public void onDataFound(String accountName) {
            // A null or empty name is ignored and the activity stays open, so the script may
            // report again on a later page.
            if (LangUtils.isNotEmpty(accountName)) {
                Intent result = new Intent().putExtra(EXTRA_ACCOUNT_NAME, accountName);
                setResult(RESULT_OK, result);
                finish();
            }
        }
    }

    /**
     * Injects the read_meta script into every loaded page; the script reports
     * the found data back through {@link AndroidInterface}.
     */
    class MetadataWatcher extends WebViewClient {
        private final String mInjection = Assets.loadJsAsOneliner("allegsw/membership/js/read_meta.js");

        @Override
        public void onPageFinished(WebView view, String url) {
            // A javascript: URL runs the script inside the current page rather than navigating
            // away from it.
            view.loadUrl("javascript:" + mInjection);
        }
    }
}
