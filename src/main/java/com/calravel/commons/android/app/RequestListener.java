package com.calravel.commons.android.app;

/** Receives, on the main thread, the outcome of a request made through {@link AsyncTaskWrapper}. */
public interface RequestListener<T> {

    void onRequestFailure(RequestException requestException);

    void onRequestSuccess(T result);
}
