package api.analysis;

/**
 * The sentiment lexicon of a language.
 */
public class SentimentLexicon {

}
