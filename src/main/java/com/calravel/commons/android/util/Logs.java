package com.calravel.commons.android.util;

public final class Logs {

    private Logs() {
    }

    /**
     * @return the log tag, followed by the object's identity hash when {@code unique}
     */
    public static String tag(String tag, Object owner, boolean unique) {
        return unique ? tag + "@" + Integer.toHexString(System.identityHashCode(owner)) : tag;
    }

}
