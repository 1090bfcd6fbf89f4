package svm;

/**
 * The description of a stored SVM model.
 */
public class SvmInfo {

}
