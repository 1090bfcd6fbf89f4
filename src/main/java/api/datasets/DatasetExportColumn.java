package api.datasets;

/**
 * A column of a dataset export.
 */
public class DatasetExportColumn {

}
