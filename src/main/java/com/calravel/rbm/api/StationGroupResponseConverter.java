/*
 * Parses a station-group XML document into its stations and passes them through
 * ExtrasService.setupParentInfo before handing them back.
 */
package com.calravel.rbm.api;

import com.calravel.commons.serialization.SerDes;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.extra.ExtrasService;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Reads the stations of a station group response.
 */
public class StationGroupResponseConverter {

    public static List<Station> deserializeXml(String xml) throws Exception {
        // Any parse failure propagates as an exception. A group without a stations element yields
        // the empty list the field starts with.
        List<Station> stations = SerDes.XML.get().deserialize(xml, StationGroup.class).stations;
        // This runs on the parsed list itself, so the caller receives that same list after this
        // step.
        ExtrasService.setupParentInfo(stations);
        return stations;
    }

    @Root(name = "station-group", strict = false)
    static class StationGroup {
        @ElementList(type = Station.class, entry = "station", name = "stations", required = false)
        List<Station> stations = new ArrayList<>();
    }
}
