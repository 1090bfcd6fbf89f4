/*
 * Names a hidden or deleted concept by name and type; getHiddenNodes returns these in a map keyed
 * by string.
 */
package general;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Map;

/**
 * A concept that was hidden or deleted.
 */
public class Deletion {

    public static final TypeReference<Map<String, Deletion>> TR_MAP_STRING_DELETION = new TypeReference<Map<String, Deletion>>() {};

    public String name;
    public String type;

}
