/*
 * Holds the number of documents compared and two scores, a raw agreement and a kappa, as doubles
 * bound from JSON through TR_IR_RELIABILITY.
 */
package tags;

import com.fasterxml.jackson.core.type.TypeReference;

/**
 * The agreement of two coders over the same reviews.
 */
public class InterraterReliabilityResult {

    public static final TypeReference<InterraterReliabilityResult> TR_IR_RELIABILITY = new TypeReference<InterraterReliabilityResult>() {};

    public int numberOfDocuments;
    public double agreement;
    public double kappa;

}
