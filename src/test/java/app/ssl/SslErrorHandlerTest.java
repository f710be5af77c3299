/*
 * Checks that SslErrorHandler.isTrustedByFactory accepts an SslError only when the error is
 * SSL_UNTRUSTED and the given TrustManagerFactory trusts the error's certificate. The certificates
 * are self-signed ones built at run time by OkHttp's HeldCertificate.
 */
package app.ssl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.http.SslCertificate;
import android.net.http.SslError;

import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.tls.HeldCertificate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SslErrorHandlerTest {
    /**
     * Builds an SslTrustBundle whose key store holds one certificate, so its factory trusts that
     * certificate and nothing else.
     */
    private static SslTrustBundle bundleTrusting(X509Certificate certificate) throws Exception {
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        // load(null, null) initialises an empty key store; setCertificateEntry throws on a store
        // that was never loaded.
        store.load(null, null);
        store.setCertificateEntry("trusted", certificate);
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(store);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, factory.getTrustManagers(), null);
        // The cast relies on the first trust manager from the default algorithm being an
        // X509TrustManager.
        return new SslTrustBundle((X509TrustManager) factory.getTrustManagers()[0], context, factory);
    }

    @Test
    public void anUntrustedErrorPassesOnlyWithAFactoryThatTrustsTheCertificate() throws Exception {
        HeldCertificate server = new HeldCertificate.Builder().commonName("server").build();
        HeldCertificate other = new HeldCertificate.Builder().commonName("other").build();
        SslError untrusted = new SslError(SslError.SSL_UNTRUSTED, new SslCertificate(server.certificate()), "https://a.example");
        assertTrue(SslErrorHandler.isTrustedByFactory(untrusted, bundleTrusting(server.certificate()).trustManagerFactory));
        assertFalse(SslErrorHandler.isTrustedByFactory(untrusted, bundleTrusting(other.certificate()).trustManagerFactory));

        SslError expired = new SslError(SslError.SSL_EXPIRED, new SslCertificate(server.certificate()), "https://a.example");
        // An expired error is refused even by a factory that trusts the certificate.
        assertFalse(SslErrorHandler.isTrustedByFactory(expired, bundleTrusting(server.certificate()).trustManagerFactory));
    }
}
