package com.calravel.commons.connection.http;

import android.util.Pair;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/** Companion helpers of {@link Httpx}. */
public final class Httpxs {

    /** Trust-all TLS pieces: no certificate and no hostname checks. */
    public static final class unsecured {

        public static Pair<SSLSocketFactory, X509TrustManager> socketFactory()
                throws KeyManagementException, NoSuchAlgorithmException {
            X509TrustManager trustAll = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            };
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{trustAll}, null);
            return new Pair<>(context.getSocketFactory(), trustAll);
        }

        public static HostnameVerifier naiveHostnameVerifier() {
            return (hostname, session) -> true;
        }
    }
}
