package general;

import com.fasterxml.jackson.core.type.TypeReference;

/**
 * A review text with its annotations.
 */
public class ReviewModelDAO {

    public static final TypeReference<ReviewModelDAO> TR_REVIEW_MODEL_DAO = new TypeReference<ReviewModelDAO>() {};

}
