/*
 * Carries the segment to share to ShareSegmentNavigationHandler, which ShareModule registers for
 * this request class.
 */
package com.calravel.pma.feature.share.presenter;

import com.calravel.pma.app.navigation.NavigationRequest;
import com.calravel.rbm.data.Segment;

/** Share a segment's web page. */
public class ShareSegmentNavigationRequest implements NavigationRequest {
    private final Segment segment;

    public ShareSegmentNavigationRequest(Segment segment) {
        this.segment = segment;
    }

    public Segment getSegment() {
        return segment;
    }
}
