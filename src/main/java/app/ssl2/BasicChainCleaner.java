/*
 * Rebuilds a server certificate chain from the leaf toward a trusted root. Starting at the first
 * presented certificate, each step takes the current tail of the result. It asks the trust index
 * for a trusted CA that signed that certificate, or else searches the remaining presented
 * certificates for a signer, and appends what it finds. The walk ends at a self-signed trusted
 * certificate, or returns once signers run out after a trusted CA was reached. Otherwise, or after
 * nine steps, it throws SSLPeerUnverifiedException.
 */
package app.ssl2;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * 基本链清理器
 */
@SuppressWarnings("PMD")
public final class BasicChainCleaner extends CertificateChainCleaner {
    // 信任根源目录
    private final TrustRootIndex trustRootIndex;

    /**
     * 构造方法
     */
    public BasicChainCleaner(TrustRootIndex trustRootIndex) {
        this.trustRootIndex = trustRootIndex;
    }

    /**
     * 签名
     */
    private boolean isSignedBy(X509Certificate toCheck, X509Certificate signingCert) {
        // A cheap name comparison comes first, so the costly signature check runs only when the
        // issuer and subject names agree.
        if (!toCheck.getIssuerDN().equals(signingCert.getSubjectDN())) {
            return false;
        }

        try {
            // 检查该证书的公钥，并验证签名
            toCheck.verify(signingCert.getPublicKey());
            return true;
        } catch (GeneralSecurityException verifyFailed) {
            return false;
        }
    }

    /**
     * 清理证书链
     */
    @Override
    public List clean(List chain, String hostname) throws SSLPeerUnverifiedException {
        // Works on a copy so that removing signers leaves the caller's list untouched; an empty
        // chain makes removeFirst throw NoSuchElementException. The leaf is always the first entry
        // of the result.
        Deque<X509Certificate> deque = new ArrayDeque<X509Certificate>(chain);
        List<X509Certificate> result = new ArrayList<X509Certificate>();
        result.add(deque.removeFirst());
        boolean done = false;
        // The loop runs at most nine times; a chain that still has not ended goes to the
        // "Certificate chain too long" exception below.
        for (int i = 0; i < 9; i++) {
            X509Certificate toVerify = result.get(result.size() - 1);
            // 这个CA证书是另一个CA证书的签名签发的。 这是一个信任根源么？
            X509Certificate trustedCert = trustRootIndex.findByIssuerAndSignature(toVerify);
            if (trustedCert != null) {
                // 如果我们找到了自我签名的证书，我们就完成了。 要避免将自签名证书本身添加到链中，
                // 请在循环中执行此操作。
                if (result.size() > 1 || !toVerify.equals(trustedCert)) {
                    result.add(trustedCert);
                }
                if (isSignedBy(trustedCert, trustedCert)) {
                    return result;
                }

                // A trusted CA that is not self-signed was reached. The walk keeps looking for its
                // issuer, but from now on running out of signers returns the chain instead of
                // failing.
                done = true;
                continue;
            }

            // 在依次验证证书时查找有效CA
            boolean foundValidIssuer = false;
            for (Iterator<X509Certificate> p = deque.iterator(); p.hasNext(); ) {
                X509Certificate signingCert = p.next();
                if (isSignedBy(toVerify, signingCert)) {
                    foundValidIssuer = true;
                    // The used signer is removed so it cannot be matched again, which stops loops
                    // among the presented certificates.
                    p.remove();
                    result.add(signingCert);
                    break;
                }
            }
            if (foundValidIssuer) {
                continue;
            }

            if (done) {
                return result;
            }

            throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + toVerify);
        }

        throw new SSLPeerUnverifiedException("Certificate chain too long: " + result);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Equality and hash follow the trust index alone, so two cleaners over equal indexes are
        // interchangeable.
        return other instanceof BasicChainCleaner
                && ((BasicChainCleaner) other).trustRootIndex.equals(trustRootIndex);
    }

    @Override
    public int hashCode() {
        return trustRootIndex.hashCode();
    }
}
