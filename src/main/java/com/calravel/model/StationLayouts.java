package com.calravel.model;

import com.calravel.commons.lang.LangUtils;
import com.calravel.rbm.data.StationLayout;

/** Helpers on the station layouts (the rows of a station's home screen). */
public final class StationLayouts {
    private StationLayouts() {
    }

    /** @return the layout's name in analytics: its header title, else its display style and id */
    public static String getNameForAnalytic(StationLayout layout) {
        if (LangUtils.isNotEmpty(layout.getHeaderTitle())) {
            return layout.getHeaderTitle();
        }
        return (layout.getDisplayStyle() == null ? "Layout" : layout.getDisplayStyle().getValue()) + " " + layout.getId();
    }
}
