package general;

/**
 * How much two datasets overlap.
 */
public class IntersectionDegree {

}
