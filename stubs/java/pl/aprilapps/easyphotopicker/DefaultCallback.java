// Small replacement for EasyImage (pl.aprilapps.easyphotopicker.DefaultCallback): errors and cancels are ignored.
package pl.aprilapps.easyphotopicker;

public abstract class DefaultCallback implements EasyImage.Callbacks {
    @Override
    public void onImagePickerError(Throwable error, MediaSource source) {
    }

    @Override
    public void onCanceled(MediaSource source) {
    }
}
