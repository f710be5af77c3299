/*
 * Decides whether an Android SslError for an untrusted certificate should be accepted because a
 * trust manager from the given factory validates that certificate.
 */
package app.ssl;

import android.net.http.SslCertificate;
import android.net.http.SslError;

import java.lang.reflect.Field;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public abstract class SslErrorHandler {
    public static boolean isTrustedByFactory(SslError error, TrustManagerFactory tmf) {
        // Only SSL_UNTRUSTED is examined; any other primary error, such as an expired certificate,
        // returns false.
        if (error.getPrimaryError() == SslError.SSL_UNTRUSTED) {
            SslCertificate certificate = error.getCertificate();
            try {
                // SslCertificate keeps its X509Certificate in a private field
                Field f = certificate.getClass().getDeclaredField("mX509Certificate");
                f.setAccessible(true);
                // The chain passed on is just this one certificate; a reflection failure lands in
                // the outer catch and yields false.
                X509Certificate[] certificates = {(X509Certificate) f.get(certificate)};
                TrustManager[] trustManagers = tmf.getTrustManagers();
                for (TrustManager trustManager : trustManagers) {
                    if (trustManager instanceof X509TrustManager) {
                        X509TrustManager x509TrustManager = (X509TrustManager) trustManager;
                        try {
                            // The first X509TrustManager that accepts the chain returns true; a
                            // rejection is printed and the next manager is tried.
                            x509TrustManager.checkServerTrusted(certificates, "generic");
                            return true;
                        } catch (Exception checkServerTrustedException) {
                            checkServerTrustedException.printStackTrace();
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }
}
