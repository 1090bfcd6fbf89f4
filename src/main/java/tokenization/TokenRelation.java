/*
 * Links two tokens of one sentence by their ids, a concept and a driver, with a negation flag and
 * a sentiment held as text rather than a number.
 */
package tokenization;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

/**
 * A relation between a concept token and a driver token.
 */
public class TokenRelation {

    public static final TypeReference<List<TokenRelation>> TR_LIST_TOKEN_RELATION = new TypeReference<List<TokenRelation>>() {};

    public int sentenceId;
    public int conceptTokenId;
    public int driverTokenId;
    public boolean negated;
    public String sentiment;

}
