/*
 * Bundles a cluster name with its concept, driver and concept-phrase lists, the same three list
 * types that GenData adds to and removes from a cluster.
 */
package api.entity;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

/**
 * A cluster with its components: the concepts, drivers and concept phrases it groups.
 */
public class TOCluster {

    public static final TypeReference<List<TOCluster>> TR_LIST_TOCLUSTER = new TypeReference<List<TOCluster>>() {};

    public String name;
    public List<TOClusterConcept> concepts;
    public List<TOClusterDriver> drivers;
    public List<TOClusterConceptPhrase> phrases;

}
