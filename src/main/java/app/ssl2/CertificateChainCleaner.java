/*
 * Base type for the chain cleaners: get lets Platform pick the concrete cleaner for the given
 * trust manager, and subclasses implement clean.
 */
package app.ssl2;

import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

import app.platform.Platform;

/**
 * 证书链清理器
 */
@SuppressWarnings("PMD")
public abstract class CertificateChainCleaner {
    /**
     * 获取证书链清理器
     */
    public static CertificateChainCleaner get(X509TrustManager trustManager) {
        return Platform.get().buildCertificateChainCleaner(trustManager);
    }

    // 清洁
    public abstract List clean(List chain, String hostname) throws SSLPeerUnverifiedException;
}
