/*
 * Builds TLS pieces that check server certificates against the device's trusted store.
 * socketFactory returns an SSL socket factory together with the trust manager it was built with,
 * the pair OkHttp's sslSocketFactory builder method takes. hostnameVerifier returns OkHttp's own
 * verifier.
 */
package com.calravel.commons.connection.http;

import android.util.Pair;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.internal.tls.OkHostnameVerifier;

/** Companion helpers of {@link Httpx}. */
public final class Httpxs {

    /** TLS pieces that check as the platform does: its trusted certificates, and the hostname that OkHttp checks. */
    public static final class platform {

        public static Pair<SSLSocketFactory, X509TrustManager> socketFactory()
                throws KeyManagementException, NoSuchAlgorithmException, KeyStoreException {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trusted CA
            // certificates.
            factory.init((KeyStore) null);
            // The first trust manager is cast to X509TrustManager; a ClassCastException follows if
            // the default algorithm yields another kind.
            X509TrustManager trust = (X509TrustManager) factory.getTrustManagers()[0];
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers send no client certificate; a null SecureRandom uses the default
            // source.
            context.init(null, new TrustManager[]{trust}, null);
            return new Pair<>(context.getSocketFactory(), trust);
        }

        public static HostnameVerifier hostnameVerifier() {
            return OkHostnameVerifier.INSTANCE;
        }
    }
}
