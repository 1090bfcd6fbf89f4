package tokenization;

/**
 * The sentiment of a token.
 */
public class TokenSentiment {

}
