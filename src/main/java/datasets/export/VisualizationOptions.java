package datasets.export;

/**
 * What a visualization export shows.
 */
public class VisualizationOptions {

}
