/*
 * Holds the PBS grid station screen: a date caption between left and right buttons, a navigation
 * bar, a scroll view holding time and program sheets, a station layouts container, a progress bar
 * and a nested empty-state binding. inflate creates the layout with no parent, and bind resolves
 * every view by id under the LinearLayout root, delegating the empty view to
 * PbsGridEmptyBinding.bind.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;
import com.calravel.pma.feature.pbs.tvss.ui.grid.PbsGridNavigationBar;

public final class PbsGridStationLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout stationLayouts;

  @NonNull
  public final View leftButton;

  @NonNull
  public final TextView dateCaption;

  @NonNull
  public final View rightButton;

  @NonNull
  public final PbsGridNavigationBar navigationBar;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout timeSheet;

  @NonNull
  public final LinearLayout programSheet;

  /**
   * A nested binding rather than a view: the layout under id empty is wrapped, so its TextView is
   * reached as empty.empty.
   */
  @NonNull
  public final PbsGridEmptyBinding empty;

  @NonNull
  public final ProgressBar progressBar;

  private PbsGridStationLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout stationLayouts,
      @NonNull View leftButton, @NonNull TextView dateCaption, @NonNull View rightButton,
      @NonNull PbsGridNavigationBar navigationBar, @NonNull ScrollView scrollView, @NonNull LinearLayout timeSheet,
      @NonNull LinearLayout programSheet, @NonNull PbsGridEmptyBinding empty, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.stationLayouts = stationLayouts;
    this.leftButton = leftButton;
    this.dateCaption = dateCaption;
    this.rightButton = rightButton;
    this.navigationBar = navigationBar;
    this.scrollView = scrollView;
    this.timeSheet = timeSheet;
    this.programSheet = programSheet;
    this.empty = empty;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PbsGridStationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, the root stays detached and the caller must place it.
    return bind(inflater.inflate(R.layout.pbs_grid_station_layout, null, false));
  }

  @NonNull
  public static PbsGridStationLayoutBinding bind(@NonNull View rootView) {
    // The empty view is found here first and then handed to PbsGridEmptyBinding.bind, which casts
    // it to TextView; leftButton and rightButton are kept as plain Views, so those ids may be any
    // view type.
    return new PbsGridStationLayoutBinding((LinearLayout) rootView,
        (LinearLayout) rootView.findViewById(R.id.station_layouts),
        rootView.findViewById(R.id.left_button),
        (TextView) rootView.findViewById(R.id.date_caption),
        rootView.findViewById(R.id.right_button),
        (PbsGridNavigationBar) rootView.findViewById(R.id.navigation_bar),
        (ScrollView) rootView.findViewById(R.id.scroll_view),
        (LinearLayout) rootView.findViewById(R.id.time_sheet),
        (LinearLayout) rootView.findViewById(R.id.program_sheet),
        PbsGridEmptyBinding.bind(rootView.findViewById(R.id.empty)),
        (ProgressBar) rootView.findViewById(R.id.progress_bar));
  }
}
