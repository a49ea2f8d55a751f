package com.calravel.player;

import java.util.List;

/**
 * Ordered list of media items; each item is prepared (its URL resolved into playable URIs) on demand.
 */
public interface SbtMediaSource {

    enum PreparationState {
        IDLE, DONE
    }

    interface Listener {

        void onSourcePrepared();

        void onItemPrepared(int index, SbtMediaItem item);

        void onItemError(int index, SbtMediaItem item, Throwable ex);

    }

    int getFirstItemIndex();

    int getNextItemIndex(int currentIndex);

    int getPreviousItemIndex(int currentIndex);

    int getSize();

    SbtMediaItem getItem(int index);

    void setListener(Listener listener);

    List<SbtMediaItem> getItems();

    PreparationState getPreparationState();

    void prepare();

    void prepareItem(int index);

    void cancel();

}
