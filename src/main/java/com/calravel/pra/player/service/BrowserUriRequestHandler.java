/*
 * Builds the media-browser tree for car and voice clients: a root menu, live stations and an
 * on-demand hierarchy of station, program and segment. Every entry's media id comes from path(),
 * and each method answers one level of that tree. Live data is read from the station service, and
 * on-demand data is loaded once from the web API into an OnDemandData index that every on-demand
 * lookup shares. The play methods resolve their targets straight away and return a Runnable that
 * starts playback. playForSearch maps a free-text query to a segment, a program or a station.
 */
package com.calravel.pra.player.service;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;

import com.annimon.stream.ComparatorCompat;
import com.annimon.stream.Objects;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.annimon.stream.function.BiFunction;
import com.annimon.stream.function.Supplier;
import com.google.common.base.Joiner;
import com.google.common.base.Strings;
import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.extension.android.content.res.Res;
import com.calravel.commons.func.Function;
import com.calravel.commons.func.Tuple;
import com.calravel.commons.func.Tuple2;
import com.calravel.commons.func.Tuple3;
import com.calravel.commons.lang.LangUtils;
import com.calravel.commons.stream.annimon.Suppliers;
import com.calravel.component.SingleSegmentAdapter;
import com.calravel.pma.StationService;
import com.calravel.pma.common.auto.Auto;
import com.calravel.pra.metrics.ConnectedInterface;
import com.calravel.pra.metrics.google.OpenOnDemandItemParams;
import com.calravel.rbm.api.OnDemandOverview;
import com.calravel.rbm.api.RbmWebApi;
import com.calravel.rbm.data.Program;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.Stations;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;

class BrowserUriRequestHandler implements BrowserUriRequestMapping {
    private static final String TAG = "BrowserUriRequestHandler";
    private static final String SEP_MINUS = " - ";
    private final StationService stationService;
    /**
     * Memoized, so the blocking network load in loadOnDemandOverview runs on first use, not in the
     * constructor, and every later call reads the same index.
     */
    private final Supplier<OnDemandData> onDemandData;

    BrowserUriRequestHandler(StationService stationService) {
        this.stationService = stationService;
        onDemandData = Suppliers.memoize(this::loadOnDemandOverview);
    }

    @Override
    public List<MediaBrowserCompat.MediaItem> empty() {
        return Collections.emptyList();
    }

    @Override
    public List<MediaBrowserCompat.MediaItem> root() {
        // Blocks the calling thread until the station group is available.
        List<Station> playableStations = Stream.of(stationService.getStationGroup().blockingGet().getStations())
            .filter(StationService::isStationPlayable)
            .toList();
        int onDemandStationsCount = onDemandData.get().stations().size();
        int liveStationsCount = playableStations.size();

        final List<MediaBrowserCompat.MediaItem> res = new ArrayList<>(2);

        // With both live and on-demand content, live stations sit behind one browsable folder.
        // With only live content, each playable station is listed directly at the root as a
        // playable item. With no playable stations, the on-demand folder is the only possible
        // entry.
        if (liveStationsCount > 0 && onDemandStationsCount != 0) {
            res.add(new MediaBrowserCompat.MediaItem(
                new MediaDescriptionCompat.Builder()
                    .setMediaId(path("/root/live"))
                    .setTitle(Res.str(R.string.menu_live_title))
                    .setIconUri(res2uri(R.drawable.menu_live_icon))
                    .build(),
                MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
            ));

        } else if (liveStationsCount > 0) {
            for (Station station : playableStations) {
                res.add(new MediaBrowserCompat.MediaItem(
                    new MediaDescriptionCompat.Builder()
                        .setMediaId(path("/root/live", station.getId()))
                        .setTitle(station.getName())
                        .setSubtitle(station.getTagline())
                        .setIconUri(res2uri(R.drawable.menu_live_icon))
                        .build(),
                    MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                ));
            }
        }

        if (onDemandStationsCount > 0) {
            // A single on-demand station is skipped in ondemand(), so its programs appear directly
            // and get the grid style here. With several stations the extras stay null, and each
            // station item carries the grid hint itself.
            final Bundle extras = onDemandStationsCount == 1 ? extraStyleBrowsableGrid() : null;
            res.add(new MediaBrowserCompat.MediaItem(
                new MediaDescriptionCompat.Builder()
                    .setMediaId(path("/root/ondemand"))
                    .setTitle(Res.str(R.string.menu_on_demand_title))
                    .setIconUri(res2uri(R.drawable.menu_on_demand_icon))
                    .setExtras(extras)
                    .build(),
                MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
            ));
        }
        return res;
    }

    @Override
    public List<MediaBrowserCompat.MediaItem> live() {
        // Only stations with a stream are listed, which is a different filter from the
        // isStationPlayable check used in root().
        return Stream.of(stationService.getStationGroup().blockingGet().getStations())
            .filter(Stations::hasStream)
            .map(BrowserUriRequestHandler::station2playableMediaItem)
            .toList();
    }

    @Override
    public Runnable playStation(int pid) {
        // The lookup happens now, not inside the Runnable, so an unknown pid throws
        // NoSuchElementException before any playback is scheduled.
        Station station = Stream.of(stationService.getStationGroup().blockingGet().getStations())
            .filter(it -> it.getId() == pid)
            .findFirst()
            .orElseThrow();

        return () -> {
            App.ctx().model().setLiveSelectedStation(station);
            App.ctx().player().playLive(station);
        };
    }

    @Override
    public List<MediaBrowserCompat.MediaItem> ondemand() {
        List<Station> stations = onDemandData.get().stations();

        // Zero stations gives an empty list. One station skips a level and shows its programs,
        // matching the grid extras set in root(). More than one lists the stations as browsable
        // folders.
        switch (stations.size()) {
            case 0:
                return Collections.emptyList();

            case 1:
                return programs(stations.get(0).getId());

            default:
                return Stream.of(stations)
                    .map(BrowserUriRequestHandler::browsableItem)
                    .toList();
        }
    }

    @Override
    public List<MediaBrowserCompat.MediaItem> programs(int pid) {
        // Throws NoSuchElementException if pid is not an on-demand station with programs.
        return Stream.of(onDemandData.get().programs(pid))
            .map(it -> browsableItem(pid, it))
            .toList();
    }

    @Override
    public List<MediaBrowserCompat.MediaItem> program(int pid, int programId) {
        return Stream.of(onDemandData.get().segments(pid, programId))
            .map(it -> playableItem(pid, programId, it))
            .toList();
    }

    @Override
    public Runnable playSegment(int pid, int programId, int segmentId) {
        Program program = onDemandData.get().program(pid, programId);
        // Objects.equals is used because getId may return a boxed value. An unknown segment id
        // throws before metrics are sent.
        Segment segment = Stream.of(program.getSegments())
            .filter(it -> Objects.equals(it.getId(), segmentId))
            .findFirst()
            .orElseThrow();

        final Uri programLogo = getProgramLogo(pid, programId);
        final String logoUri = programLogo == null ? null : programLogo.toString();

        // Metrics are recorded when the request is resolved, not when the returned Runnable runs.
        sendMetrics(pid, program, segment);

        return () -> App.ctx().player().playOnDemandSegment(segment, program, logoUri, true);
    }

    @Override
    public Runnable playForSearch(String npath) {
        // The search order is segment first, then program, then station. For a program match, the
        // last segment in its list is played. For a station match, the live stream is played. If
        // nothing matches, orElseThrow throws.
        return searchForSegment(npath)
            .map(res -> playSegment(res.get1().getId(), res.get2().getId(), res.get3().getId()))
            .or(() -> searchForProgram(npath)
                .map(res -> {
                    final Program program = res.get2();
                    final List<Segment> segments = program.getSegments();
                    return playSegment(
                        res.first.getId(), program.getId(), segments.get(segments.size() - 1).getId()
                    );
                })
            )
            .or(() -> searchForStation(npath)
                .map(it -> playStation(it.getId()))
            )
            .orElseThrow();
    }

    /**
     * Only on-demand stations are searched here, but a match is played through playStation, which
     * looks the id up among all stations.
     */
    private Optional<Station> searchForStation(String npath) {
        return Stream.of(onDemandData.get().stations())
            .filter(it -> containsInStation(it, npath))
            .findFirst();
    }

    private Optional<Tuple2<Station, Program>> searchForProgram(String npath) {
        // Requiring non-empty segments lets playForSearch read segments.get(size - 1) without an
        // index error.
        return Stream.of(onDemandData.get().stations())
            .flatMap(it -> Stream.of(onDemandData.get().programs(it.getId()))
                .map(prog -> Tuple.of(it, prog))
            )
            .filter(res -> containsInProgram(res.get2(), npath) && LangUtils.isNotEmpty(res.get2().getSegments()))
            .findFirst();
    }

    private Optional<Tuple3<Station, Program, Segment>> searchForSegment(String npath) {
        // Walks every station, then its programs in sorted order, then their segments. The first
        // segment whose text contains the query wins.
        return Stream.of(onDemandData.get().stations())
            .flatMap(it -> Stream.of(onDemandData.get().programs(it.getId()))
                .map(prog -> Tuple.of(it, prog))
            )
            .flatMap(it -> Stream.of(onDemandData.get().segments(it.get1().getId(), it.get2().getId()))
                .map(seg -> Tuple.of(it.get1(), it.get2(), seg))
            )
            .filter(it -> containsInSegment(it.get3(), npath))
            .findFirst();
    }

    private boolean containsInSegment(Segment segment, String npath) {
        return doStringAnalysis(
            npath, segment,
            Segment::getTitle, Segment::getShortDescription, Segment::getSegmentDescription
        );
    }

    private boolean containsInStation(Station station, String npath) {
        return doStringAnalysis(
            npath, station,
            Station::getName
        );
    }

    private boolean containsInProgram(Program program, String npath) {
        return doStringAnalysis(
            npath, program,
            Program::getTitle
        );
    }

    // содержится ли запрос (без учёта регистра) в одной из строк objectFields
    @SafeVarargs
    private static <T> boolean doStringAnalysis(String npath, T target, Function<T, String>... objectFields) {
        // A null query normalizes to "", and every string contains "", so an empty query matches
        // the first candidate checked.
        String nquery = normalize(npath);
        // Each field getter is composed with normalize, so both the field and the query are
        // lower-cased and null-safe before the contains test.
        return getAnalysisDoer(normalized(objectFields), BrowserUriRequestHandler::isContain, BrowserUriRequestHandler::hasTrue)
            .apply(target, nquery);
    }

    private static <T, S, A, C> BiFunction<T, S, C> getAnalysisDoer(
        Stream<? extends Function<T, S>> toRawSource,
        BiFunction<? super S, ? super S, A> analyseFun,
        Function<Stream<A>, ? extends C> applyCustom
    ) {
        // The returned function consumes the single toRawSource stream, so it is built fresh for
        // each doStringAnalysis call and applied once.
        return (target, compared) ->
            toRawSource.map(rawFun -> analyseFun.apply(rawFun.apply(target), compared))
                .custom(applyCustom);
    }

    @SafeVarargs
    private static <T> Stream<Function<T, String>> normalized(Function<T, String>... fns) {
        Function<String, String> n = BrowserUriRequestHandler::normalize;
        return Stream.of(fns).map(n::compose);
    }

    private static boolean hasTrue(Stream<Boolean> booleanStream) {
        // Returns true as soon as one field matched. For example, a segment whose short
        // description contains "news" matches the query "News" even if its title does not.
        return booleanStream.filter(Boolean.TRUE::equals).findFirst().isPresent();
    }

    private static boolean isContain(String s, String s1) {
        return s.contains(s1);
    }

    private static String normalize(String raw) {
        // Locale.ENGLISH keeps case folding independent of the device locale. A null field becomes
        // "", so it only matches an empty query.
        return Strings.nullToEmpty(raw).toLowerCase(Locale.ENGLISH);
    }

    @Deprecated
    private static final String EXTRA_CONTENT_STYLE_GROUP_TITLE_HINT =
        "android.media.browse.CONTENT_STYLE_GROUP_TITLE_HINT";
    private static final String CONTENT_STYLE_SUPPORTED =
        "android.media.browse.CONTENT_STYLE_SUPPORTED";
    private static final String CONTENT_STYLE_BROWSABLE_HINT =
        "android.media.browse.CONTENT_STYLE_BROWSABLE_HINT";
    private static final String CONTENT_STYLE_PLAYABLE_HINT =
        "android.media.browse.CONTENT_STYLE_PLAYABLE_HINT";

    /**
     * These hint values go into the extras bundles as style codes: 1 for list and 2 for grid.
     */
    private static final int CONTENT_STYLE_LIST_ITEM_HINT_VALUE = 1;
    private static final int CONTENT_STYLE_GRID_ITEM_HINT_VALUE = 2;

    private OnDemandData loadOnDemandOverview() {
        logThread();
        final RbmWebApi api = App.ctx().model().getRbmWebApi();
        // Stations whose on-demand source is "None", in any letter case, are not queried. The
        // remaining overviews are fetched concurrently on the io scheduler and folded into one
        // OnDemandData. blockingGet blocks the caller and rethrows the first request error, so one
        // failed station fails the whole load.
        return Observable.fromIterable(stationService.getStationGroup().blockingGet().getStations())
            .filter(station -> !"None".equalsIgnoreCase(station.getOnDemandSource()))
            .flatMapSingle(station -> api.getOnDemandOverview(station.getId())
                .map(overview -> Tuple.of(station, overview))
                .doOnEvent((cortege, err) -> logThread())
                .subscribeOn(Schedulers.io())
            )
            .reduceWith(OnDemandData::new, OnDemandData::add)
            .blockingGet();
    }

    private static void logThread() {
    }

    private static MediaBrowserCompat.MediaItem station2playableMediaItem(Station station) {
        return new MediaBrowserCompat.MediaItem(
            mediaDescription(path("/root/live", station.getId()), station)
                .build(),
            MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
        );
    }

    private static MediaBrowserCompat.MediaItem browsableItem(Station it) {
        // On-demand station folders ask clients to show their programs as a grid.
        Bundle extras = extraStyleBrowsableGrid();
        return new MediaBrowserCompat.MediaItem(
            mediaDescription(path("/root/ondemand", it.getId()), it)
                .setExtras(extras)
                .build(),
            MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
        );
    }

    private static MediaDescriptionCompat.Builder mediaDescription(String mediaId, Station it) {
        return new MediaDescriptionCompat.Builder()
            .setMediaId(mediaId)
            .setTitle(it.getName())
            .setSubtitle(it.getTagline());
    }

    /**
     * Program folders get a media id of the form /root/ondemand/pid/programId, which program(pid,
     * programId) expects when browsing one level deeper.
     */
    private MediaBrowserCompat.MediaItem browsableItem(int pid, Program it) {
        int programId = it.getId();
        final Uri programLogo = getProgramLogo(pid, programId);
        return new MediaBrowserCompat.MediaItem(
            new MediaDescriptionCompat.Builder()
                .setMediaId(path("/root/ondemand", pid, programId))
                .setTitle(it.getTitle())
                // пустой анонс записи, непонятно что показывать...
                .setIconUri(programLogo)
                .build(),
            MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
        );
    }

    // логотип программы, иначе логотип станции, иначе null
    private Uri getProgramLogo(int pid, int programId) {
        // The suppliers are evaluated lazily in order, so the station lookup only runs when the
        // program has no logo. A lookup for an unknown id throws rather than falling through to
        // null.
        return Stream.<Supplier<String>>of(
            () -> onDemandData.get().program(pid, programId).getProgramLogo(),
            () -> onDemandData.get().station(pid).getLogoChromecastUrl()
            )
            .map(Supplier::get)
            .filter(LangUtils::isNotEmpty)
            .map(Uri::parse)
            .findFirst()
            .orElse(null);
    }

    private MediaBrowserCompat.MediaItem playableItem(int pid, int programId, Segment it) {
        final MediaDescriptionCompat description = new MediaDescriptionCompat.Builder()
            .setMediaId(path("/root/ondemand", pid, programId, it.getId()))
            .setTitle(it.getTitle())
            .setSubtitle(subtitle(it))
            // пустой анонс записи, непонятно что показывать...
            .build();
        return new MediaBrowserCompat.MediaItem(description, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
    }

    private static Bundle extraStyleBrowsableGrid() {
        Bundle extras = new Bundle();
        // Browsable children are shown as a grid and playable children as a list.
        extras.putInt(CONTENT_STYLE_BROWSABLE_HINT, CONTENT_STYLE_GRID_ITEM_HINT_VALUE);
        extras.putInt(CONTENT_STYLE_PLAYABLE_HINT, CONTENT_STYLE_LIST_ITEM_HINT_VALUE);
        return extras;
    }

    private static String subtitle(Segment it) {
        StringBuilder res = new StringBuilder(10);
        // Formats the length in seconds as mm:ss, with minutes allowed to grow beyond two digits.
        // For example, 125 gives minutes 2 and seconds 5, so "02:05", while 3725 gives "62:05". A
        // length of zero or less adds no duration.
        int length = LangUtils.intValue(it.getOriginalLength());
        final int minutes = length / 60;
        final int seconds = length % 60;

        if (length > 0) {
            if (minutes == 0) {
                res.append("00");

            } else if (minutes < 10) {
                res.append('0');
                res.append(minutes);

            } else {
                res.append(minutes);
            }
            res.append(':');
            if (seconds == 0) {
                res.append("00");

            } else if (seconds < 10) {
                res.append('0');
                res.append(seconds);

            } else {
                res.append(seconds);
            }
        }
        Date airDate = it.getAirDate();
        // With both parts present, the result reads "02:05 - " followed by the formatted air date.
        if (airDate != null) {
            if (res.length() > 0) {
                res.append(SEP_MINUS);
            }
            res.append(SingleSegmentAdapter.DATE_FORMAT.format(airDate));
        }
        // Returns null rather than an empty string when there is neither a duration nor an air
        // date.
        return res.length() == 0 ? null : res.toString();
    }

    private static Uri res2uri(int resId) {
        Resources r = Res.get();
        return new Uri.Builder()
            .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
            .authority(r.getResourcePackageName(resId))
            .appendPath(r.getResourceTypeName(resId))
            .appendPath(r.getResourceEntryName(resId))
            .build();
    }

    /**
     * Index of on-demand overviews keyed by station. Lookups by station id scan the keys and throw
     * NoSuchElementException when nothing matches.
     */
    static class OnDemandData {
        private final HashMap<Station, OnDemandOverview> data = new HashMap<>();
        /**
         * The sorted station list is computed on the first stations() call, so every add must
         * happen before that call.
         */
        private final Supplier<List<Station>> stations =
            Suppliers.memoize(() -> StationService.sortStationByHierarchy(data.keySet()));

        public OnDemandData add(Station station, OnDemandOverview overview) {
            // Stations with no programs are dropped, so stations() never lists an empty on-demand
            // station.
            if (!overview.programs().isEmpty()) {
                data.put(station, overview);
            }
            return this;
        }

        /**
         * Static form that matches the reduceWith accumulator signature in loadOnDemandOverview.
         */
        static OnDemandData add(OnDemandData od, Tuple2<Station, OnDemandOverview> row) {
            return od.add(row.first, row.second);
        }

        public List<Station> stations() {
            return stations.get();
        }

        public Station station(int pid) {
            return Stream.of(data.keySet())
                .filter(station -> station.getId() == pid)
                .findFirst()
                .orElseThrow();
        }

        public List<Program> programs(int pid) throws NoSuchElementException {
            // A new sorted list is built on every call. The sort is by display order descending,
            // then by upper-cased title ascending. For example, programs (1, "x"), (5, "b") and
            // (5, "A") come out as "A", "b", "x". A null title would fail inside the comparator.
            return Stream.of(data)
                .filter(it -> it.getKey().getId() == pid)
                .map(it -> it.getValue().programs())
                .findFirst()
                .map(programs -> Stream.of(programs)
                    .sorted(ComparatorCompat.comparingInt(Program::getDisplayOrder)
                        .reversed()
                        .thenComparing((Function<Program, String>) it -> it.getTitle().toUpperCase())
                    )
                    .toList()
                )
                .orElseThrow();
        }

        public List<Segment> segments(int pid, int programId) throws NoSuchElementException {
            return program(pid, programId).getSegments();
        }

        public Program program(int pid, int programId) {
            // Each program lookup re-sorts the station's programs before scanning for the id.
            return Stream.of(programs(pid))
                .filter(it -> Objects.equals(it.getId(), programId))
                .findFirst()
                .orElseThrow();
        }

        public Segment segment(int pid, int programId, int segmentId) {
            return Stream.of(segments(pid, programId))
                .filter(it -> it.getId() == segmentId)
                .findFirst()
                .orElseThrow();
        }
    }

    static String path(Object... args) {
        // Joins the arguments with "/" after the fixed prefix. For example, path("/root/live", 7)
        // gives the prefix followed by "/root/live/7".
        return "pma://media.service/browser" + Joiner.on("/").join(args);
    }

    private void sendMetrics(int pid, Program program, Segment segment) {
        App app = App.ctx();
        final OpenOnDemandItemParams params = new OpenOnDemandItemParams(
            String.valueOf(pid),
            onDemandData.get().station(pid).getName(),
            program.getTitle(),
            segment.getTitle(),
            segment.getOriginalLength(),
            "audio"
        );
        // продлеваем сессию
        params.extendSession = 1;
        // The connected interface is reported as Android Auto when the app is in car UI mode, and
        // as the device otherwise.
        params.overrideConnectedInterface = Auto.isCarUiMode(app)
            ? ConnectedInterface.AndroidAuto : ConnectedInterface.Device;

        app.metrics().analytics().openOnDemandItem(params);
    }
}
