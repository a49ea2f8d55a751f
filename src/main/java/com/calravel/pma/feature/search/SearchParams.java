package com.calravel.pma.feature.search;

import com.google.common.base.MoreObjects;

/** A search: its keywords and the station group it is narrowed to (null: all stations). Each change makes a new one. */
public final class SearchParams {
    private final String keywords;
    private final Integer stationGroupdId;

    public SearchParams(String keywords, Integer stationGroupdId) {
        this.keywords = keywords;
        this.stationGroupdId = stationGroupdId;
    }

    public String getKeywords() {
        return keywords;
    }

    public Integer getStationGroupdId() {
        return stationGroupdId;
    }

    public SearchParams keywords(String keywords) {
        return new SearchParams(keywords, stationGroupdId);
    }

    public SearchParams stationGroupdId(Integer stationGroupdId) {
        return new SearchParams(keywords, stationGroupdId);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("keywords", keywords)
                .add("stationGroupdId", stationGroupdId)
                .toString();
    }
}
