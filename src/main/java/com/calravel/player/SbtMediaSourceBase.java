/*
 * Holds a fixed, copied list of media items for the player and resolves each item's playable URIs
 * on demand. Source-level preparation is synchronous: prepare() marks the source DONE and tells
 * the listener at once. Item preparation is lazy and per index: prepareItem() creates or reuses a
 * Preparation whose cached Rx chain runs the item's prepare callback, loads its playlist on an IO
 * thread and stores the resolved URIs on the item. Results come back on the main thread through
 * onItemPrepared or onItemPrepError. cancel() disposes every pending subscription and mutes
 * success callbacks until the next prepare() from the IDLE state.
 */
package com.calravel.player;

import android.net.Uri;
import android.util.Log;
import android.util.SparseArray;

import com.annimon.stream.Exceptional;
import com.calravel.commons.android.util.Logs;
import com.calravel.commons.func.Function;
import com.calravel.player.util.playlist.Playlists;
import com.calravel.player.util.playlist.TrackInfo;
import com.calravel.player.util.playlist.Tracklist;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Stream;

/**
 * Media source base implementation.
 */
public class SbtMediaSourceBase implements SbtMediaSource {

    /**
     * Static base name passed to Logs.tag, which builds the per-instance TAG used for warnings
     * from Preparation.
     */
    private static final String LOG_TAG = "SbtMediaSourceBase";
    private final String TAG = Logs.tag(LOG_TAG, this, true);

    private final List<SbtMediaItem> items;
    private PreparationState preparationState;
    private Listener listener;
    /**
     * Set by cancel() and cleared only by prepare() from IDLE; while true, successful item
     * preparations are not reported to the listener.
     */
    private boolean cancelled;
    /**
     * Preparations keyed by item index, so repeated prepareItem calls for one index share one
     * cached chain; an entry is dropped only after a preparation error.
     */
    private final SparseArray<Preparation> preparations;

    SbtMediaSourceBase(List<SbtMediaItem> itemList) {
        preparationState = PreparationState.IDLE;
        cancelled = false;
        preparations = new SparseArray<>();
        items = new ArrayList<>(itemList);
    }

    @Override
    public int getFirstItemIndex() {
        // An empty source has no first item, so the caller gets INDEX_UNSET instead of 0.
        return getSize() > 0 ? 0 : SbtPlayer.INDEX_UNSET;
    }

    @Override
    public int getNextItemIndex(int currentIndex) {
        // With 3 items, index 1 gives 2, while index 2 (the last) or any negative or out-of-range
        // index gives INDEX_UNSET; there is no wrap-around.
        return currentIndex >= 0 && currentIndex < getSize() - 1
                ? currentIndex + 1
                : SbtPlayer.INDEX_UNSET;
    }

    @Override
    public int getPreviousItemIndex(int currentIndex) {
        // With 3 items, index 2 gives 1, while index 0 or an index outside 0..2 gives INDEX_UNSET.
        return currentIndex > 0 && currentIndex < getSize()
                ? currentIndex - 1
                : SbtPlayer.INDEX_UNSET;
    }

    @Override
    public int getSize() {
        return items.size();
    }

    @Override
    public SbtMediaItem getItem(int index) {
        if (index < 0 || index >= getSize()) {
            throw new IndexOutOfBoundsException();
        }
        return items.get(index);
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public List<SbtMediaItem> getItems() {
        // A read-only view of the internal list, not a copy, so callers cannot add or remove
        // items.
        return Collections.unmodifiableList(items);
    }

    @Override
    public PreparationState getPreparationState() {
        return preparationState;
    }

    @Override
    public void prepare() {
        // Only IDLE and DONE are handled; any other state leaves prepare() with no effect and no
        // callback.
        switch (preparationState) {
            case IDLE:
                // Clearing the flag here re-enables item callbacks after an earlier cancel(),
                // which also reset the state to IDLE.
                cancelled = false;
                prepareSourceInternal();
                break;
            case DONE:
                notifyPrepared();
                break;
        }
    }

    private void prepareSourceInternal() {
        preparationState = PreparationState.DONE;
        notifyPrepared();
    }

    private void notifyPrepared() {
        if (listener != null) {
            listener.onSourcePrepared();
        }
    }

    @Override
    public void prepareItem(int index) {
        // An index outside the item list throws IndexOutOfBoundsException from the Preparation
        // constructor, before anything is stored.
        final Preparation preparation = getPreparation(index);
        preparation.execute();
    }

    @Override
    public void cancel() {
        cancelled = true;
        preparationState = PreparationState.IDLE;
        // Cached Preparation entries stay in the map, so a later prepareItem for the same index
        // reuses their cached chain instead of building a new one.
        for (int i = 0; i < preparations.size(); i++) {
            final Preparation preparation = preparations.valueAt(i);
            preparation.cancel();
        }
    }

    @Override
    public String toString() {
        return "SbtMediaSourceBase{" +
                "items=" + items +
                ", preparationState=" + preparationState +
                ", listener=" + listener +
                '}';
    }

    private Preparation getPreparation(int index) {
        Preparation preparation = preparations.get(index);
        if (preparation == null) {
            preparation = new Preparation(index);
            preparations.put(index, preparation);
        }
        return preparation;
    }

    void onItemPrepared(int index, SbtMediaItem item) {
        if (cancelled) {
            return;
        }
        if (listener != null) {
            listener.onItemPrepared(index, item);
        }
    }

    void onItemPrepError(int index, SbtMediaItem item, Throwable ex) {
        // Removing the entry means the next prepareItem for this index builds a new Preparation
        // and retries, since the cached chain would otherwise replay the same error.
        preparations.remove(index);
        if (listener != null) {
            listener.onItemError(index, item, ex);
        }
    }

    private class Preparation {

        private final int index;
        private final SbtMediaItem item;
        /**
         * Because of cache(), the chain runs at most once while it is in flight or has succeeded;
         * later subscribers get the stored completion or error.
         */
        private final Completable preparation;
        private final AtomicReference<Disposable> request;

        Preparation(int index) {
            this.index = index;
            this.request = new AtomicReference<>();
            item = getItem(index);
            final Function<Uri, Uri> onPrepareCallback = item.getOnPrepare();
            final Uri originalUri = item.getOriginalUri();
            // The callback maps the original URI on the IO scheduler; its string form is handed to
            // Playlists::tracks, whose track list becomes the item's resolved URI array.
            preparation = Single.fromCallable(() -> onPrepareCallback.apply(originalUri))
                    .map(Uri::toString)
                    .flatMap(Playlists::tracks)
                    .map(this::asUris)
                    .doOnSuccess(item::setResolvedUris)
                    .ignoreElement()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .cache();
        }

        Uri[] asUris(Tracklist tracklist) {
            // Tracks whose URLs fail to parse are skipped, so the array can be shorter than the
            // track list and can be empty.
            return tracklist.getTracks()
                    .stream()
                    .map(TrackInfo::getUrl)
                    .flatMap(this::convertToUri)
                    .toArray(Uri[]::new);
        }

        Stream<Uri> convertToUri(URL url) {
            // A parse failure is logged as a warning and turned into an empty stream, so one bad
            // URL does not fail the whole preparation.
            return Exceptional.of(() -> Uri.parse(url.toString()))
                    .map(Stream::of)
                    .ifException(ex -> Log.w(TAG, "Can't parse track url: " + url))
                    .getOrElse(Stream.empty());
        }

        void execute() {
            // DisposableHelper.set disposes any earlier subscription in request, so only the most
            // recent execute() delivers callbacks.
            DisposableHelper.set(request, preparation.subscribe(
                    () -> onItemPrepared(index, item),
                    ex -> onItemPrepError(index, item, ex)));
        }

        void cancel() {
            DisposableHelper.dispose(request);
        }

    }

}
