/*
 * Static helper that ties a client's cleanUp to JVM shutdown.
 */
package utils;

import general.GenData;

/**
 * Ties the life of a client connection to the program's.
 */
public final class ConnectionUtils {

    private ConnectionUtils() {
    }

    /**
     * Registers a JVM shutdown hook that calls the client's cleanUp.
     */
    public static void addShutdownHook(GenData client) {
        // Each call registers another hook, so registering the same client twice runs its cleanUp
        // twice at exit.
        Runtime.getRuntime().addShutdownHook(new Thread(client::cleanUp));
    }

}
