/*
 * Holds the dataset as plain JSON text, not as a JsonDataset.
 */
package datasets.export;

/**
 * Which dataset a dataset export writes, given by its JSON text.
 */
public class DatasetExportOptions {

    public String dataset;

}
