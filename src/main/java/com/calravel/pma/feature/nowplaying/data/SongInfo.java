package com.calravel.pma.feature.nowplaying.data;

/**
 * One song of a station's now-playing data (an entry of the JSON array behind the station's
 * display-live-stream-url, most recent first); the store links are empty when the data has none.
 */
public class SongInfo {
    private String programName;
    private String trackName;
    private String artistName;
    private String collectionName;
    private String trackNumber;
    private String composerName;
    private String conductor;
    private String ensembles;
    private String thumbnailUrl;
    private String itunesUrl;
    private String amazonUrl;
    private String arkivUrl;

    public String getProgramName() {
        return programName;
    }

    public String getTrackName() {
        return trackName;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public String getTrackNumber() {
        return trackNumber;
    }

    public String getComposerName() {
        return composerName;
    }

    public String getConductor() {
        return conductor;
    }

    public String getEnsembles() {
        return ensembles;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getItunesUrl() {
        return itunesUrl == null ? "" : itunesUrl;
    }

    public String getAmazonUrl() {
        return amazonUrl == null ? "" : amazonUrl;
    }

    public String getArkivUrl() {
        return arkivUrl == null ? "" : arkivUrl;
    }
}
