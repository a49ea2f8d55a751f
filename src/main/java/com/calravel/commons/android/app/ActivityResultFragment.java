/*
 * Turns activity and intent-sender results into Singles by keeping one pending SingleSubject per
 * request code. A request registers its subject in mRequests before it starts. onActivityResult
 * removes and completes the subject that matches the returned code, and codes it does not know go
 * on to the base fragment. get() reuses the fragment already added under TAG, so all callers of
 * one FragmentManager share its map.
 */
package com.calravel.commons.android.app;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.subjects.SingleSubject;

import java.util.HashMap;
import java.util.Map;

/** Headless fragment that starts activities for result and hands the results on as {@link Single}s. */
public class ActivityResultFragment extends Fragment {

    private static final String TAG = "ActivityResultFragment";

    private final Map<Integer, SingleSubject<ActivityResult>> mRequests = new HashMap<>();

    public static ActivityResultFragment get(FragmentManager fm) {
        ActivityResultFragment fragment = (ActivityResultFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new ActivityResultFragment();
            // commitNow attaches the fragment at once, so a start for result made straight after
            // get() runs on an attached fragment.
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    public Single<ActivityResult> requestActivityForResult(Intent intent) {
        int requestCode = Ctx.nextRequestCode();
        // The subject is registered before the start so that a returning result can find it.
        SingleSubject<ActivityResult> result = newRequest(requestCode);
        startActivityForResult(intent, requestCode);
        return result;
    }

    public Single<ActivityResult> requestIntentSenderForResult(
            IntentSender intent,
            @Nullable Intent fillInIntent,
            int flagsMask,
            int flagsValues,
            int extraFlags,
            @Nullable Bundle options) {
        int requestCode = Ctx.nextRequestCode();
        SingleSubject<ActivityResult> result = newRequest(requestCode);
        try {
            startIntentSenderForResult(intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags, options);
        } catch (IntentSender.SendIntentException e) {
            // After a send failure no result will come back, so the entry is dropped and the
            // Single fails with the exception instead.
            mRequests.remove(requestCode);
            result.onError(e);
        }
        return result;
    }

    private SingleSubject<ActivityResult> newRequest(int requestCode) {
        SingleSubject<ActivityResult> result = SingleSubject.create();
        mRequests.put(requestCode, result);
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        SingleSubject<ActivityResult> result = mRequests.remove(requestCode);
        if (result != null) {
            result.onSuccess(new ActivityResult(resultCode, data));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
