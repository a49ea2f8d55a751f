package com.calravel.rbm;

import java.io.IOException;
import java.util.List;

/** The RBM server refused a request and said why: the error messages of its answer. */
public class RbmRequestErrorException extends IOException {
    private final List<String> errors;

    public RbmRequestErrorException(List<String> errors) {
        super(String.join("; ", errors));
        this.errors = errors;
    }

    /** @return whether one of the server's error messages is this one */
    public boolean contains(String error) {
        return errors.contains(error);
    }
}
