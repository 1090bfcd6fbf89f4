/*
 * Static helpers around SLF4J: one call makes the logger factory start early, and the others read
 * and write the current thread's MDC map.
 */
package utils;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.LoggerFactory;
import org.slf4j.MDC;

/**
 * Starts the logging framework and keeps the values (user, project) that every log line of the
 * current thread carries in the MDC.
 */
public final class LoggerUtils {

    private LoggerUtils() {
    }

    public static void startupLoggingFramework() {
        // Asking for the factory is enough to make SLF4J bind and configure its backend now rather
        // than at the first log call.
        LoggerFactory.getILoggerFactory();
    }

    /**
     * A copy of the current thread's MDC values, empty when there are none.
     */
    public static Map<String, String> getAdditionalFields() {
        Map<String, String> fields = MDC.getCopyOfContextMap();
        // MDC returns null when the thread has no context, so the empty map spares callers a null
        // check.
        return fields == null ? new HashMap<>() : fields;
    }

    public static void putMDC(String key, String value) {
        MDC.put(key, value);
    }

}
