package com.calravel.rbm.data;

/** What a station offers. */
public final class Stations {

    private Stations() {
    }

    /** @return whether the station has a live stream to play */
    public static boolean hasStream(Station station) {
        final Stream stream = station.getDefaultStream();
        return stream != null && stream.getUrl() != null;
    }

    /** @return whether the station has a program schedule */
    public static boolean hasSchedule(Station station) {
        return station.getScheduleKey() != null || station.getScheduleLiveSource() != null;
    }
}
