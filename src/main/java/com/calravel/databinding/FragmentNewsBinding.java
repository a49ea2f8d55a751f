/*
 * Holds typed references to the views of the news fragment layout: a tab indicator, a page
 * indicator, an expandable news list, a progress bar and a connection-problem view. inflate builds
 * the view tree and hands it to bind, which looks up each child by id under the root and passes
 * them all to the private constructor, so every instance comes from bind.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;
import com.calravel.pma.feature.main.view.PagedTabsView;

public final class FragmentNewsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final PagedTabsView indicator;

  @NonNull
  public final View pageIndicator;

  @NonNull
  public final ExpandableListView newsList;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final View connectionProblemLayout;

  private FragmentNewsBinding(@NonNull View rootView, @NonNull PagedTabsView indicator, @NonNull View pageIndicator,
      @NonNull ExpandableListView newsList, @NonNull ProgressBar progressBar, @NonNull View connectionProblemLayout) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.pageIndicator = pageIndicator;
    this.newsList = newsList;
    this.progressBar = progressBar;
    this.connectionProblemLayout = connectionProblemLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the root's layout parameters are resolved against it; attaching
    // is left to the next step.
    View root = inflater.inflate(R.layout.fragment_news, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsBinding bind(@NonNull View rootView) {
    return new FragmentNewsBinding(rootView,
        (PagedTabsView) rootView.findViewById(R.id.indicator),
        rootView.findViewById(R.id.pageIndicator),
        (ExpandableListView) rootView.findViewById(R.id.newsList),
        (ProgressBar) rootView.findViewById(R.id.progressBar),
        rootView.findViewById(R.id.connectionProblemLayout));
  }
}
