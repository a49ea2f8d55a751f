package com.calravel.commons.android.app;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Makes the calls of an interface off the main thread: {@link #request(RequestListener)} gives a proxy whose
 * calls run in the background and hand their result (or failure) to the listener on the main thread.
 */
public class AsyncTaskWrapper<T> {
    private static final Executor EXECUTOR = Executors.newCachedThreadPool();

    private final Class<T> type;
    private final T target;
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public AsyncTaskWrapper(Class<T> type, T target) {
        this.type = type;
        this.target = target;
    }

    public <R> T request(RequestListener<R> listener) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            EXECUTOR.execute(() -> {
                try {
                    @SuppressWarnings("unchecked") R result = (R) method.invoke(target, args);
                    mainThread.post(() -> listener.onRequestSuccess(result));
                } catch (InvocationTargetException e) {
                    mainThread.post(() -> listener.onRequestFailure(new RequestException(e.getCause())));
                } catch (IllegalAccessException e) {
                    mainThread.post(() -> listener.onRequestFailure(new RequestException(e)));
                }
            });
            return null;
        }));
    }
}
