/*
 * Static helpers built on the application instance from BaseApp: resource and configuration
 * lookups, screen-size class, unwrapping a Context to its Activity, and launching activities or
 * intent senders for a result. The result launchers take an activity or fragment, pick its
 * FragmentManager and hand the request to the ActivityResultFragment obtained from it, which
 * returns the outcome as an RxJava Single. A process-wide atomic counter supplies request codes.
 */
package com.calravel.commons.android.app;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.BoolRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.rxjava3.core.Single;

import java.util.concurrent.atomic.AtomicInteger;

/** All sorts of context-related operations. */
public final class Ctx {

    /**
     * Shared by all callers; AtomicInteger lets concurrent callers each get a distinct code
     * without locking.
     */
    private static final AtomicInteger sLastRequestCode = new AtomicInteger(100);

    /** @return next number in "checked" sequence. Inits with 100. */
    public static int nextRequestCode() {
        // getAndIncrement returns the value before incrementing, so the first call yields 100 and
        // the second 101.
        return sLastRequestCode.getAndIncrement();
    }

    /** @return common default Application context */
    public static Context get() {
        // Returns whatever BaseApp.getInstance() holds, so it is only usable once that instance is
        // set.
        return BaseApp.getInstance();
    }

    public static Single<ActivityResult> startActivityForResult(FragmentActivity activity, Intent intent) {
        // An activity uses its support fragment manager, so the result fragment is attached at
        // activity level.
        FragmentManager fm = activity.getSupportFragmentManager();
        return startActivityForResult(fm, intent);
    }

    public static Single<ActivityResult> startActivityForResult(Fragment fragment, Intent intent) {
        // A fragment uses its child fragment manager, so the result fragment is scoped under that
        // fragment rather than its activity.
        FragmentManager fm = fragment.getChildFragmentManager();
        return startActivityForResult(fm, intent);
    }

    private static Single<ActivityResult> startActivityForResult(FragmentManager fm, Intent intent) {
        // Both public overloads funnel here; the fragment is looked up from the given manager on
        // every call.
        return ActivityResultFragment.get(fm).requestActivityForResult(intent);
    }

    public static Single<ActivityResult> startIntentSenderForResult(
            FragmentActivity context,
            IntentSender intent,
            @Nullable Intent fillInIntent,
            int flagsMask,
            int flagsValues,
            int extraFlags,
            @Nullable Bundle options) {
        // Same split as startActivityForResult: an activity supplies its support manager, while a
        // parent fragment supplies its child manager.
        FragmentManager fragmentManager = context.getSupportFragmentManager();
        return startIntentSenderForResult(
                fragmentManager, intent, fillInIntent, flagsMask, flagsValues, extraFlags, options);
    }

    public static Single<ActivityResult> startIntentSenderForResult(
            Fragment parentFragment,
            IntentSender intent,
            @Nullable Intent fillInIntent,
            int flagsMask,
            int flagsValues,
            int extraFlags,
            @Nullable Bundle options) {
        FragmentManager fragmentManager = parentFragment.getChildFragmentManager();
        return startIntentSenderForResult(
                fragmentManager, intent, fillInIntent, flagsMask, flagsValues, extraFlags, options);
    }

    private static Single<ActivityResult> startIntentSenderForResult(
            FragmentManager fragmentManager,
            IntentSender intent,
            @Nullable Intent fillInIntent,
            int flagsMask,
            int flagsValues,
            int extraFlags,
            @Nullable Bundle options) {
        // All flag and option arguments are passed through unchanged to the result fragment.
        ActivityResultFragment arFragment = ActivityResultFragment.get(fragmentManager);
        return arFragment.requestIntentSenderForResult(intent, fillInIntent, flagsMask, flagsValues, extraFlags, options);
    }

    /** @return common default Resources */
    public static Resources res() {
        return BaseApp.getInstance().getResources();
    }

    /** @return inconstant resource Boolean */
    @Deprecated
    public static boolean resBool(@BoolRes int resId) {
        return res().getBoolean(resId);
    }

    /** @return inconstant resource Integer */
    public static int resInt(@IntegerRes int resId) {
        return res().getInteger(resId);
    }

    /** @return constant resource String */
    public static String resString(@StringRes int resId) {
        return res().getString(resId);
    }

    /** @return constant resource String */
    public static String str(@StringRes int resId) {
        // Identical to resString; both read from the application Resources.
        return res().getString(resId);
    }

    /** @return current Configuration */
    public static Configuration resConfig() {
        // Reads the application's configuration, not a particular activity's; screenSize(Context)
        // reads the given context's own configuration instead.
        return BaseApp.getInstance().getResources().getConfiguration();
    }

    /**
     * Uses {@link #resConfig()} internally.
     *
     * @return constant screen size class. e.g. {@link Configuration#SCREENLAYOUT_SIZE_NORMAL}
     */
    @Deprecated
    public static int screenSize() {
        return screenSize(resConfig());
    }

    /** @return constant screen size class. e.g. {@link Configuration#SCREENLAYOUT_SIZE_NORMAL} */
    public static int screenSize(Context deviceContext) {
        return Ctx.screenSize(deviceContext.getResources().getConfiguration());
    }

    /** @return constant screen size class. e.g. {@link Configuration#SCREENLAYOUT_SIZE_NORMAL} */
    private static int screenSize(Configuration cfg) {
        // The mask keeps only the size bits of screenLayout, dropping other bits packed into it
        // such as layout direction, so the result can be compared directly with constants like
        // SCREENLAYOUT_SIZE_NORMAL.
        return cfg.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    /**
     * Walks the ContextWrapper chain recursively until it finds an Activity; returns null for null
     * input or when the chain ends at a non-Activity, non-wrapper context.
     */
    public static Activity activity(@Nullable Context wrapper) {
        if (wrapper == null)
            return null;
        if (wrapper instanceof Activity)
            return (Activity) wrapper;
        if (wrapper instanceof ContextWrapper)
            return activity(((ContextWrapper) wrapper).getBaseContext());
        return null;
    }

    public static FragmentActivity fragmentActivity(Context wrapper) {
        Activity activity = activity(wrapper);
        // instanceof is also false for null, so a context that wraps no activity throws here too.
        if (!(activity instanceof FragmentActivity)) {
            throw new IllegalArgumentException("Ctx neither inherits from nor wraps FragmentActivity");
        }
        return (FragmentActivity) activity;
    }
}
