/*
 * Asks the JVM's default ProxySelector which proxy serves a URL, then reads that proxy's host,
 * port and credentials from its InetSocketAddress. Credentials are fetched from the default
 * Authenticator on every call, so isSecuredProxy, getUsername and getPassword each make their own
 * request. The proxy passed in must be non-null and not direct, or the address cast fails.
 */
package utils;

import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Finds the system's proxy for a URL and reads its address and credentials, through the JDK's
 * ProxySelector and Authenticator.
 */
public final class ProxyUtils {

    private ProxyUtils() {
    }

    /**
     * The first proxy the default ProxySelector names for the URL, or null for a direct connection.
     */
    public static Proxy autodetectProxyForUrl(URL url) {
        try {
            // toURI throws URISyntaxException for a URL that is not a valid URI, such as one with
            // unescaped spaces; the selector is then never asked and null results.
            for (Proxy proxy : ProxySelector.getDefault().select(url.toURI())) {
                // A selector may list DIRECT alongside real proxies, so DIRECT entries are skipped
                // and only an HTTP or SOCKS proxy is returned.
                if (proxy.type() != Proxy.Type.DIRECT) {
                    return proxy;
                }
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getHost(Proxy proxy) {
        // Proxy.NO_PROXY has a null address, so a null from autodetectProxyForUrl must not reach
        // this cast.
        return ((InetSocketAddress) proxy.address()).getHostString();
    }

    public static int getPort(Proxy proxy) {
        return ((InetSocketAddress) proxy.address()).getPort();
    }

    /**
     * True when the default Authenticator holds credentials for the proxy.
     */
    public static boolean isSecuredProxy(Proxy proxy) {
        return getCredentials(proxy) != null;
    }

    public static String getUsername(Proxy proxy) {
        PasswordAuthentication pa = getCredentials(proxy);
        return pa == null ? null : pa.getUserName();
    }

    public static String getPassword(Proxy proxy) {
        PasswordAuthentication pa = getCredentials(proxy);
        // The password char array is turned into a String here.
        return pa == null ? null : new String(pa.getPassword());
    }

    private static PasswordAuthentication getCredentials(Proxy proxy) {
        InetSocketAddress address = (InetSocketAddress) proxy.address();
        // Returns null when no default Authenticator is set. The protocol is fixed to http while
        // prompt, scheme and URL are passed as null, and getAddress is null for an unresolved
        // host.
        return Authenticator.requestPasswordAuthentication(address.getHostString(), address.getAddress(),
                address.getPort(), "http", null, null, null, Authenticator.RequestorType.PROXY);
    }

}
