/*
 * Lets the user attach one image, from the camera, the gallery or another app's share intent,
 * previews it, and on submit uploads it and posts a link. Two fields carry the state: imageFile is
 * the local file to upload, and mediaUri is the Uri that validation checks. Every image source
 * ends in onImagePicked, which sets both fields and swaps the button row for the preview. Shared
 * images are first copied into the media cache directory by CopyFilesTask. Clearing the image or
 * destroying the fragment deletes the cached file.
 */
package com.melvevo.reddit.ui.submit.v2;

import uploader.SubmitContentProviderFactory;
import uploader.Uploader;

import app.account.ImageLoader;
import app.util.AppUtils;
import app.util.MediaCacheUtils;
import app.util.ThemeUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionModel;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import media.io.CopyFilesCallback;
import media.io.CopyFilesTask;

import net.dean.jraw.managers.SubmissionKind;

public class SubmitImageFragment extends SubmitAbsctractFragment {

    @BindView(R.id.layout_image_buttons)
    ViewGroup imageButtonsWrapper;

    @BindView(R.id.layout_submit_image)
    ViewGroup imageContainer;

    @BindView(R.id.button_submit_image_clear)
    View clearImageButton;

    @BindView(R.id.image_view_submit_image)
    ImageView imageView;

    @BindView(R.id.button_image_camera)
    ImageButton cameraButton;

    @BindView(R.id.button_image_gallery)
    ImageButton galleryButton;

    /**
     * Local file behind the preview and the upload; only onImagePicked sets it, and clearImage and
     * onDestroy delete it.
     */
    File imageFile;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_submit_image;
    }

    @Override
    protected Uploader getImageUploader() {
        return SubmitContentProviderFactory.getImageUploader();
    }

    private void showImage(Uri imageUri) {
        // Recording the Uri here is what makes hasImage pass; the picker buttons are hidden so the
        // preview takes their place.
        mediaUri = imageUri;
        ImageLoader.with(this).load(imageUri).centerCrop().into(imageView);
        imageButtonsWrapper.setVisibility(View.GONE);
        imageContainer.setVisibility(View.VISIBLE);
    }

    private void clearImage() {
        // The previous image's Uri, its uploaded URL and any pending text are reset, so
        // getAdditionalText returns null until a new upload succeeds.
        mediaUri = null;
        uploadedUrl = null;
        pendingText = null;
        deleteImageFile();

        imageView.setImageDrawable(null);
        imageContainer.setVisibility(View.GONE);
        AppUtils.fadeIn(imageButtonsWrapper);
    }

    private boolean hasImage() {
        if (mediaUri == null) {
            // The toast is a side effect of validation: each failed isContentValid call shows the
            // missing-image message.
            Toast.makeText(getContext(), R.string.error_no_image_loaded, Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    @Override
    public String getTextOrUrl() {
        // The post carries no body or URL text; the uploaded image URL goes out through
        // getAdditionalText instead, with the kind fixed to LINK.
        return "";
    }

    @Override
    public String getAdditionalText() {
        return uploadedUrl;
    }

    @Override
    public SubmissionKind getSubmissionKind() {
        return SubmissionKind.LINK;
    }

    @Override
    public boolean isContentValid() {
        return hasImage();
    }

    @Override
    public SubmissionModel getSubmissionModel() {
        return null;
    }

    @Override
    void handleIntent(Intent intent) {
        super.handleIntent(intent);

        String action = intent.getAction();
        String type = intent.getType();
        // Only a single ACTION_SEND with an image MIME type is handled, so "image/png" goes on to
        // handleSharedImage and "text/plain" is ignored.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                handleSharedImage(intent);
            }
        }
    }

    @Override
    protected void onImagePicked(File imageFile) {
        this.imageFile = imageFile;
        showImage(Uri.fromFile(imageFile));
    }

    @Override
    public void setupSubclassViews() {
        clearImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearImageDialog();
            }
        });

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCameraClicked();
            }
        });

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGalleryClicked();
            }
        });

        // Both buttons get the same fill colour and a darker stroke taken from the theme's primary
        // colour.
        int primaryColor = ThemeUtils.getPrimaryColor(getContext());

        styleButton(cameraButton, primaryColor);
        styleButton(galleryButton, primaryColor);
    }

    @Override
    protected void submitDefault() {
        // submitSimple is called only from the upload's success callback, so nothing is posted
        // unless the upload reports success.
        uploadAndSubmit(imageFile, new UploadListener() {
            @Override
            public void onSuccess(String url) {
                submitSimple(false);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The cached copy is removed here as well, so a picked image that is never submitted or
        // cleared still gets deleted.
        deleteImageFile();
    }

    private void showClearImageDialog() {
        // The image is cleared only when the user confirms in the dialog.
        showConfirmDialog(getContext(), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                clearImage();
            }
        });
    }

    private void deleteImageFile() {
        MediaCacheUtils.deleteFile(imageFile);
    }

    private void styleButton(View btn, int color) {
        btn.setBackgroundResource(R.drawable.button_3dp);

        // The cast assumes that button_3dp inflates to a GradientDrawable; any other drawable type
        // would throw ClassCastException here.
        GradientDrawable drawable = (GradientDrawable) btn.getBackground();
        drawable.setStroke(getResources().getDimensionPixelSize(R.dimen.stroke_width), ThemeUtils.darken(color));
        drawable.setColor(color);
    }

    void handleSharedImage(Intent intent) {
        // With no EXTRA_STREAM nothing happens; a present Uri is wrapped in a list to reuse the
        // copy routine.
        Uri sharedUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);

        if (sharedUri != null) {
            ArrayList<Uri> uris = new ArrayList<>();
            uris.add(sharedUri);

            copyStreamsToFiles(uris);
        }
    }

    private void copyStreamsToFiles(ArrayList<Uri> uris) {

        // Each Uri gets an open stream and an empty target file; CopyFilesTask then copies the
        // streams and passes the first result to onImagePicked.
        try {
            Context context = getContext();

            List<InputStream> inputStreams = new ArrayList<>();
            List<File> mediaFiles = new ArrayList<>();

            File boostDir = SubmitAbsctractFragment.getBoostMediaDir(context);

            for (Uri uri : uris) {
                InputStream inputStream = context.getContentResolver().openInputStream(uri);

                File file;
                try {
                    // The name is a random UUID plus the source's extension, for example
                    // "<uuid>.jpg", so repeated shares never overwrite each other.
                    file = new File(boostDir, UUID.randomUUID() + "." + SubmitAbsctractFragment.getFileExtension(context, uri));
                    file.createNewFile();
                } catch (Exception e) {
                    // If the file cannot be created, this stream is closed before the exception
                    // goes on to the outer catch.
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    throw e;
                }

                inputStreams.add(inputStream);
                mediaFiles.add(file);
            }

            new CopyFilesTask(inputStreams, mediaFiles, new CopyFilesCallback() {
                @Override
                public void onError() {
                }

                @Override
                public void onSuccess(List<File> files) {
                    // The copy finishes asynchronously, so the fragment may already be detached
                    // and its views unusable.
                    if (!isAdded()) {
                        return;
                    }

                    if (files == null || files.isEmpty()) {
                        return;
                    }

                    // Only one image is supported, so only the first copied file is used.
                    onImagePicked(files.get(0));
                }
            }).execute();
        } catch (Exception e) {
            // Any failure while opening streams or creating files is only logged; the user sees no
            // message.
            e.printStackTrace();
        }
    }
}
