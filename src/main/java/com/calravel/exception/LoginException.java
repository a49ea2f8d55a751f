package com.calravel.exception;

/** The server refused the user's login. */
public class LoginException extends Exception {

    public LoginException(String message) {
        super(message);
    }
}
