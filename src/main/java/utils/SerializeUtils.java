/*
 * One shared ObjectMapper turns objects into JSON strings and turns strings back into typed values
 * through the TypeReference constants of the data classes. Every failure prints a stack trace and
 * returns null, so callers cannot tell a failure from a null input.
 */
package utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

/**
 * Turns objects into JSON text and back with Jackson. Failures are printed and give null.
 */
public final class SerializeUtils {

    /**
     * Unknown JSON fields are dropped instead of failing, and objects with no readable properties
     * write as {} instead of throwing. The mapper is configured only here, which lets all threads
     * share it.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
            .disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);

    private SerializeUtils() {
    }

    public static String serializeObject(Object o) {
        try {
            return MAPPER.writeValueAsString(o);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null text gives null.
     */
    public static <T> T deserializeObject(String json, TypeReference<T> tr) {
        if (json == null) {
            return null;
        }
        try {
            // Only JsonProcessingException is caught; the JSON literal null also yields null with
            // no error.
            return MAPPER.readValue(json, tr);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return null;
        }
    }

}
