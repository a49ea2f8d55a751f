/*
 * Holds the segment details activity layout under a LinearLayout root: an ad container, a content
 * root, a progress bar and an UnderwritingWebView. inflate creates the layout with no parent and
 * passes it to bind, which resolves each child by id.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;
import com.calravel.pma.feature.main.view.UnderwritingWebView;

public final class MainActivitySegmentDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adContainerView;

  @NonNull
  public final FrameLayout contentRoot;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final UnderwritingWebView underwritingAdView;

  private MainActivitySegmentDetailsBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout adContainerView,
      @NonNull FrameLayout contentRoot, @NonNull ProgressBar progressBar,
      @NonNull UnderwritingWebView underwritingAdView) {
    this.rootView = rootView;
    this.adContainerView = adContainerView;
    this.contentRoot = contentRoot;
    this.progressBar = progressBar;
    this.underwritingAdView = underwritingAdView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivitySegmentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the root detached, so the caller must add it to a window or
    // container itself; until then its layout_ attributes get no parent LayoutParams.
    return bind(inflater.inflate(R.layout.main_activity_segment_details, null, false));
  }

  @NonNull
  public static MainActivitySegmentDetailsBinding bind(@NonNull View rootView) {
    // The root is cast to LinearLayout, which getRoot then returns with that type.
    return new MainActivitySegmentDetailsBinding((LinearLayout) rootView,
        (FrameLayout) rootView.findViewById(R.id.ad_container_view),
        (FrameLayout) rootView.findViewById(R.id.content_root),
        (ProgressBar) rootView.findViewById(R.id.progress_bar),
        (UnderwritingWebView) rootView.findViewById(R.id.underwriting_ad_view));
  }
}
