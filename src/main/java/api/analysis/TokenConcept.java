/*
 * Links a token, by tokenId, to a concept name and type; getTokenConcepts returns these for a set
 * of sentence ids.
 */
package api.analysis;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

/**
 * A token that stands for a concept.
 */
public class TokenConcept {

    public static final TypeReference<List<TokenConcept>> TR_LIST_TOKEN_CONCEPT = new TypeReference<List<TokenConcept>>() {};

    public int tokenId;
    public String concept;
    public String type;

}
