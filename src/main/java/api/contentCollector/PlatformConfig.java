package api.contentCollector;

/**
 * The settings of a content collector platform.
 */
public class PlatformConfig {

}
