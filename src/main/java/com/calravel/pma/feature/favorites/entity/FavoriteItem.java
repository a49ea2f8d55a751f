/*
 * Immutable value of a favorite program, with its display title, thumbnail URL and the id and name
 * of the station it was chosen from. FavoriteManager builds these on toggle and writes lists of
 * them as JSON through Gson, which fills the final fields again on read.
 */
package com.calravel.pma.feature.favorites.entity;

import com.calravel.rbm.data.Program;

/** A program that the user keeps among a station's favorites, with the station it was chosen from. */
public class FavoriteItem {
    private final String title;
    private final String thumbUrl;
    private final Program program;
    /**
     * Boxed, so it reads back as null when a stored item has no station id.
     */
    private final Integer sourceStationId;
    private final String sourceStationName;

    public FavoriteItem(String title, String thumbUrl, Program program, Integer sourceStationId,
            String sourceStationName) {
        this.title = title;
        this.thumbUrl = thumbUrl;
        this.program = program;
        this.sourceStationId = sourceStationId;
        this.sourceStationName = sourceStationName;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public Program getProgram() {
        return program;
    }

    public Integer getSourceStationId() {
        return sourceStationId;
    }

    public String getSourceStationName() {
        return sourceStationName;
    }
}
