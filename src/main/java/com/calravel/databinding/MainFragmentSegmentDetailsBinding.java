/*
 * Holds the segment details fragment's content WebView, its progress bar and its toolbar, which
 * bind looks up under an already inflated root.
 */
package com.calravel.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;

public final class MainFragmentSegmentDetailsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final WebView contentWebView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  private MainFragmentSegmentDetailsBinding(@NonNull View rootView, @NonNull WebView contentWebView,
      @NonNull ProgressBar progressBar, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.contentWebView = contentWebView;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MainFragmentSegmentDetailsBinding bind(@NonNull View rootView) {
    // Toolbar here is the AndroidX one, so a framework android.widget.Toolbar under that id would
    // fail the cast with ClassCastException. The root is kept as a plain View, so any layout type
    // can serve as root.
    return new MainFragmentSegmentDetailsBinding(rootView,
        (WebView) rootView.findViewById(R.id.content_web_view),
        (ProgressBar) rootView.findViewById(R.id.progress_bar),
        (Toolbar) rootView.findViewById(R.id.toolbar));
  }
}
