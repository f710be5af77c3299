/*
 * A single lookup keyed on the certificate's issuer and signature; what a miss answers is left to
 * implementations.
 */
package app.ssl2;

import java.security.cert.X509Certificate;

/**
 * Looks up the trusted CA certificate that issued and signed a certificate.
 */
public interface TrustRootIndex {
    X509Certificate findByIssuerAndSignature(X509Certificate cert);
}
