/*
 * Holds the segment of a details page and decides once whether that segment can be shared. When
 * the user taps share, it posts a navigation request for the view to act on. The segment and the
 * share answer are both fixed at construction.
 */
package com.calravel.pma.feature.main.presenter;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.calravel.pma.app.navigation.NavigationRequest;
import com.calravel.pma.feature.main.interactor.IsSegmentShareMenuAvailable;
import com.calravel.pma.feature.share.presenter.ShareSegmentNavigationRequest;
import com.calravel.rbm.data.Segment;

import java.io.Serializable;

import dagger.hilt.android.lifecycle.HiltViewModel;
import dagger.hilt.android.qualifiers.ApplicationContext;

import javax.inject.Inject;

/** A segment's web details page: whether it can be shared, and the share request once the user asks. */
@HiltViewModel
public class SegmentDetailsViewModel extends ViewModel {
    private final Segment segment;
    private final boolean shareMenuAvailable;
    private final MutableLiveData<NavigationRequest> navigation = new MutableLiveData<>();

    @Inject
    public SegmentDetailsViewModel(@ApplicationContext Context context, ArgumentsProvider<Arguments> arguments,
            IsSegmentShareMenuAvailable isSegmentShareMenuAvailable) {
        // The segment is read once from the screen arguments and kept for the life of the view
        // model.
        segment = arguments.get().segment;
        // The share check runs only here. isShareMenuAvailable returns this stored answer and does
        // not check again.
        shareMenuAvailable = isSegmentShareMenuAvailable.invoke(segment);
    }

    public LiveData<NavigationRequest> getNavigation() {
        return navigation;
    }

    public boolean isShareMenuAvailable() {
        return shareMenuAvailable;
    }

    public void onUserClickShare() {
        // Each tap sets a new request. LiveData keeps the last one, so an observer that attaches
        // later still receives it.
        navigation.setValue(new ShareSegmentNavigationRequest(segment));
    }

    public static class Arguments implements Serializable {
        final Segment segment;

        public Arguments(Segment segment) {
            this.segment = segment;
        }
    }
}
