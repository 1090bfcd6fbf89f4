/*
 * Describes a graph node by id, name, type and degree; GenData's ...ByDegree methods and
 * getTopNConceptsInDataset return lists of it, and getConceptInDataset a single one.
 */
package api.database;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

/**
 * A node of the concept graph with its degree.
 */
public class DbNode {

    public static final TypeReference<DbNode> TR_DBNODE = new TypeReference<DbNode>() {};
    public static final TypeReference<List<DbNode>> TR_LIST_DBNODE = new TypeReference<List<DbNode>>() {};

    public int id;
    public String name;
    public String type;
    public int degree;

}
