package svm;

/**
 * An SVM category with its classes.
 */
public class SvmCategory {

}
