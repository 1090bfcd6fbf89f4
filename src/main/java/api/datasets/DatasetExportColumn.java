/*
 * createBackendExport takes a list of these to choose the export's columns.
 */
package api.datasets;

/**
 * A column of a dataset export, named by the review field it writes.
 */
public class DatasetExportColumn {

    public String name;

}
