/*
 * Returns a fresh random version 4 UUID in its 36-character hyphenated text form.
 */
package utils;

import java.util.UUID;

/**
 * Makes unique ids.
 */
public final class UuidUtils {

    private UuidUtils() {
    }

    public static String randomUUID() {
        return UUID.randomUUID().toString();
    }

}
