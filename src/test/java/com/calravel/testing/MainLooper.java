package com.calravel.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Lets the main looper and the background work run until a condition holds, for 20 s at the most. */
public final class MainLooper {

    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        idleUntil(20_000, condition);
    }

    /** The same, for millis at the most. */
    public static void idleUntil(long millis, BooleanSupplier condition) throws InterruptedException {
        // The condition is checked first, so an already true condition returns without idling. At
        // the deadline this returns quietly, so callers must check the condition themselves.
        for (long end = System.currentTimeMillis() + millis; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // Real time passes too, so that background threads can make progress between turns.
            Thread.sleep(5);
        }
    }
}
