/*
 * Holds a source's name, document count and documentLength; GenData returns lists of it, read
 * through TR_LIST_SOURCE.
 */
package api;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

/**
 * A source that reviews come from.
 */
public class Source {

    public static final TypeReference<List<Source>> TR_LIST_SOURCE = new TypeReference<List<Source>>() {};

    public String name;
    public int numberOfDocuments;
    public long documentLength;

}
