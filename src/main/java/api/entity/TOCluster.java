package api.entity;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

/**
 * A cluster with its components.
 */
public class TOCluster {

    public static final TypeReference<List<TOCluster>> TR_LIST_TOCLUSTER = new TypeReference<List<TOCluster>>() {};

}
