/*
 * Tests the TLS helpers OkHostnameVerifier, CertificateChainCleaner, BasicTrustRootIndex and
 * BasicChainCleaner with certificates built at run time by OkHttp's HeldCertificate. Hostname
 * checks go through a minimal SSLSession proxy that answers only getPeerCertificates. Chain checks
 * build real CA hierarchies, so the cleaner must follow issuer signatures up to a root held by a
 * trust manager. Together the tests fix the wildcard rules, the handling of subject alternative
 * names, how a chain is reordered and trimmed, and the limit on chain length.
 */
package app.ssl2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.junit.Test;

public class TlsChecksTest {
    /**
     * Every other SSLSession method returns null, so the verifier must need only the peer
     * certificates; a method with a primitive return type would throw on unboxing.
     */
    private static SSLSession sessionWith(X509Certificate leaf) {
        return (SSLSession) Proxy.newProxyInstance(SSLSession.class.getClassLoader(), new Class[]{SSLSession.class},
                (proxy, method, args) -> method.getName().equals("getPeerCertificates") ? new Certificate[]{leaf} : null);
    }

    private static X509TrustManager trusting(X509Certificate root) {
        // The trust manager trusts exactly the added root, which lets the cleaner find it as the
        // chain's anchor.
        return new HandshakeCertificates.Builder().addTrustedCertificate(root).build().trustManager();
    }

    @Test
    public void hostnamesAreCheckedAgainstDnsAndIpAltNames() {
        HeldCertificate certificate = new HeldCertificate.Builder()
                .addSubjectAlternativeName("*.example.com")
                .addSubjectAlternativeName("exact.org")
                .addSubjectAlternativeName("10.0.0.1")
                .addSubjectAlternativeName("::1")
                .build();
        OkHostnameVerifier verifier = OkHostnameVerifier.INSTANCE;
        SSLSession session = sessionWith(certificate.certificate());
        assertTrue(verifier.verify("api.example.com", session));
        assertTrue(verifier.verify("EXACT.org", session));
        assertTrue(verifier.verify("10.0.0.1", session));
        // A wildcard covers exactly one label, so a.b.example.com fails, and it needs that label
        // to exist, so bare example.com fails too.
        assertFalse(verifier.verify("a.b.example.com", session));
        assertFalse(verifier.verify("example.com", session));
        assertFalse(verifier.verify("10.0.0.2", session));
        // exact.org.evil is refused because the whole name must match, not a prefix; EXACT.org
        // passing shows that names compare without regard to case.
        assertFalse(verifier.verify("exact.org.evil", session));
        // Two DNS names and two IP addresses give four entries.
        assertEquals(4, OkHostnameVerifier.allSubjectAltNames(certificate.certificate()).size());
    }

    @Test
    public void theOneLabelWildcardRule() {
        OkHostnameVerifier verifier = OkHostnameVerifier.INSTANCE;
        assertTrue(verifier.matchesHostnamePattern("a.android.com", "*.android.com"));
        // A trailing dot on the hostname and upper case in the pattern are both tolerated.
        assertTrue(verifier.matchesHostnamePattern("a.android.com.", "*.Android.com"));
        assertFalse(verifier.matchesHostnamePattern("a.b.android.com", "*.android.com"));
        // Partial wildcards such as a* are rejected, as are several wildcards, hostnames with an
        // empty label, and a pattern with nothing after the wildcard.
        assertFalse(verifier.matchesHostnamePattern("a.android.com", "a*.android.com"));
        assertFalse(verifier.matchesHostnamePattern("a.android.com", "*.*.com"));
        assertFalse(verifier.matchesHostnamePattern(".a.com", "*.a.com"));
        assertFalse(verifier.matchesHostnamePattern("a.com", "*."));
    }

    @Test
    public void aChainIsCleanedUpToItsTrustedRoot() throws Exception {
        HeldCertificate root = new HeldCertificate.Builder().certificateAuthority(1).commonName("root").build();
        HeldCertificate intermediate = new HeldCertificate.Builder().certificateAuthority(0).commonName("intermediate").signedBy(root).build();
        HeldCertificate leaf = new HeldCertificate.Builder().commonName("leaf").signedBy(intermediate).build();
        HeldCertificate stranger = new HeldCertificate.Builder().commonName("stranger").build();

        CertificateChainCleaner cleaner = CertificateChainCleaner.get(trusting(root.certificate()));
        List<X509Certificate> chain = List.of(leaf.certificate(), stranger.certificate(), intermediate.certificate());
        // The unrelated stranger certificate is dropped, the intermediate moves up behind the
        // leaf, and the trusted root is appended even though the peer never sent it.
        assertEquals(List.of(leaf.certificate(), intermediate.certificate(), root.certificate()), cleaner.clean(chain, "leaf"));
        // Two cleaners built from trust managers holding the same root compare equal.
        assertEquals(cleaner, CertificateChainCleaner.get(trusting(root.certificate())));

        // A self-signed certificate that no trusted root signed cannot be anchored, so cleaning
        // fails.
        assertThrows(SSLPeerUnverifiedException.class, () -> cleaner.clean(List.of(stranger.certificate()), "stranger"));
    }

    @Test
    public void aChainLongerThanNineLinksIsRefused() throws Exception {
        // The root allows 20 intermediate CAs and each child allows 19 - i, so every CA stays
        // within its own limit and only the chain's length can cause the refusal.
        HeldCertificate root = new HeldCertificate.Builder().certificateAuthority(20).commonName("root").build();
        List<X509Certificate> chain = new ArrayList<>();
        HeldCertificate signer = root;
        for (int i = 0; i < 11; i++) {
            signer = new HeldCertificate.Builder().certificateAuthority(19 - i).commonName("ca" + i).signedBy(signer).build();
            // Each new CA is inserted at the front, so the list runs from ca10 first down to ca0,
            // whose issuer is the root.
            chain.add(0, signer.certificate());
        }
        BasicTrustRootIndex index = new BasicTrustRootIndex(root.certificate());
        // The last element, ca0, is found by issuer and signature, which shows the index itself
        // resolves the root.
        assertEquals(root.certificate(), index.findByIssuerAndSignature(chain.get(chain.size() - 1)));
        SSLPeerUnverifiedException e = assertThrows(SSLPeerUnverifiedException.class,
                () -> new BasicChainCleaner(index).clean(chain, "host"));
        assertTrue(e.getMessage().startsWith("Certificate chain too long"));
    }
}
