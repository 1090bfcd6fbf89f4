package svm;

/**
 * The word map of an SVM model.
 */
public class SvmWordmap {

}
