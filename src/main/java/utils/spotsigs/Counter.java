package utils.spotsigs;

/**
 * A chain of spot signatures of a review.
 */
public class Counter {

}
