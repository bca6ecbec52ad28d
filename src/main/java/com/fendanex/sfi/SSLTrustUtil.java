package com.fendanex.sfi;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Turns the certificate and host name checks of HttpsURLConnection off,
 * and back on, as Stata's c(sslrelax) setting asks.
 *
 * @see SFIToolkit#loadStataProxySettings()
 */
final class SSLTrustUtil {

    /**
     * This class should not be instantiated.
     */
    private SSLTrustUtil() {
    }

    // The socket factory and host name verifier in force before the checks
    // were turned off; null while they are on.
    private static SSLSocketFactory savedFactory = null;
    private static HostnameVerifier savedVerifier = null;

    /**
     * Turn the HTTPS certificate and host name checks off or back on.
     *
     * @param restore false to accept every certificate and host; true to
     * put back the socket factory and host name verifier that were in force
     * before.
     */
    static synchronized void trustAllHttpsCertificates(boolean restore) {
        // Restoring when nothing was saved does nothing, so repeated calls with true leave the
        // defaults alone.
        if (restore) {
            if (savedFactory != null) {
                HttpsURLConnection.setDefaultSSLSocketFactory(savedFactory);
                HttpsURLConnection.setDefaultHostnameVerifier(savedVerifier);
                // Clearing the saved pair lets a later call that turns the checks off save the
                // defaults then in force.
                savedFactory = null;
                savedVerifier = null;
            }
            return;
        }
        TrustManager[] trustAll = new TrustManager[] {
            new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain,
                        String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain,
                        String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }
        };
        try {
            // The context is built before anything is saved or replaced, so a failure here leaves
            // the defaults as they were.
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, trustAll, null);
            // Only the first of several calls in a row saves. A second call would otherwise save
            // the replacements, and restoring would not bring back the originals.
            if (savedFactory == null) {
                savedFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
                savedVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            }
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> true);
        } catch (GeneralSecurityException e) {
            // The checked failure is thrown again as an unchecked one, so callers need not declare
            // it.
            throw new IllegalStateException(e);
        }
    }
}
