/*
 * Names one driver for the add and remove cluster methods.
 */
package api.entity;

/**
 * A driver that belongs to a cluster, by name.
 */
public class TOClusterDriver {

    public String name;

}
