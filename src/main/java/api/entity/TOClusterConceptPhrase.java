package api.entity;

/**
 * A concept phrase that belongs to a cluster.
 */
public class TOClusterConceptPhrase {

}
