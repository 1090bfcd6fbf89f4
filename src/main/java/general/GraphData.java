/*
 * Holds a concept graph as public lists that Jackson fills by name, with TR_GRAPHDATA giving the
 * full generic type for deserialization.
 */
package general;

import api.database.DbNode;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

/**
 * The nodes and edges of a concept graph.
 */
public class GraphData {

    public static final TypeReference<GraphData> TR_GRAPHDATA = new TypeReference<GraphData>() {};

    public List<DbNode> nodes;
    /**
     * Each edge is a list of integers, and nothing here checks its length or that the integers fit
     * the nodes list.
     */
    public List<List<Integer>> edges;

}
