package com.calravel.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Drawables loaded from URLs (the stations' header logos), kept by URL once loaded. */
public class DrawableCache {
    private static final Map<String, Drawable> drawables = new ConcurrentHashMap<>();

    public interface Callback {
        void onDrawable(Drawable drawable);
    }

    /** Gives the drawable of the URL to the callback (if any): the kept one, else once it is loaded. */
    public static void fetchDrawble(String url, Callback callback) {
        Drawable kept = drawables.get(url);
        if (kept != null) {
            if (callback != null) {
                callback.onDrawable(kept);
            }
            return;
        }
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                Drawable drawable = new BitmapDrawable(Resources.getSystem(), bitmap);
                drawables.put(url, drawable);
                if (callback != null) {
                    callback.onDrawable(drawable);
                }
            }
        });
    }
}
