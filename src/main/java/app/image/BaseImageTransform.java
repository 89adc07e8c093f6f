package app.image;

/**
 * Base type of the image transforms.
 */
public class BaseImageTransform {
}
