/*
 * Static helper that resolves a named folder under the JVM's temp directory.
 */
package utils;

import java.io.File;

/**
 * Locates the folders the library writes to.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    /**
     * The named folder under the system temp folder, created if it is missing.
     */
    public static File getTempDirectory(String name) {
        File dir = new File(System.getProperty("java.io.tmpdir"), name);
        // mkdirs returns false both for an existing folder and for a failed creation, and that
        // result is ignored, so a path that does not exist can come back.
        dir.mkdirs();
        return dir;
    }

}
