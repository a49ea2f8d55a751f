package com.calravel.commons.android.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

/** View helpers. */
public final class Ui {

    private Ui() {
    }

    /** @return the dp value in pixels of the context's display, rounded */
    public static int dp2px(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /** @return the view's descendant of that id, as the type the caller takes */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View view, int id) {
        return (T) view.findViewById(id);
    }

    /** @return the width in pixels of the context's display */
    public static int getDisplayWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Shows the view, or takes it out of the layout (GONE). */
    public static void setDisplaying(View view, boolean displaying) {
        if (view != null) {
            view.setVisibility(displaying ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows the view, or hides it keeping its place (INVISIBLE). */
    public static void setVisibility(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public static void setTint(ImageView view, @ColorRes int color) {
        view.setColorFilter(ContextCompat.getColor(view.getContext(), color));
    }

    /** @return a copy of the drawable that can be tinted without changing the shared one */
    public static Drawable getMutableDrawable(Resources res, @DrawableRes int id) {
        return ResourcesCompat.getDrawable(res, id, null).mutate();
    }
}
