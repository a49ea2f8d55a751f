/*
 * Holds the views of one RSS box item: a thumbnail container with thumbnail and overlay images, a
 * title, play and stream icons and a category label. Unlike the other inflate methods here,
 * inflate adds the layout's views straight into the given parent and then binds the parent. The
 * views are therefore looked up under the parent, and getRoot returns the parent rather than a new
 * root view.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;

public final class ItemRssBoxBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RelativeLayout thumbnailContainer;

  @NonNull
  public final ImageView thumbImageView;

  @NonNull
  public final ImageView overlayImageView;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView playIconImageView;

  @NonNull
  public final ImageView streamIconImageView;

  @NonNull
  public final TextView categoryTextView;

  private ItemRssBoxBinding(@NonNull View rootView, @NonNull RelativeLayout thumbnailContainer,
      @NonNull ImageView thumbImageView, @NonNull ImageView overlayImageView, @NonNull TextView title,
      @NonNull ImageView playIconImageView, @NonNull ImageView streamIconImageView,
      @NonNull TextView categoryTextView) {
    this.rootView = rootView;
    this.thumbnailContainer = thumbnailContainer;
    this.thumbImageView = thumbImageView;
    this.overlayImageView = overlayImageView;
    this.title = title;
    this.playIconImageView = playIconImageView;
    this.streamIconImageView = streamIconImageView;
    this.categoryTextView = categoryTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRssBoxBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // parent cannot be null here, because the inflated views are attached to it and it becomes the
    // binding's root; a null parent fails early with a NullPointerException naming it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, LayoutInflater attaches the inflated views to
    // parent; the view it returns is not used.
    inflater.inflate(R.layout.item_rss_box, parent);
    return bind(parent);
  }

  @NonNull
  public static ItemRssBoxBinding bind(@NonNull View rootView) {
    return new ItemRssBoxBinding(rootView,
        (RelativeLayout) rootView.findViewById(R.id.thumbnail_container),
        (ImageView) rootView.findViewById(R.id.thumb_image_view),
        (ImageView) rootView.findViewById(R.id.overlay_image_view),
        (TextView) rootView.findViewById(R.id.title),
        (ImageView) rootView.findViewById(R.id.play_icon_image_view),
        (ImageView) rootView.findViewById(R.id.stream_icon_image_view),
        (TextView) rootView.findViewById(R.id.category_text_view));
  }
}
