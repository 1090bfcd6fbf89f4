/*
 * One word of a sentence with its base form, part of speech and numeric sentiment, tied to its
 * document and sentence by reviewId and sentenceId; the three TypeReferences read one token, a
 * flat list or a list of lists.
 */
package tokenization;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

/**
 * A word of a sentence with its analysis.
 */
public class Token {

    public static final TypeReference<Token> TR_TOKEN = new TypeReference<Token>() {};
    public static final TypeReference<List<Token>> TR_LIST_TOKEN = new TypeReference<List<Token>>() {};
    public static final TypeReference<List<List<Token>>> TR_LIST_LIST_TOKEN = new TypeReference<List<List<Token>>>() {};

    public int id;
    public int reviewId;
    public int sentenceId;
    public String word;
    public String baseform;
    public String pos;
    public double sentiment;

}
