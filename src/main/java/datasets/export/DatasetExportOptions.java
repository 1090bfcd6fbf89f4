package datasets.export;

/**
 * What a dataset export writes and in which format.
 */
public class DatasetExportOptions {

}
