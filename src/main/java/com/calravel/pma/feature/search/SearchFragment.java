/*
 * Runs a keyword search screen: submitted text from the action bar SearchView goes to
 * SearchViewModel, and its paged Segment results fill a RecyclerView through SearchResultAdapter.
 * The view model is scoped to the fragment and its results are observed with the fragment as
 * owner, so the adapter keeps its list across view recreation. Loading state and station filter
 * are observed per view and drive a progress dialog and a toggle group. Tapping a result hands the
 * segment, a header layout and a station from MetricsHelper.createFakeSearchStation to
 * handleSegmentClick.
 */
package com.calravel.pma.feature.search;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.common.base.MoreObjects;
import com.calravel.R;
import com.calravel.app.BaseFragment;
import com.calravel.commons.android.util.Ui;
import com.calravel.commons.extension.android.content.res.Res;
import com.calravel.pma.app.navigation.OnSegmentClickHelperKt;
import com.calravel.pra.metrics.MetricsHelper;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.StationLayout;
import com.calravel.utils.DialogUtils;

public class SearchFragment extends BaseFragment implements SearchView.OnQueryTextListener {
    private static final String TAG = SearchFragment.class.getSimpleName();

    private final SearchResultAdapter adapter = new SearchResultAdapter();
    /**
     * Kept as one instance so updateToggleGroup can detach and re-attach exactly this listener
     * around programmatic checks.
     */
    private final MaterialButtonToggleGroup.OnButtonCheckedListener toggleListener =
            (group, checkedId, isChecked) -> setStationToggle(checkedId, isChecked);

    private ProgressDialog progressDialog;
    private SearchView searchView;
    private MaterialButtonToggleGroup toggleGroup;

    private SearchViewModel vm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vm = new ViewModelProvider(this).get(SearchViewModel.class);
        vm.getSearchResults().observe(this, this::updateList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_search, container, false);
        RecyclerView list = root.findViewById(R.id.list);
        DividerItemDecoration divider = new DividerItemDecoration(inflater.getContext(), DividerItemDecoration.VERTICAL);
        // SRC mode makes the divider colour replace the drawable's own pixels rather than blend
        // with them.
        divider.getDrawable().setColorFilter(Res.color(R.color.search_item_divider), PorterDuff.Mode.SRC);
        list.addItemDecoration(divider);

        list.setAdapter(adapter);
        // The layout and station are built once per view and captured by the click lambda, so
        // every tap reuses the same pair.
        final StationLayout stationLayout = new StationLayout();
        stationLayout.setHeaderTitle(Res.str(R.string.menu_search_title));
        final Station station = MetricsHelper.createFakeSearchStation();
        adapter.setOnItemClickListener((segment) -> OnSegmentClickHelperKt.handleSegmentClick(
                requireContext(), stationLayout, segment, station));
        toggleGroup = root.findViewById(R.id.toggles);
        // each view of the screen shows the progress and the station filter
        vm.getLoading().observe(getViewLifecycleOwner(), this::displayProgress);
        vm.stationFilter().observe(getViewLifecycleOwner(), this::updateToggleGroup);
        return root;
    }

    @Override
    public void onDestroyView() {
        // Dismissed before super so a dialog shown during loading does not outlive the view that
        // requested it.
        hideProgress();
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.menu_search_title);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items added elsewhere, so only the search menu remains.
        menu.clear();
        inflater.inflate(R.menu.search_menu, menu);
        ActionBar actionBar = getActionBar();
        // The action bar's themed context styles the SearchView to match the bar, falling back to
        // the fragment's context when there is no action bar.
        Context context = actionBar == null ? requireContext() : actionBar.getThemedContext();
        searchView = new SearchView(context);
        searchView.setQueryHint(getString(R.string.enter_keywords_hint));
        searchView.setOnQueryTextListener(this);
        MenuItem search = menu.findItem(R.id.menu_search);
        search.setIcon(R.drawable.abc_ic_search_api_material);

        search.setActionView(searchView);
        search.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW | MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Expanding at once opens the search field as soon as the menu is built.
        search.expandActionView();

        searchView.findViewById(R.id.search_close_btn).setOnClickListener(v -> {
            if (vm != null) {
                // Passing false clears the text without triggering onQueryTextSubmit, and the view
                // model is then told about the clear.
                searchView.setQuery("", false);
                vm.onSearchClearClicked();
            }
        });

        TextView view = searchView.findViewById(R.id.search_src_text);
        int tint = ResourcesCompat.getColor(getResources(), R.color.actionbar_icons, null);
        // The mask keeps the RGB bits and ANDs the alpha with 0x99, so an opaque tint such as
        // 0xFF202020 gives the hint 0x99202020.
        view.setHintTextColor(tint & 0x99FFFFFF);
        view.setTextColor(tint);
        TextViewExtKt.setTextCursorColor(view, tint);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        onSearchSubmit(query);
        // Returning true marks the submit as handled, so SearchView does not run its own default
        // action.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false leaves typing to SearchView; a search runs only on submit.
        return false;
    }

    private void setStationToggle(int checkedId, boolean isChecked) {
        // The group reports both the button that becomes unchecked and the one that becomes
        // checked, so only the checked event sets the filter; any id other than the station toggle
        // maps to ALL.
        if (isChecked) {
            vm.setStationFilter(checkedId == R.id.toggle_search_station ? SearchViewModel.Toggles.THIS_STATION : SearchViewModel.Toggles.ALL);
        }
    }

    private void updateToggleGroup(SearchViewModel.Toggles stationFilter) {
        if (toggleGroup == null) return;

        if (stationFilter == SearchViewModel.Toggles.HIDE) {
            Ui.setDisplaying(toggleGroup, false);
            // This removes every checked listener, toggleListener included, so a hidden group
            // sends nothing to the view model.
            toggleGroup.clearOnButtonCheckedListeners();
        } else {
            Ui.setDisplaying(toggleGroup, true);
            // The listener is detached while checking so a filter coming from the view model does
            // not echo back through setStationToggle, and removing before adding avoids
            // registering it twice.
            toggleGroup.removeOnButtonCheckedListener(toggleListener);
            toggleGroup.check(stationFilter == SearchViewModel.Toggles.THIS_STATION ? R.id.toggle_search_station : R.id.toggle_search_all);
            toggleGroup.addOnButtonCheckedListener(toggleListener);
        }
    }

    private void updateList(PagedList<Segment> pagedList) {
        adapter.submitList(pagedList);
    }

    private void displayProgress(boolean show) {
        if (show) {
            showProgress();
        } else {
            hideProgress();
        }
    }

    private void onSearchSubmit(String query) {
        vm.setKeywords(query);
        searchView.clearFocus();
    }

    private void showProgress() {
        // Dismissing any current dialog first means repeated loading events never leave an earlier
        // dialog on screen.
        hideProgress();
        progressDialog = DialogUtils.showProgressDialog(getActivity());
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public String toString() {
        // No fields are added, so this yields just the simple class name with empty braces.
        return MoreObjects.toStringHelper(this).toString();
    }
}
