package extractionRules;

/**
 * A stored extraction rule.
 */
public class ExtractionRuleStub {

}
