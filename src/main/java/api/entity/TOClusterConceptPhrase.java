/*
 * Pairs a driver with a concept, unlike ConceptPhrase without any count.
 */
package api.entity;

/**
 * A concept phrase that belongs to a cluster: a driver with the concept it describes.
 */
public class TOClusterConceptPhrase {

    public String concept;
    public String driver;

}
