/*
 * Builds a LayoutInflater from a Context or a parent's context and passes it to a caller-supplied
 * binding factory. The three functional interfaces match three factory shapes, and each helper
 * supplies the parent and attach flag.
 */
package com.calravel.commons.androidx.viewbinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

public class ViewBindings {

    public static <T extends ViewBinding> T attach(ViewGroup parent, InflateFunction2<T> factory2) {
        // This factory takes no attach flag, so whether the view is added to parent is up to the
        // factory.
        return factory2.apply(LayoutInflater.from(parent.getContext()), parent);
    }

    public static <T extends ViewBinding> T inflate(Context context, InflateFunction1<T> factory1) {
        return factory1.apply(LayoutInflater.from(context));
    }

    public static <T extends ViewBinding> T bind(ViewGroup parent, InflateFunction3<T> f) {
        // With false, the inflater uses parent only to build layout params, so the caller must add
        // the view itself.
        return f.apply(LayoutInflater.from(parent.getContext()), parent, false);
    }

    public static <T extends ViewBinding> T attach(ViewGroup parent, InflateFunction3<T> f) {
        // With true, the inflated view is added to parent right away.
        return f.apply(LayoutInflater.from(parent.getContext()), parent, true);
    }

    @FunctionalInterface
    public interface InflateFunction1<T extends ViewBinding> {
        T apply(LayoutInflater inflater);
    }

    @FunctionalInterface
    public interface InflateFunction2<T extends ViewBinding> {
        T apply(LayoutInflater inflater, ViewGroup parent);
    }

    @FunctionalInterface
    public interface InflateFunction3<T extends ViewBinding> {
        T apply(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot);
    }
}
