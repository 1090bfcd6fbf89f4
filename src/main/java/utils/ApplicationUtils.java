/*
 * Static holder for the protocol version string: the private constructor blocks instances, and
 * getServiceVersion returns the constant unchanged.
 */
package utils;

/**
 * Facts about this build of the library.
 */
public final class ApplicationUtils {

    /**
     * The version of the service protocol this client speaks.
     */
    private static final String SERVICE_VERSION = "1";

    private ApplicationUtils() {
    }

    /**
     * The version in the service URL "/inmap-service/v&lt;version&gt;".
     */
    public static String getServiceVersion() {
        return SERVICE_VERSION;
    }

}
