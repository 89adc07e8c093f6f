// Small replacement for EasyImage (pl.aprilapps.easyphotopicker.MediaSource): where a picked file came from.
package pl.aprilapps.easyphotopicker;

public enum MediaSource {
    GALLERY, CAMERA_IMAGE
}
