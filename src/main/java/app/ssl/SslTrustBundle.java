/*
 * Groups a trust manager, an SSL context and a trust manager factory into one object whose final
 * public references are set once by the constructor.
 */
package app.ssl;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class SslTrustBundle {
    public final X509TrustManager trustManager;

    public final TrustManagerFactory trustManagerFactory;
    public final SSLContext sslContext;

    public SslTrustBundle(X509TrustManager trustManager, SSLContext sslContext, TrustManagerFactory trustManagerFactory) {
        this.trustManager = trustManager;
        this.sslContext = sslContext;
        this.trustManagerFactory = trustManagerFactory;
    }
}
