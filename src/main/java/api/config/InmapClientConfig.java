/*
 * Wraps the service's client settings as a plain string-to-string map; getClientConfig returns it,
 * read through TR_INMAP_CLIENT_CONFIG.
 */
package api.config;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Map;

/**
 * The settings the service hands to its clients.
 */
public class InmapClientConfig {

    public static final TypeReference<InmapClientConfig> TR_INMAP_CLIENT_CONFIG = new TypeReference<InmapClientConfig>() {};

    public Map<String, String> settings;

}
