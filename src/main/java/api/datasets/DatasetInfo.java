/*
 * Holds a stored dataset's uuid, name, description and JSON text, the same four values that
 * storeReviewDataset takes when a dataset is saved.
 */
package api.datasets;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

/**
 * A stored dataset: its uuid, name, description and JSON.
 */
public class DatasetInfo {

    public static final TypeReference<DatasetInfo> TR_DATASETINFO = new TypeReference<DatasetInfo>() {};
    public static final TypeReference<List<DatasetInfo>> TR_LIST_DATASETINFO = new TypeReference<List<DatasetInfo>>() {};

    public String uuid;
    public String name;
    public String description;
    public String json;

}
