package com.calravel.rbm;

/**
 * The RBM server the app talks to.
 */
public class RbmApi {
    public static final Config config = new Config();

    public static class Config {
        /** Base URL of the RBM server; relative URLs of its responses are resolved against it. */
        public String baseUrl = "";
    }
}
