package com.calravel.pma.core.assembly;

public interface StartupHook<T> {
}
