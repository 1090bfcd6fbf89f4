package utils;

/**
 * A metadata entry of a project.
 */
public class MetaData {

}
