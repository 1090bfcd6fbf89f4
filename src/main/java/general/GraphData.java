package general;

import com.fasterxml.jackson.core.type.TypeReference;

/**
 * The nodes and edges of a concept graph.
 */
public class GraphData {

    public static final TypeReference<GraphData> TR_GRAPHDATA = new TypeReference<GraphData>() {};

}
