/*
 * Holds a sentence's own id, the id of its document and its text, and is read singly or as a list
 * through the two TypeReference constants.
 */
package tokenization;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

/**
 * A sentence of a review.
 */
public class TokenSentence {

    public static final TypeReference<TokenSentence> TR_TOKENSENTENCE = new TypeReference<TokenSentence>() {};
    public static final TypeReference<List<TokenSentence>> TR_LIST_TOKEN_SENTENCE = new TypeReference<List<TokenSentence>>() {};

    public int id;
    public int reviewId;
    public String text;

}
