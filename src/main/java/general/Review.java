/*
 * Plain data bean for one document and where it came from, with public fields Jackson binds by
 * name; the two TypeReference constants carry the generic type into deserialization for one review
 * or a list of them.
 */
package general;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;
import java.util.Map;

/**
 * A review (document) of a project.
 */
public class Review {

    public static final TypeReference<Review> TR_REVIEW = new TypeReference<Review>() {};
    public static final TypeReference<List<Review>> TR_LIST_REVIEW = new TypeReference<List<Review>>() {};

    public int id;
    public String title;
    public String text;
    public String date;
    public String author;
    public String product;
    public int stars;
    public String source;
    public String url;
    public String country;
    public String serverCountry;
    public String tld;
    public String languageVariant;
    /**
     * Free-form extra attributes, whose values stay as whatever Jackson builds from the JSON: a
     * string, a number, a boolean, a map or a list.
     */
    public Map<String, Object> metadata;

}
