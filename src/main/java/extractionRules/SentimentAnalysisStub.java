package extractionRules;

/**
 * The stored settings of a sentiment analysis.
 */
public class SentimentAnalysisStub {

}
