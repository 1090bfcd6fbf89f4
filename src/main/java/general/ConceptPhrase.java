/*
 * Round-trips through its own JSON text so it can be a map key in the result of
 * getAllClusterElementsByComponentByClustername. The key text is the whole serialized object,
 * count included, so the same concept and driver with another count give a different key. With no
 * equals or hashCode, keys in a decoded map compare by identity: lookups need the very key
 * instances taken from keySet or entrySet.
 */
package general;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;
import java.util.Map;

import utils.SerializeUtils;

/**
 * A concept phrase: a driver with the concept it describes, and how often they occur together.
 * As a map key it is written as its JSON text (toString) and read back from it (valueOf).
 */
public class ConceptPhrase {

    public static final TypeReference<List<ConceptPhrase>> TR_LIST_CONCEPTPHRASE = new TypeReference<List<ConceptPhrase>>() {};
    public static final TypeReference<Map<String, List<ConceptPhrase>>> TR_MAP_STRING_LIST_CONCEPTPHRASE = new TypeReference<Map<String, List<ConceptPhrase>>>() {};
    public static final TypeReference<Map<ConceptPhrase, List<ConceptPhrase>>> TR_MAP_CONCEPTPHRASE_LIST_CONCEPTPHRASE = new TypeReference<Map<ConceptPhrase, List<ConceptPhrase>>>() {};

    public String concept;
    public String driver;
    public int count;

    public static ConceptPhrase valueOf(String json) {
        return SerializeUtils.deserializeObject(json, new TypeReference<ConceptPhrase>() {});
    }

    @Override
    public String toString() {
        return SerializeUtils.serializeObject(this);
    }

}
