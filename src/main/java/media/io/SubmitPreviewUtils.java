/*
 * Holds one static helper that takes an upload listener and an untyped file list.
 */
package media.io;

import com.melvevo.reddit.ui.submit.v2.SubmitAbsctractFragment;

import java.util.List;

public final class SubmitPreviewUtils {

    public static void showPreview(SubmitAbsctractFragment.UploadListener listener, List files) {
    }
}
