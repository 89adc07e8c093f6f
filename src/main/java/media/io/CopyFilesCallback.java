/*
 * Receives the copied output files on success, or a bare error signal.
 */
package media.io;

import java.io.File;
import java.util.List;

public interface CopyFilesCallback {
    void onSuccess(List<File> files);

    void onError();
}
