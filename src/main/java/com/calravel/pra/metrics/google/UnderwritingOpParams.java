package com.calravel.pra.metrics.google;

import com.calravel.rbm.data.extra.ExtrasService;

/** What an underwriting event tells about the ad: its extras, where it was shown, and an optional label. */
public class UnderwritingOpParams {
    public final ExtrasService.VisualAdsExtra extra;
    public final String placement;
    public final String label;

    public UnderwritingOpParams(ExtrasService.VisualAdsExtra extra, String placement, String label) {
        this.extra = extra;
        this.placement = placement;
        this.label = label;
    }

    @Override
    public String toString() {
        return "station=" + extra.stationId + " underwriting=" + extra.underwritingId + " placement=" + placement
                + (label == null ? "" : " label=" + label);
    }
}
