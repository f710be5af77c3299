/*
 * get() always returns the same shared Platform, whose one service builds certificate chain
 * cleaners.
 */
package app.platform;

import javax.net.ssl.X509TrustManager;

import app.ssl2.BasicChainCleaner;
import app.ssl2.BasicTrustRootIndex;
import app.ssl2.CertificateChainCleaner;

/**
 * The platform in use.
 */
public class Platform {
    private static final Platform PLATFORM = new Platform();

    public static Platform get() {
        return PLATFORM;
    }

    /**
     * The chain cleaner over an index of the trust manager's accepted issuers.
     */
    public CertificateChainCleaner buildCertificateChainCleaner(X509TrustManager trustManager) {
        // Each call builds a new index from the issuers the trust manager accepts at that moment.
        return new BasicChainCleaner(new BasicTrustRootIndex(trustManager.getAcceptedIssuers()));
    }
}
