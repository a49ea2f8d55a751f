/*
 * Checks that DisplayFeatureResolver copies a station layout's SelectDisplayFeatures overlay into
 * a segment. It fills a segment that has no features, and replaces features the segment already
 * has only when the overlay's force-override is true.
 */
package com.calravel.pma.feature.main.interactor;

import static org.junit.Assert.assertEquals;

import com.calravel.commons.serialization.SerDes;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.StationLayout;

import java.util.Set;

import org.junit.Test;

public class DisplayFeatureResolverTest {
    /**
     * Builds a layout with one SelectDisplayFeatures overlay. Its comma-and-space separated value
     * parses into the two feature names, and the boolean is written straight into force-override.
     */
    static StationLayout layout(boolean force) throws Exception {
        return SerDes.XML.get().deserialize("<station-layout><element-overlays><element-overlay>"
                + "<type>SelectDisplayFeatures</type><force-override>" + force + "</force-override>"
                + "<value>NewsRiverHeader, FilterPanel</value></element-overlay></element-overlays></station-layout>",
                StationLayout.class);
    }

    @Test
    public void theLayoutsFeaturesFillAFeaturelessSegmentAndOverrideOnlyWhenForced() throws Exception {
        Segment segment = new Segment();
        DisplayFeatureResolver.resolveDisplayFeatures(segment, layout(false));
        assertEquals(Set.of("NewsRiverHeader", "FilterPanel"), segment.getDisplayFeatures());

        // A segment with its own features keeps them under an unforced overlay. The forced overlay
        // replaces them with the layout's two features.
        segment.setDisplayFeatures(Set.of("Own"));
        DisplayFeatureResolver.resolveDisplayFeatures(segment, layout(false));
        assertEquals(Set.of("Own"), segment.getDisplayFeatures());
        DisplayFeatureResolver.resolveDisplayFeatures(segment, layout(true));
        assertEquals(Set.of("NewsRiverHeader", "FilterPanel"), segment.getDisplayFeatures());
    }
}
