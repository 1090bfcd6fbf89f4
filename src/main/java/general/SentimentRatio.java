/*
 * Three plain counts bound from JSON through TR_SENTIMENT_RATIO; no total is stored, so callers
 * add the three when they need one.
 */
package general;

import com.fasterxml.jackson.core.type.TypeReference;

/**
 * The positive, negative and neutral counts of a set of relations.
 */
public class SentimentRatio {

    public static final TypeReference<SentimentRatio> TR_SENTIMENT_RATIO = new TypeReference<SentimentRatio>() {};

    public int positive;
    public int negative;
    public int neutral;

}
