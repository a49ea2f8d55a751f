/*
 * Holds typed references to the news river views. inflate adds the view_news_river layout into a
 * parent and binds that parent; bind looks up the filter, the list, the empty text and the
 * progress bar by their ids under any given root.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;
import com.calravel.pma.feature.main.view.NewsRiverFilterView;

/**
 * Each view field is looked up once in bind and then read directly by callers, with no further
 * lookups.
 */
public final class ViewNewsRiverBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final NewsRiverFilterView filter;

  @NonNull
  public final RecyclerView content;

  @NonNull
  public final TextView empty;

  @NonNull
  public final ProgressBar progressBar;

  private ViewNewsRiverBinding(@NonNull View rootView, @NonNull NewsRiverFilterView filter,
      @NonNull RecyclerView content, @NonNull TextView empty, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.filter = filter;
    this.content = content;
    this.empty = empty;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNewsRiverBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The parent is required because the layout is added into it, and the same parent is then
    // searched by bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent, so the parent itself becomes
    // the binding root.
    inflater.inflate(R.layout.view_news_river, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewNewsRiverBinding bind(@NonNull View rootView) {
    // Each lookup is cast to its view type, so the layout's views under these ids must be of these
    // types.
    return new ViewNewsRiverBinding(rootView,
        (NewsRiverFilterView) rootView.findViewById(R.id.filter),
        (RecyclerView) rootView.findViewById(R.id.content),
        (TextView) rootView.findViewById(R.id.empty),
        (ProgressBar) rootView.findViewById(R.id.progress_bar));
  }
}
