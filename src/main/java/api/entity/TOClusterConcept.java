package api.entity;

/**
 * A concept that belongs to a cluster.
 */
public class TOClusterConcept {

}
