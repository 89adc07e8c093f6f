// Small replacement for EasyImage (pl.aprilapps.easyphotopicker.EasyImage): starts the gallery or camera intent
// from a fragment and turns the result into local files in the cache folder "EasyImage". The camera writes
// through the app's FileProvider (authority <package>.provider), which must share that cache folder.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class EasyImage {
    private static final int REQUEST_GALLERY = 34961;
    private static final int REQUEST_CAMERA_IMAGE = 34962;

    public interface Callbacks {
        void onImagePickerError(Throwable error, MediaSource source);

        void onMediaFilesPicked(MediaFile[] imageFiles, MediaSource source);

        void onCanceled(MediaSource source);
    }

    private final Context context;
    private final boolean allowMultiple;
    private MediaFile lastCameraFile;

    private EasyImage(Context context, boolean allowMultiple) {
        this.context = context;
        this.allowMultiple = allowMultiple;
    }

    /**
     * Only the gallery and camera-image pickers exist, and only from a Fragment; the library also
     * offers documents, a chooser and camera video, and accepts an Activity as well.
     */
    public void openGallery(Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        fragment.startActivityForResult(intent, REQUEST_GALLERY);
    }

    public void openCameraForImage(Fragment fragment) {
        try {
            File file = newFile(".jpg");
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            lastCameraFile = new MediaFile(uri, file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            fragment.startActivityForResult(intent, REQUEST_CAMERA_IMAGE);
        } catch (IOException e) {
            lastCameraFile = null;
        }
    }

    /** Results for other request codes are left alone. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, Callbacks callbacks) {
        if (requestCode != REQUEST_GALLERY && requestCode != REQUEST_CAMERA_IMAGE) {
            return;
        }
        MediaSource source = requestCode == REQUEST_GALLERY ? MediaSource.GALLERY : MediaSource.CAMERA_IMAGE;
        if (resultCode != Activity.RESULT_OK) {
            if (lastCameraFile != null && source == MediaSource.CAMERA_IMAGE) {
                lastCameraFile.getFile().delete();
                lastCameraFile = null;
            }
            callbacks.onCanceled(source);
            return;
        }
        if (source == MediaSource.CAMERA_IMAGE) {
            if (lastCameraFile == null) {
                callbacks.onImagePickerError(new IllegalStateException("Unable to get the picture returned from camera."), source);
            } else {
                callbacks.onMediaFilesPicked(new MediaFile[]{lastCameraFile}, source);
                lastCameraFile = null;
            }
            return;
        }
        try {
            List<Uri> uris = new ArrayList<>();
            ClipData clipData = data != null ? data.getClipData() : null;
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            } else if (data != null && data.getData() != null) {
                uris.add(data.getData());
            }
            MediaFile[] files = new MediaFile[uris.size()];
            for (int i = 0; i < files.length; i++) {
                files[i] = new MediaFile(uris.get(i), copyToCache(uris.get(i)));
            }
            callbacks.onMediaFilesPicked(files, source);
        } catch (IOException e) {
            callbacks.onImagePickerError(e, source);
        }
    }

    private File newFile(String extension) throws IOException {
        File dir = new File(context.getCacheDir(), "EasyImage");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        return new File(dir, UUID.randomUUID() + extension);
    }

    private File copyToCache(Uri uri) throws IOException {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        File file = newFile(extension != null ? "." + extension : "");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("Cannot open " + uri);
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    /**
     * The library builder also takes a chooser title, a folder name and whether to copy to the
     * public gallery; here only allowMultiple can be set.
     */
    public static class Builder {
        private final Context context;
        private boolean allowMultiple;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder allowMultiple(boolean allowMultiple) {
            this.allowMultiple = allowMultiple;
            return this;
        }

        public EasyImage build() {
            return new EasyImage(context, allowMultiple);
        }
    }
}
