/*
 * Serves both as a tag definition and as a tag-to-document link through reviewId. equals and
 * hashCode are not overridden, so a set read through TR_SET_REVIEWTAG keeps every instance apart.
 */
package tags;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;
import java.util.Set;

/**
 * A tag, or the mapping of a tag to a review.
 */
public class ReviewTag {

    public static final TypeReference<List<ReviewTag>> TR_LIST_REVIEW_TAG = new TypeReference<List<ReviewTag>>() {};
    public static final TypeReference<Set<ReviewTag>> TR_SET_REVIEWTAG = new TypeReference<Set<ReviewTag>>() {};

    public int id;
    public String name;
    public String description;
    public int reviewId;

}
