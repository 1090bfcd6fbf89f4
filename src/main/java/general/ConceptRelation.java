package general;

/**
 * A relation from a source concept to a target concept.
 */
public class ConceptRelation<S, T> {

}
