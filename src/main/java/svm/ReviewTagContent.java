package svm;

/**
 * The content of a review under a tag, for SVM training.
 */
public class ReviewTagContent {

}
