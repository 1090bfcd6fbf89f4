package api.entity;

/**
 * A driver that belongs to a cluster.
 */
public class TOClusterDriver {

}
