/*
 * Names one concept for the add and remove cluster methods.
 */
package api.entity;

/**
 * A concept that belongs to a cluster, by name.
 */
public class TOClusterConcept {

    public String name;

}
