/*
 * A WebView that shows one underwriting ad. It picks the first visual ad of its set type, loads
 * that ad's URL, and reports an impression to analytics. The type defaults to banner, so setAdType
 * must be called before setUnderwriting to pick another type. An optional listener runs each time
 * a page finishes loading.
 */
package com.calravel.pma.feature.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calravel.App;
import com.calravel.pra.metrics.google.UnderwritingOpParams;
import com.calravel.rbm.data.Underwriting;
import com.calravel.rbm.data.VisualAd;

/** Shows an underwriting's visual ad of one type (banner or full screen) as a web page. */
public class UnderwritingView extends WebView {
    private VisualAd.Type adType = VisualAd.Type.BANNER;
    private VisualAd selectedAd;
    private Runnable onLoadedListener;

    public UnderwritingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished fires for each finished page load, so the listener may run more
                // than once.
                if (onLoadedListener != null) {
                    onLoadedListener.run();
                }
            }
        });
    }

    public void setAdType(VisualAd.Type adType) {
        this.adType = adType;
    }

    public void setOnLoadedListener(Runnable onLoadedListener) {
        this.onLoadedListener = onLoadedListener;
    }

    public VisualAd getSelectedAd() {
        return selectedAd;
    }

    /** Loads the underwriting's first ad of this view's type and reports its impression. */
    public void setUnderwriting(Underwriting underwriting, String metricsPlacement) {
        // The selection is reset first, so an underwriting with no ad of this type leaves
        // getSelectedAd returning null instead of an ad from an earlier call.
        selectedAd = null;
        for (VisualAd ad : underwriting.getVisualAds()) {
            if (ad.style().type == adType) {
                selectedAd = ad;
                break;
            }
        }
        if (selectedAd == null) {
            // With no matching ad, nothing is loaded and no impression is sent, so the view keeps
            // whatever page it last showed.
            return;
        }
        loadUrl(selectedAd.getVisualUrl());
        App.ctx().metrics().analytics()
                .underwritingImpression(new UnderwritingOpParams(selectedAd.extras(), metricsPlacement, null));
    }
}
