/*
 * Checks that the leaf certificate of a TLS peer names the requested host. Hosts that HostnameUtil
 * reports as IP addresses are compared with the certificate's IP subject alternative names. Other
 * hosts are matched against its DNS names, where a wildcard may stand for one leftmost label. The
 * subject common name is not consulted. The private constructor makes INSTANCE the shared
 * verifier.
 */
package app.ssl2;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import app.util.HostnameUtil;

/**
 * 域名验证
 */
@SuppressWarnings("PMD")
public final class OkHostnameVerifier implements HostnameVerifier {
    public static final OkHostnameVerifier INSTANCE = new OkHostnameVerifier();

    /**
     * 构造方法
     */
    private OkHostnameVerifier() {

    }

    /**
     * 读取证书的所有主题备用名称（IP 与 DNS）
     */
    @SuppressWarnings("unchecked")
    public static List allSubjectAltNames(X509Certificate certificate) {
        // IP entries come before DNS entries in the returned list, which is empty when the
        // certificate has no alternative names or cannot be parsed.
        List<String> altIpaddrNames = getSubjectAltNames(certificate, ALT_IPA_NAME);
        List<String> altDnsNames = getSubjectAltNames(certificate, ALT_DNS_NAME);
        List result = new ArrayList(altIpaddrNames.size() + altDnsNames.size());
        result.addAll(altIpaddrNames);
        result.addAll(altDnsNames);
        return result;
    }

    /**
     * Each alternative-name entry is a list holding an Integer type and then a value. Short, null
     * or untyped entries are skipped, and a parsing error returns an empty list instead of
     * throwing.
     */
    private static List<String> getSubjectAltNames(X509Certificate certificate, int type) {
        List<String> result = new ArrayList<>();
        try {
            Collection<?> subjectAltNames = certificate.getSubjectAlternativeNames();
            if (subjectAltNames == null) {
                return Collections.emptyList();
            }
            for (Object subjectAltName : subjectAltNames) {
                List entry = (List) subjectAltName;
                if (entry == null || entry.size() < 2) {
                    continue;
                }
                Integer altNameType = (Integer) entry.get(0);
                if (altNameType == null) {
                    continue;
                }
                if (altNameType == type) {
                    String altName = (String) entry.get(1);
                    if (altName != null) {
                        result.add(altName);
                    }
                }
            }
            return result;
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }

    private boolean verifyDnsName(String hostname, X509Certificate certificate) {
        // The host is lowercased with the US locale, so matching ignores case whatever the device
        // locale is; the patterns are lowercased inside matchesHostnamePattern.
        String hostnameAscii = hostname.toLowerCase(Locale.US);
        List<String> altDnsNames = getSubjectAltNames(certificate, ALT_DNS_NAME);
        int dnsNamesSize = altDnsNames.size();
        for (int i = 0; i < dnsNamesSize; i++) {
            String altDnsName = altDnsNames.get(i);
            if (matchesHostnamePattern(hostnameAscii, altDnsName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 验证IP地址
     */
    private boolean verifyIpAddress(String hostname, X509Certificate certificate) {
        // IP names are compared as text, ignoring case, with no other normalization.
        List<String> altIpNames = getSubjectAltNames(certificate, ALT_IPA_NAME);
        int altNamesSize = altIpNames.size();
        for (int i = 0; i < altNamesSize; i++) {
            if (hostname.equalsIgnoreCase(altIpNames.get(i))) {
                return true;
            }
        }

        return false;
    }

    /**
     * 验证主机名
     */
    public boolean verifyHostname(String hostname, X509Certificate certificate) {
        return HostnameUtil.isIpAddress(hostname)
                ? verifyIpAddress(hostname, certificate)
                : verifyDnsName(hostname, certificate);
    }

    /**
     * 主机名匹配模式
     */
    public boolean matchesHostnamePattern(String hostnameAscii, String pattern) {
        // 基本有效性检查规定相当宽的称谓主机名和模式。
        if (hostnameAscii == null || hostnameAscii.length() == 0 || hostnameAscii.startsWith(".") || hostnameAscii.endsWith("..")) {
            // 主机名无效
            return false;
        }

        // The same sanity rules apply to the pattern. The host is not lowercased in this method,
        // so a direct caller must pass it already lowercased.
        if (pattern == null || pattern.length() == 0 || pattern.startsWith(".") || pattern.endsWith("..")) {
            // 模式无效
            return false;
        }

        // 统一为以点结尾的绝对形式
        if (!hostnameAscii.endsWith(".")) {
            // A trailing dot is appended so that "example.com" and "example.com." compare as
            // equal.
            hostnameAscii = hostnameAscii + ".";
        }

        if (!pattern.endsWith(".")) {
            pattern = pattern + ".";
        }

        pattern = pattern.toLowerCase(Locale.US);
        // 如果没有*
        // 假设您正在寻找完全匹配。
        if (!pattern.contains("*")) {
            // A pattern without a wildcard must equal the host exactly once both are normalized.
            return hostnameAscii.equals(pattern);
        }
        // 只有开头的*.有效，且必须匹配1个域名段。
        // 例如：*.android.com匹配test.android.com但不匹配a.b.android.com。
        // 其他位置出现*的模式视为无效。
        if (!pattern.startsWith("*.") || pattern.indexOf('*', 1) != -1) {
            return false;
        }

        // 快速排除：主机名比模式短
        if (hostnameAscii.length() < pattern.length()) {
            // Rejects a bare parent domain: "android.com." (12 chars) is shorter than
            // "*.android.com." (14 chars), so it fails here.
            return false;
        }

        // 模式不能只是 *.
        if ("*.".equals(pattern)) {
            return false;
        }

        // 检查主机名是否以后缀结尾
        String suffix = pattern.substring(1);
        if (!hostnameAscii.endsWith(suffix)) {
            return false;
        }

        // *只能匹配一个域名段
        int suffixStartIndexInHostname = hostnameAscii.length() - suffix.length();
        if (suffixStartIndexInHostname <= 0) {
            return true;
        }

        // Checks that the part the wildcard covers is a single label. For "test.android.com." (17
        // chars) with a 13-char suffix, the part starts at 4, and searching back from 3 finds no
        // dot, so the host matches. For "a.b.android.com." the part starts at 3 and a dot is found
        // at 1, so it does not match.
        int prefixDotIndex = hostnameAscii.lastIndexOf('.', suffixStartIndexInHostname - 1);
        return prefixDotIndex == -1;
    }

    /**
     * These are the type codes that getSubjectAlternativeNames reports for DNS-name and IP-address
     * entries.
     */
    private static final int ALT_DNS_NAME = 2;
    private static final int ALT_IPA_NAME = 7;

    @Override
    public boolean verify(String hostname, SSLSession session) {
        try {
            Certificate[] certificates = session.getPeerCertificates();
            // Only the first peer certificate, the leaf, is checked. A session without verified
            // peers throws SSLPeerUnverifiedException, an SSLException, and the result is false.
            return verifyHostname(hostname, (X509Certificate) certificates[0]);
        } catch (SSLException e) {
            return false;
        }
    }
}
