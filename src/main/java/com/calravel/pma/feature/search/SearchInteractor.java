/*
 * performSearch wraps a factory of SearchDataSource in a LiveData of paged lists. Each data source
 * fetches numbered pages from the server over HTTP and parses the XML reply into segments. The
 * instance methods derive the default SearchParams from the primary station, whose id narrows the
 * search. A failed page load is logged and treated as an empty page, which also ends paging.
 */
package com.calravel.pma.feature.search;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PageKeyedDataSource;
import androidx.paging.PagedList;

import com.calravel.App;
import com.calravel.commons.lang.LangUtils;
import com.calravel.commons.serialization.SerDes;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Response;

/** The search of segments on the RBM server, page by page; the filter is the primary station's group. */
public class SearchInteractor {
    private static final String TAG = SearchInteractor.class.getSimpleName();
    /**
     * Page size handed to the paged list builder; later pages are requested with this many items.
     */
    private static final int PAGE_SIZE = 20;

    /** @return the segments found by the keywords, loaded a page at a time (none for no keywords) */
    public static LiveData<PagedList<Segment>> performSearch(SearchParams params) {
        return new LivePagedListBuilder<>(new DataSource.Factory<Integer, Segment>() {
            @NonNull
            @Override
            public DataSource<Integer, Segment> create() {
                return new SearchDataSource(params);
            }
        }, PAGE_SIZE).build();
    }

    /** @return whether the search can be narrowed to this station */
    public boolean getUseToggles() {
        return getStationId() != null;
    }

    /** @return the id of the station group the search is narrowed to, the primary station's; null if there is none */
    public Integer getStationId() {
        Station station = App.getStationsService().getPrimaryStation();
        return station == null ? null : station.getId();
    }

    public SearchParams getInitialSearchParams() {
        // Starts with no keywords, so the first search loads nothing until keywords are set
        // through SearchParams.keywords.
        return new SearchParams("", getUseToggles() ? getStationId() : null);
    }

    private static final class SearchDataSource extends PageKeyedDataSource<Integer, Segment> {
        private final SearchParams params;

        SearchDataSource(SearchParams params) {
            this.params = params;
        }

        @Override
        public void loadInitial(@NonNull LoadInitialParams<Integer> loadParams, @NonNull LoadInitialCallback<Integer, Segment> callback) {
            // Server pages are numbered from 1. A page shorter than requested means the results
            // are exhausted, so no next key is given and paging stops; a full page names page 2
            // next. Example: asking for 20 and getting 7 ends the list, while getting 20 schedules
            // page 2.
            List<Segment> page = load(1, loadParams.requestedLoadSize);
            callback.onResult(page, null, page.size() < loadParams.requestedLoadSize ? null : 2);
        }

        @Override
        public void loadBefore(@NonNull LoadParams<Integer> loadParams, @NonNull LoadCallback<Integer, Segment> callback) {
            // Paging starts at page 1, so there is never anything before it.
            callback.onResult(Collections.emptyList(), null);
        }

        @Override
        public void loadAfter(@NonNull LoadParams<Integer> loadParams, @NonNull LoadCallback<Integer, Segment> callback) {
            List<Segment> page = load(loadParams.key, loadParams.requestedLoadSize);
            // Uses the same end rule as the first load: the key advances by one only after a full
            // page.
            callback.onResult(page, page.size() < loadParams.requestedLoadSize ? null : loadParams.key + 1);
        }

        private List<Segment> load(int page, int perPage) {
            // No keywords means no request at all, and the empty page also ends paging.
            if (LangUtils.isEmpty(params.getKeywords())) {
                return Collections.emptyList();
            }
            try {
                Response<ResponseBody> response = App.ctx().model().getRbmWebApi().service()
                        .searchSegments(params.getKeywords(), params.getStationGroupdId(), page, perPage).execute();
                // try-with-resources closes the body on every path, including errors; a null body
                // is allowed here because closing is skipped for null.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        // A non-2xx status or a missing body becomes an exception, so it takes the
                        // same logged, empty-page path as network and parse errors.
                        throw new IllegalStateException("HTTP " + response.code());
                    }
                    return SerDes.XML.get().deserialize(body.string(), Segments.class).segments;
                }
            } catch (Exception e) {
                // The caller sees an empty page, which looks the same as no results, and paging
                // stops there.
                Log.w(TAG, "Search " + params + " failed", e);
                return Collections.emptyList();
            }
        }
    }

    /**
     * Root element of the search reply; strict false lets unknown elements and attributes pass
     * without failing the parse.
     */
    @Root(name = "segments", strict = false)
    static class Segments {
        /**
         * Inline means the segment elements sit directly under the root. With required false, the
         * initial empty list stays when there are none.
         */
        @ElementList(entry = "segment", inline = true, required = false)
        List<Segment> segments = new ArrayList<>();
    }
}
