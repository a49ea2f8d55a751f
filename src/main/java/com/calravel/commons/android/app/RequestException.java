package com.calravel.commons.android.app;

/** A request that could not be made: its call threw. */
public class RequestException extends Exception {

    public RequestException(Throwable cause) {
        super(cause);
    }
}
