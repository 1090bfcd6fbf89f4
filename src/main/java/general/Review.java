package general;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

/**
 * A review (document) of a project.
 */
public class Review {

    public static final TypeReference<Review> TR_REVIEW = new TypeReference<Review>() {};
    public static final TypeReference<List<Review>> TR_LIST_REVIEW = new TypeReference<List<Review>>() {};

}
