package com.calravel.pra.metrics.google;

import android.util.Log;

/** The analytics events the app reports; written to the log, as no analytics service is reachable here. */
public class GoogleAnalytics {
    private static final String TAG = "GoogleAnalytics";

    public void underwritingImpression(UnderwritingOpParams params) {
        Log.i(TAG, "underwriting_impression " + params);
    }

    public void underwritingSkip(UnderwritingOpParams params) {
        Log.i(TAG, "underwriting_skip " + params);
    }

    public void underwritingClick(UnderwritingOpParams params) {
        Log.i(TAG, "underwriting_click " + params);
    }

    public void openOnDemandItem(OpenOnDemandItemParams params) {
        Log.i(TAG, "open_on_demand_item " + params);
    }

    public void openSectionItem(OpenSectionItemParams params) {
        Log.i(TAG, "open_section_item " + params);
    }
}
