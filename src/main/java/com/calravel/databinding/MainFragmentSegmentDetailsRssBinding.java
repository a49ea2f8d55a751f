/*
 * Holds the views of the RSS segment details fragment: an AppBarLayout with a collapsing toolbar,
 * a header with image, title and subtitle, a NewsRiverFilterView, a toolbar and a RecyclerView for
 * the items. bind looks each one up by id under a given root and passes all ten references, root
 * included, to the private constructor, so the fields are fixed once bound.
 */
package com.calravel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;
import com.calravel.pma.feature.main.view.NewsRiverFilterView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class MainFragmentSegmentDetailsRssBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final LinearLayout headerConstraintLayout;

  @NonNull
  public final ImageView headerImageView;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final TextView headerSubtitle;

  @NonNull
  public final NewsRiverFilterView filter;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The argument order must match the order of lookups in bind, since several parameters share a
   * type. For example, headerTitle and headerSubtitle are both TextViews, so swapping them would
   * still compile and show each text in the other's place.
   */
  private MainFragmentSegmentDetailsRssBinding(@NonNull View rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout, @NonNull LinearLayout headerConstraintLayout,
      @NonNull ImageView headerImageView, @NonNull TextView headerTitle, @NonNull TextView headerSubtitle,
      @NonNull NewsRiverFilterView filter, @NonNull Toolbar toolbar, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.headerConstraintLayout = headerConstraintLayout;
    this.headerImageView = headerImageView;
    this.headerTitle = headerTitle;
    this.headerSubtitle = headerSubtitle;
    this.filter = filter;
    this.toolbar = toolbar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MainFragmentSegmentDetailsRssBinding bind(@NonNull View rootView) {
    // headerConstraintLayout is cast to LinearLayout, so the view under header_constraint_layout
    // must be a LinearLayout or bind throws ClassCastException.
    return new MainFragmentSegmentDetailsRssBinding(rootView,
        (AppBarLayout) rootView.findViewById(R.id.app_bar_layout),
        (CollapsingToolbarLayout) rootView.findViewById(R.id.collapsing_toolbar_layout),
        (LinearLayout) rootView.findViewById(R.id.header_constraint_layout),
        (ImageView) rootView.findViewById(R.id.header_image_view),
        (TextView) rootView.findViewById(R.id.header_title),
        (TextView) rootView.findViewById(R.id.header_subtitle),
        (NewsRiverFilterView) rootView.findViewById(R.id.filter),
        (Toolbar) rootView.findViewById(R.id.toolbar),
        (RecyclerView) rootView.findViewById(R.id.recycler_view));
  }
}
