package com.calravel.model;

import android.content.Context;

import com.calravel.configuration.SettingsProvider;
import com.calravel.pma.StationService;
import com.calravel.pma.feature.favorites.entity.FavoriteManager;
import com.calravel.pma.feature.pbs.passport.PbsPassportManager;
import com.calravel.pma.feature.registration.entity.RegistrationModelImpl;
import com.calravel.pra.app.cache.CacheRecordDao;
import com.calravel.rbm.RbmApi;
import com.calravel.rbm.api.RbmWebApi;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.SegmentShortInfo;
import com.calravel.rbm.data.Station;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This holds the app-wide state; App keeps a single instance of it for the activities.
 */
public class Model {
    private final Context context;
    private final StationService stationService;
    private final RbmWebApi rbmWebApi;
    private final RegistrationModelImpl registrationModel;
    /**
     * This stays null until a station is picked for live listening; the getter then falls back to
     * the primary station.
     */
    private Station liveSelectedStation;
    /**
     * The map is concurrent because cacheSegment is called from whichever thread reads a feed.
     */
    private final Map<String, Segment> segments = new ConcurrentHashMap<>();

    public Model(Context context, StationService stationService, RbmWebApi rbmWebApi, RbmApi rbmApi,
            RegistrationModelImpl registrationModel, CacheRecordDao cacheRecordDao,
            PbsPassportManager pbsPassportManager, SettingsProvider settingsProvider) {
        this.context = context;
        this.stationService = stationService;
        this.rbmWebApi = rbmWebApi;
        this.registrationModel = registrationModel;
    }

    // The loaded stations, the selected one and the user's RBM account.

    public List<Station> getStations() {
        return stationService.getStations();
    }

    public Station getPrimaryStation() {
        return stationService.getPrimaryStation();
    }

    /** @return the station chosen for live listening, else the primary one */
    public Station getLiveSelectedStation() {
        return liveSelectedStation != null ? liveSelectedStation : getPrimaryStation();
    }

    public void setLiveSelectedStation(Station station) {
        liveSelectedStation = station;
    }

    public int getLiveSelectedStationIndex() {
        // indexOf gives -1 when the selected station is null or not in the loaded list; it is
        // clamped to 0, the first station.
        return Math.max(getStations().indexOf(getLiveSelectedStation()), 0);
    }

    public boolean isRbmUserAuthorized() {
        return registrationModel.isAuthorized();
    }

    public boolean isUserAuthorized() {
        return isRbmUserAuthorized();
    }

    /** @return the station's favorite programs */
    public FavoriteManager getFavoriteManger(Station station) {
        // A new manager is made on every call.
        return new FavoriteManager(context, station);
    }

    public RbmWebApi getRbmWebApi() {
        return rbmWebApi;
    }

    public RegistrationModelImpl getRegistration() {
        return registrationModel;
    }

    // The segments of the lists on screen, found again from the short infos their items show.

    /** Keep a segment read from a feed (from any thread) and make its list item. */
    public SegmentShortInfo cacheSegment(Segment segment) {
        // A null id becomes 0 and null categories become an empty set, so the list item never
        // carries those nulls.
        SegmentShortInfo info = new SegmentShortInfo(segment.getId() == null ? 0 : segment.getId(),
                segment.getTitle(), segment.getImageUrl(), false, false,
                segment.getCategories() == null ? Collections.emptySet() : segment.getCategories(), null,
                false, segment.getUrl(), segment.getShortDescription(), segment.getAirDate());
        // A segment with the same key replaces the earlier one, and nothing in this class removes
        // an entry.
        segments.put(key(info), segment);
        return info;
    }

    /** @return the segment shown as this short info, or null if it is no longer cached */
    public Segment getSegment(SegmentShortInfo info) {
        return segments.get(key(info));
    }

    /** A row's segment is found again by the id, link and title that the row shows. */
    private static String key(SegmentShortInfo info) {
        // For example, id 42, link "u" and title "t" give "42 u t". A null link or title is
        // written as "null", and rows that agree on all three share one entry.
        return info.id + " " + info.clickUrl + " " + info.name;
    }
}
