package extractionRules;

/**
 * A filter on the sentences an analysis reads.
 */
public class SentenceFilter {

}
