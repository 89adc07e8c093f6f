/*
 * Final subclass that adds nothing and inherits all behavior from BaseImageTransform.
 */
package app.image;

public final class ImageTransform extends BaseImageTransform {
}
