/*
 * Holds the state of a paged segment search. Each change to the keywords or the station filter
 * builds new SearchParams from the latest value, or from the interactor's initial params before
 * any is set, and publishes it. A switchMap then starts a fresh search for each published value. A
 * mediator sets loading to true when params are published and back to false when results arrive.
 * The filter toggle starts from the interactor's toggle setting.
 */
package com.calravel.pma.feature.search;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.paging.PagedList;

import com.google.common.base.MoreObjects;
import com.calravel.rbm.data.Segment;

public class SearchViewModel extends ViewModel {
    private static final String TAG = SearchViewModel.class.getSimpleName();

    enum Toggles {
        HIDE, ALL, THIS_STATION,
    }

    private final SearchInteractor interactor = new SearchInteractor();
    private final MutableLiveData<SearchParams> searchParams = new MutableLiveData<>();
    /**
     * Each new params value swaps the source for a new SearchInteractor.performSearch result, so
     * no search runs until searchParams is first set.
     */
    private final LiveData<PagedList<Segment>> searchResults = Transformations.switchMap(searchParams, SearchInteractor::performSearch);
    private final MediatorLiveData<Boolean> loading = new MediatorLiveData<>();
    private final MutableLiveData<Toggles> filter;

    public SearchViewModel() {
        loading.addSource(searchParams, it -> loading.setValue(true));
        // This pairs with the source above: loading stays true from a params change until the
        // switched results emit.
        loading.addSource(searchResults, it -> loading.setValue(false));
        // This only sets the toggle shown. It publishes no params, so the station id takes effect
        // only after setStationFilter is called.
        filter = new MutableLiveData<>(interactor.getUseToggles() ? Toggles.THIS_STATION : Toggles.HIDE);
    }

    public void setKeywords(String query) {
        searchParams.setValue(getLastSearchParam().keywords(query));
    }

    public void setStationFilter(Toggles filter) {
        this.filter.setValue(filter);
        // Only THIS_STATION limits the search to a station; HIDE and ALL both pass a null station
        // id.
        Integer stationId = filter == Toggles.THIS_STATION ? interactor.getStationId() : null;
        searchParams.setValue(getLastSearchParam().stationGroupdId(stationId));
    }

    public LiveData<PagedList<Segment>> getSearchResults() {
        return searchResults;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public LiveData<Toggles> stationFilter() {
        return filter;
    }

    public void onSearchClearClicked() {
        searchParams.setValue(getLastSearchParam().keywords(""));
    }

    /**
     * Before the first search this returns the interactor's initial params, so the first change
     * starts from those defaults.
     */
    private SearchParams getLastSearchParam() {
        SearchParams params = searchParams.getValue();
        if (params == null) {
            params = interactor.getInitialSearchParams();
        }
        return params;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("searchParams", searchParams)
                .toString();
    }
}
