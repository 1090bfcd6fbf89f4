/*
 * Holds one process-wide flag in a static field that any code can read or set; the private
 * constructor keeps the class from being instantiated.
 */
package general;

/**
 * Facts about the program the library runs in.
 */
public final class Environment {

    /**
     * True when the program runs as a service with no one to see a dialog; a service sets it at
     * start.
     */
    public static boolean isService = false;

    private Environment() {
    }

}
