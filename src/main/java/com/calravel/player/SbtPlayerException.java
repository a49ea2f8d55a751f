/*
 * Wraps the cause of a player error that is reported to listeners.
 */
package com.calravel.player;

public class SbtPlayerException extends Exception {

    public SbtPlayerException(Throwable cause) {
        super(cause);
    }

}
