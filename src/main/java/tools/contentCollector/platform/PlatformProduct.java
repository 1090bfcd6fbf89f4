package tools.contentCollector.platform;

/**
 * A product of a content collector platform.
 */
public class PlatformProduct {

}
