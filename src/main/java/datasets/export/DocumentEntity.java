/*
 * Ties a type and name to a document id; getDocumentEntities, getDocumentCluster and
 * getDocumentMetaEntities all return lists of it.
 */
package datasets.export;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

/**
 * An entity found in a document.
 */
public class DocumentEntity {

    public static final TypeReference<List<DocumentEntity>> TR_LIST_DOCUMENT_ENTITY = new TypeReference<List<DocumentEntity>>() {};

    public int documentId;
    public String type;
    public String name;

}
