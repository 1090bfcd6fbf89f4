/*
 * Lists, for one review id, the ids of its sentences in a sentence-based dataset;
 * getSentenceDatasetDocuments returns these.
 */
package datasets.export;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

/**
 * A document of a sentence-based dataset.
 */
public class SentenceDatasetDocument {

    public static final TypeReference<List<SentenceDatasetDocument>> TR_LIST_SENTENCE_DATASET_DOCUMENT = new TypeReference<List<SentenceDatasetDocument>>() {};

    public int reviewId;
    public List<Integer> sentenceIds;

}
