package com.calravel.rbm;

import java.io.IOException;

/** The RBM server answered that the request's credentials are not accepted (HTTP 401). */
public class AuthenticationException extends IOException {

    public AuthenticationException(String message) {
        super(message);
    }
}
