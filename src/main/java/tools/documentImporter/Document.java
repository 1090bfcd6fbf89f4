package tools.documentImporter;

/**
 * A document to import.
 */
public class Document {

}
