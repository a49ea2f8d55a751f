/*
 * Fetches a news feed on an io thread, caches each item, and publishes the result as one Feed,
 * with a progress flag around the load. read gathers three things into a new Feed: the display
 * features and filter criteria from the feed's header callback, and the short infos of the items.
 * load sets the flag, runs read, and clears the flag afterwards. A failure is only logged, so the
 * published feed keeps its earlier value.
 */
package com.calravel.pma.feature.main.presenter;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.calravel.App;
import com.calravel.pma.feature.main.data.LiveFeeds;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.SegmentShortInfo;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import dagger.hilt.android.lifecycle.HiltViewModel;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import javax.inject.Inject;

/** A segment that is a news feed: its items as river cards, with the feed's display features and filter tags. */
@HiltViewModel
public class SegmentDetailsRssViewModel extends ViewModel {
    private static final String TAG = "SegmentDetailsRssVM";

    private final MutableLiveData<Boolean> progressBar = new MutableLiveData<>(false);
    private final MutableLiveData<Feed> feed = new MutableLiveData<>();
    private Disposable request;

    @Inject
    public SegmentDetailsRssViewModel() {
    }

    public LiveData<Boolean> getProgressBar() {
        return progressBar;
    }

    public LiveData<Feed> getFeed() {
        return feed;
    }

    public void load(String url) {
        progressBar.setValue(true);
        request = Single.fromCallable(() -> read(url))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> progressBar.setValue(false))
                .subscribe(feed::setValue, e -> Log.w(TAG, "Can't load feed " + url, e));
    }

    private static Feed read(String url) throws Exception {
        Feed read = new Feed();
        // The lambda returns Unit.INSTANCE because the callback is a Kotlin function type that
        // returns Unit.
        List<Segment> segments = LiveFeeds.fetchNews(new URL(url), null, 0, null, handler -> {
            read.displayFeatures = handler.getFeedDisplayFeatures();
            read.filterCriteria = handler.getFeedFilterCriteria();
            return kotlin.Unit.INSTANCE;
        });
        // A null list means the feed was not read. Throwing sends the load to the error path
        // instead of publishing an empty feed.
        if (segments == null) {
            throw new java.io.IOException("Feed not read: " + url);
        }
        for (Segment segment : segments) {
            // Each item is stored through cacheSegment, and the short info it returns is kept in
            // feed order.
            read.segmentShortInfos.add(App.ctx().model().cacheSegment(segment));
        }
        return read;
    }

    @Override
    protected void onCleared() {
        if (request != null) {
            request.dispose();
        }
    }

    /**
     * Features and criteria start out empty, so a feed whose header callback never runs still
     * yields empty collections.
     */
    public static class Feed {
        private Set<String> displayFeatures = new HashSet<>();
        private List<String> filterCriteria = new ArrayList<>();
        private final List<SegmentShortInfo> segmentShortInfos = new ArrayList<>();

        public Set<String> getDisplayFeatures() {
            return displayFeatures;
        }

        public List<String> getFilterCriteria() {
            return filterCriteria;
        }

        public List<SegmentShortInfo> getSegmentShortInfos() {
            return segmentShortInfos;
        }
    }
}
