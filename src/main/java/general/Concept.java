/*
 * Holds one concept, driver or cluster with its id, name, type and three counts: count, positive
 * and negative. Its three TypeReferences cover a single result, a list, and the map that
 * getAllClusterByTimeinterval returns.
 */
package general;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;
import java.util.Map;

/**
 * A concept, a driver or a cluster with its counts.
 */
public class Concept {

    public static final TypeReference<Concept> TR_CONCEPT = new TypeReference<Concept>() {};
    public static final TypeReference<List<Concept>> TR_LIST_CONCEPT = new TypeReference<List<Concept>>() {};
    public static final TypeReference<Map<String, List<Concept>>> TR_MAP_STRING_LIST_CONCEPT = new TypeReference<Map<String, List<Concept>>>() {};

    public int id;
    public String name;
    public String type;
    public int count;
    public int positive;
    public int negative;

}
