package api.entity;

/**
 * A global phrase of a language.
 */
public class Phrase {

}
