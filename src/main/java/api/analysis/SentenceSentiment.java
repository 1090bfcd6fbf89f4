package api.analysis;

/**
 * The sentiment counts of a sentence.
 */
public class SentenceSentiment {

}
