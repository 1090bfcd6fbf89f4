/*
 * Pairs a document's id and text with its tokens so both travel in one JSON object read through
 * TR_REVIEW_MODEL_DAO.
 */
package general;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

import tokenization.Token;

/**
 * A review text with its annotations.
 */
public class ReviewModelDAO {

    public static final TypeReference<ReviewModelDAO> TR_REVIEW_MODEL_DAO = new TypeReference<ReviewModelDAO>() {};

    public int id;
    public String text;
    public List<Token> tokens;

}
