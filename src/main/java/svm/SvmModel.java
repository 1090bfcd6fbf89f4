package svm;

/**
 * A trained SVM model.
 */
public class SvmModel {

}
