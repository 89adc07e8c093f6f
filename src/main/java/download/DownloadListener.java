package download;

import java.io.File;

/**
 * Progress and result of a {@link DownloadTask}. Every method has a default. Some events have
 * several names; each default passes on to the next name, so an override of any one of them is
 * called.
 */
public interface DownloadListener {

    default void onStart() {
        onStarted();
    }

    default void onStarted() {
    }

    /** Percent done and the downloaded size as text. */
    default void onProgress(int progress, String size) {
    }

    default void onComplete(File file) {
        onCompleted(file);
    }

    default void onCompleted(File file) {
        onSuccess(file);
    }

    default void onSuccess(File file) {
    }

    default void onError(int code, String message) {
        onFailed(code, message);
    }

    default void onFailed(int code, String message) {
        onError();
    }

    default void onError() {
        onFailed();
    }

    default void onFailed() {
        onFailure();
    }

    default void onFailure() {
    }

    default void onCancel() {
        onCancelled();
    }

    default void onCancelled() {
        onStopped();
    }

    default void onStopped() {
    }
}
