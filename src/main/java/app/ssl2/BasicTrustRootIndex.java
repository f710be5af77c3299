/*
 * Indexes trusted CA certificates by subject name, so a certificate's issuer can be looked up
 * directly and then confirmed by checking the signature. Several CAs may share one subject. Each
 * subject's LinkedHashSet keeps its certificates in the order they were given, so the first one
 * whose public key verifies the signature is returned.
 */
package app.ssl2;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

/**
 * 基本信任根源进入
 */
@SuppressWarnings("PMD")
public final class BasicTrustRootIndex implements TrustRootIndex {
    // 主题关联证书
    private final Map<X500Principal, Set<X509Certificate>> subjectToCerts = new LinkedHashMap<>();

    /**
     * 构造方法
     */
    public BasicTrustRootIndex(X509Certificate... caCerts) {
        // 从ca证书构建一个索引
        for (X509Certificate caCert : caCerts) {
            X500Principal subject = caCert.getSubjectX500Principal();

            // Note that there may be several certificates with the same subject.
            Set<X509Certificate> subjectCerts = subjectToCerts.get(subject);
            if (subjectCerts == null) {
                // Starts with capacity 1, and identical certificates given twice collapse into one
                // set entry.
                subjectCerts = new LinkedHashSet<>(1);
                subjectToCerts.put(subject, subjectCerts);
            }
            subjectCerts.add(caCert);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Equality and hash come from the map's contents, so two indexes built from the same
        // certificates compare equal.
        return obj instanceof BasicTrustRootIndex
                && ((BasicTrustRootIndex) obj).subjectToCerts.equals(subjectToCerts);
    }

    /**
     * 返回签发并签名了该证书的受信任CA证书
     */
    @Override
    public X509Certificate findByIssuerAndSignature(X509Certificate cert) {
        X500Principal issuer = cert.getIssuerX500Principal();
        // Returns null when no trusted CA has a subject equal to the certificate's issuer.
        Set<X509Certificate> subjectCerts = subjectToCerts.get(issuer);
        if (subjectCerts == null) {
            return null;
        }
        for (X509Certificate caCert : subjectCerts) {
            PublicKey publicKey = caCert.getPublicKey();
            try {
                // verify throws when the key does not match; any exception, including an
                // unsupported algorithm, just moves on to the next candidate with the same
                // subject.
                cert.verify(publicKey);

                // 返回找到的第一个能验证签名的证书
                return caCert;
            } catch (Exception ignored) {
                // This issuer didn't match - try the next one.
            }
        }
        return null;
    }

    @Override
    public int hashCode() {
        return subjectToCerts.hashCode();
    }
}
