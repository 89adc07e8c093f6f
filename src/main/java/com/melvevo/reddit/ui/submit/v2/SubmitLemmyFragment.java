/*
 * Builds a post from body text, an optional URL and a list of images held in the view model's
 * uploads LiveData. Images come from a gallery/camera menu, from picker results, or from single or
 * multiple share intents, which are copied into cache files first. An observer on that list swaps
 * the URL field for a thumbnail whenever images are present. On submit, one image goes through the
 * image uploader and several through the gallery uploader, after a one-time privacy dialog. The
 * result then leads to submitSimple with the uploaded URL or to submitGallery with the gallery
 * items. Cached image files are deleted when an upload is removed, when the list is cleared, and
 * on destroy.
 */
package com.melvevo.reddit.ui.submit.v2;

import uploader.ProgressRequestBody;
import uploader.SubmitContentProviderFactory;
import uploader.UploadCallback;
import uploader.Uploader;

import uploader.UploadActions;

import app.account.ImageLoader;
import app.util.AppUtils;
import app.util.MediaCacheUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import butterknife.BindView;

import com.google.android.material.textfield.TextInputLayout;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.imgur.ImageResponse;
import com.melvevo.reddit.models.imgur.Upload;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.ui.customviews.FormattingBar;
import com.melvevo.reddit.ui.customviews.menu.MenuOption;
import com.melvevo.reddit.ui.customviews.menu.MenuView;
import com.melvevo.reddit.ui.submit.v2.gallery.UploadViewHolder;
import com.melvevo.reddit.ui.upload.ManageUploadsActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import media.io.CopyFilesCallback;
import media.io.CopyFilesTask;

import net.dean.jraw.managers.AccountManager;
import net.dean.jraw.managers.SubmissionKind;

import pl.aprilapps.easyphotopicker.MediaFile;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.MultiTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class SubmitLemmyFragment extends SubmitAbsctractFragment implements UploadViewHolder.UploadItemListener, UploadActions {

    @BindView(R.id.button_add_upload)
    ImageButton addImageButton;

    /**
     * Bound as optional, like icon below, so these are null if the layout has no such ids.
     */
    @BindView(R.id.imageview_clear)
    ImageView clearBtn;

    @BindView(R.id.icon)
    ImageView icon;

    @BindView(R.id.edit_text_url)
    EditText urlEditText;

    @BindView(R.id.layout_url)
    TextInputLayout urlWrapper;


    @BindView(R.id.edit_text_body)
    EditText textEditText;

    @BindView(R.id.formatting_bar)
    FormattingBar formattingBar;

    /**
     * These point at the views of the most recently built edit dialog; its accept callback reads
     * them.
     */
    private TextView dialogTitleView;
    private TextView dialogUrlView;
    /**
     * Kept because the menu dialog has autoDismiss off, so the option callback must dismiss it
     * itself.
     */
    private MaterialDialog menuDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_submit_lemmy;
    }

    @Override
    protected Uploader getImageUploader() {
        return SubmitContentProviderFactory.getImageUploader();
    }

    @Override
    public String getTextOrUrl() {
        return textEditText.getText().toString();
    }

    @Override
    public String getAdditionalText() {
        // A successful upload's URL wins over the typed one; with uploadedUrl empty, whatever is
        // in the URL field is returned.
        if (!TextUtils.isEmpty(uploadedUrl)) {
            return uploadedUrl;
        }

        return urlEditText.getText().toString();
    }

    @Override
    public SubmissionModel getSubmissionModel() {
        return null;
    }

    @Override
    public SubmissionKind getSubmissionKind() {
        // GALLERY is chosen only for two or more uploads and a provider that supports galleries;
        // three uploads without that support, or any single upload, give LINK.
        if (hasMultipleImages()) {
            if (SubmitContentProviderFactory.supportsGallery()) {
                return SubmissionKind.GALLERY;
            }
            return SubmissionKind.LINK;
        }
        return SubmissionKind.LINK;
    }

    @Override
    public boolean isContentValid() {
        return isValidSubmission();
    }

    private boolean hasMultipleImages() {
        // Counts of 0 or 1 both mean not multiple.
        return viewModel.getUploadCount() > 1;
    }

    private boolean isValidSubmission() {
        return true;
    }

    @Override
    void handleIntent(Intent intent) {
        super.handleIntent(intent);

        String action = intent.getAction();
        String type = intent.getType();
        // A single image share is handled by handleSharedImage and a multi-image share by
        // handleSendMultiple; any other action or a non-image type is ignored.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                handleSharedImage(intent);
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null && type.startsWith("image/")) {
            handleSendMultiple(intent);
        }
    }

    @Override
    protected boolean allowsMultipleMedia() {
        return false;
    }

    @Override
    protected void openGallery() {
        mediaPicker.openGallery(this);
    }

    @Override
    protected void onImagePicked(File imageFile) {

    }

    @Override
    protected void onMultipleImagesPicked(final List<MediaFile> mediaFileList) {
        // Each picked file becomes an Upload, and the new list replaces the old one instead of
        // being appended; for example, two existing images plus one picked leaves a list of one.
        List<Upload> uploads = new ArrayList<>();

        for (MediaFile mediaFile : mediaFileList) {
            Upload upload = new Upload();
            upload.image = mediaFile.getFile();
            uploads.add(upload);
        }

        viewModel.getUploads().setValue(uploads);
    }

    private List<MenuOption> createImageMenuOptions() {
        List<MenuOption> options = new ArrayList<>();

        // The type codes 104 and 105 must match the switch in handleImageMenuItemSelected; a type
        // with no case there does nothing.
        options.add(new MenuOption().withType(104)
                .withTitle(R.string.image_gallery).withIcon(R.drawable.ic_image_gallery));

        options.add(new MenuOption().withType(105)
                .withTitle(R.string.image_camera).withIcon(R.drawable.ic_image_camera));

        return options;
    }

    private void handleImageMenuItemSelected(MenuOption menuOption) {
        int type = menuOption.getType();
        switch (type) {
            case 104:
                openGallery();
                break;
            case 105:
                onCameraClicked();
                break;
        }
    }

    private void showImageMenu(List<MenuOption> menuOptions) {

        MenuView menuView = new MenuView(getContext());
        menuView.setCallback(new MenuView.MenuCallback() {
            @Override
            public void onOptionSelected(MenuOption menuOption) {
                handleImageMenuItemSelected(menuOption);

                if (menuDialog != null) {
                    menuDialog.dismiss();
                }
            }
        });

        menuView.setMenuOptions(menuOptions);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(requireContext())
                .customView(menuView, false)
                .autoDismiss(false);

        menuDialog = builder.show();
    }

    @Override
    public void onRemoveUpload(Upload upload) {
        // The cached file is deleted before the entry leaves the list, because afterwards nothing
        // here refers to it.
        MediaCacheUtils.deleteFile(upload.image);
        viewModel.removeUpload(upload);
    }

    @Override
    public void onUploadsChanged(List<Upload> uploads) {
        // Setting the value replaces the whole list and triggers the preview observer.
        viewModel.getUploads().setValue(uploads);
    }

    @Override
    public void setupSubclassViews() {
    }

    @Override
    public void onUploadClick(Upload upload) {
        // Titles and URLs can be edited only per gallery item, so a lone image or a provider
        // without gallery support ignores the tap.
        if (hasMultipleImages() && SubmitContentProviderFactory.supportsGallery()) {
            showEditDialog(upload);
        }
    }

    @Override
    public void onAddUploadClick() {
        List<MenuOption> options = createImageMenuOptions();
        showImageMenu(options);
    }

    private void clearUploadImages() {
        // Only the files are deleted; the list keeps its entries, and the clear button empties it
        // separately.
        List<Upload> uploads = viewModel.getUploads().getValue();
        if (uploads == null) {
            return;
        }

        for (Upload upload : uploads) {
            MediaCacheUtils.deleteFile(upload.image);
        }
    }

    private void uploadUris(ArrayList<Uri> uris) {
        // The streams list is declared outside the try so that the catch can close every stream
        // opened before a failure.
        List<InputStream> inputStreams = new ArrayList<>();
        try {
            Context context = getContext();
            List<File> mediaFiles = new ArrayList<>();

            File boostDir = SubmitAbsctractFragment.getBoostMediaDir(context);

            for (Uri uri : uris) {
                InputStream inputStream = context.getContentResolver().openInputStream(uri);
                // The stream is recorded before its file is created, so a failure in createNewFile
                // still gets this stream closed.
                inputStreams.add(inputStream);

                File file = new File(boostDir, UUID.randomUUID() + "." + SubmitAbsctractFragment.getFileExtension(context, uri));
                file.createNewFile();

                mediaFiles.add(file);
            }

            new CopyFilesTask(inputStreams, mediaFiles, new CopyFilesCallback() {
                @Override
                public void onError() {
                }

                @Override
                public void onSuccess(List<File> files) {
                    if (!isAdded()) {
                        return;
                    }

                    // A null result is ignored; an empty list replaces the uploads and makes the
                    // observer show the URL field again.
                    if (files == null) {
                        return;
                    }

                    List<Upload> uploads = new ArrayList<>();
                    for (File file : files) {
                        Upload upload = new Upload();
                        upload.image = file;
                        uploads.add(upload);
                    }

                    // The copied files replace the current uploads entirely.
                    viewModel.getUploads().setValue(uploads);
                }
            }).execute();
        } catch (Exception e) {
            // On any failure the streams are closed, and the toast is shown only if the fragment
            // is still attached.
            e.printStackTrace();
            closeStreams(inputStreams);
            if (isAdded()) {
                showToast(getString(R.string.alert_image_failed));
            }
        }
    }

    private static void closeStreams(List<InputStream> streams) {
        for (InputStream stream : streams) {
            // Null entries are skipped, and close errors are swallowed so that the remaining
            // streams still get closed.
            if (stream == null) {
                continue;
            }
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }

    void handleSharedImage(Intent intent) {
        // The shared Uri is kept in mediaUri as well as being copied.
        mediaUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);

        if (mediaUri != null) {
            ArrayList<Uri> uris = new ArrayList<>();
            uris.add(mediaUri);

            uploadUris(uris);
        }
    }

    void handleSendMultiple(Intent intent) {
        // A share without a stream list is ignored.
        ArrayList<Uri> fileUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        if (fileUris != null) {
            uploadUris(fileUris);
        }
    }

    @Override
    protected void submitDefault() {

        final List<Upload> uploads = viewModel.getUploads().getValue();

        // With no uploads this method returns without uploading or submitting anything.
        if (uploads == null || uploads.isEmpty()) {
            return;
        }

        // Galleries get a one-time privacy warning before uploading
        if (uploads.size() <= 1 || !SubmitContentProviderFactory.supportsGallery() || viewModel.hasSeenPrivacyWarning()) {
            // For example, one upload, a provider without gallery support, or a warning already
            // seen uploads at once; three uploads with gallery support and no warning seen yet
            // show the dialog, and choosing cancel uploads nothing.
            uploadAll(uploads);
        } else {
            new MaterialDialog.Builder(requireContext())
                    .title(R.string.upload_increased_privacy_title)
                    .content(R.string.upload_increased_privacy)
                    .positiveText(R.string.action_continue)
                    .negativeText(R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            uploadAll(uploads);
                        }
                    })
                    .show();
        }
    }

    void uploadAll(List<Upload> uploads) {
        // A gallery upload leads to submitGallery with the returned items, and a single-URL result
        // leads to submitSimple.
        uploadImages(uploads, new UploadListener() {
            @Override
            public void onGalleryItems(List<AccountManager.GalleryItem> items) {
                submitGallery(items, false);
            }

            @Override
            public void onSuccess(String url) {
                submitSimple(false);
            }
        });
    }

    void uploadImages(List<Upload> uploads, final UploadListener listener) {
        // The determinate 0 to 100 progress dialog cannot be cancelled, so it stays until a
        // callback dismisses it.
        final MaterialDialog dialog = new MaterialDialog.Builder(requireContext())
                .content(R.string.dialog_upload_text)
                .progress(false, 100, false)
                .cancelable(false)
                .show();

        // Exactly one upload uses the single-image uploader; any other count uses the gallery
        // uploader.
        Uploader uploader = (uploads.size() == 1) ? getImageUploader() : SubmitContentProviderFactory.getGalleryUploader();

        uploader.upload(getTitleText(), uploads,
                new ProgressRequestBody.ProgressListener() {
                    @Override
                    public void onProgress(int progressPercent) {
                        if (dialog != null) {
                            // Values of 99 and above are shown as 100, so 99 shows a full bar
                            // while 50 stays at 50.
                            int progress = (progressPercent >= 99) ? 100 : progressPercent;
                            dialog.setProgress(progress);
                        }
                    }
                }, new UploadCallback() {
                    @Override
                    public void onSuccess(String url) {
                        // The callback can arrive after the fragment is detached, and then it
                        // returns early before touching the dialog or fragment state.
                        if (!isAdded()) {
                            return;
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        // Storing the URL first lets getAdditionalText return it when the listener
                        // goes on to submit.
                        uploadedUrl = url;

                        // launch on success callback
                        if (listener != null) {
                            listener.onSuccess(uploadedUrl);
                        }

                    }

                    @Override
                    public void onImageLinkCreated(String title, String url) {
                        // Each created link and each uploaded image is recorded through
                        // ManageUploadsActivity's static helpers.
                        ManageUploadsActivity.saveImageLink(getContext(), title, url);
                    }

                    @Override
                    public void onImageUploaded(ImageResponse.UploadedImage upload) {
                        ManageUploadsActivity.saveUploadedImage(getContext(), upload);
                    }

                    @Override
                    public void onGalleryUploaded(List<AccountManager.GalleryItem> items) {
                        if (!isAdded()) {
                            return;
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        // launch on gallery success callback
                        if (listener != null) {
                            listener.onGalleryItems(items);
                        }
                    }

                    @Override
                    public void onError(Exception exception, String message) {
                        if (!isAdded()) {
                            return;
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        if (exception != null) {
                            AppUtils.logException(exception);
                        }

                        // An empty message from the uploader is replaced with the generic
                        // image-failure text.
                        if (TextUtils.isEmpty(message)) {
                            message = getString(R.string.alert_image_failed);
                        }

                        showToast(message);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The cached copies are deleted, but the view model's list is left as it was.
        clearUploadImages();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Click handlers and the observer are set in onViewCreated, after the views are bound.
        addImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddUploadClick();
            }
        });

        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The files are deleted first; the empty list then makes the observer restore the
                // URL field and the add button.
                clearUploadImages();
                viewModel.getUploads().setValue(new ArrayList<Upload>());
            }
        });

        formattingBar.setEditText(textEditText);

        // Observing with the view lifecycle owner ties the updates to this view's life, so a
        // recreated view does not keep stale observers.
        viewModel.getUploads().observe(getViewLifecycleOwner(), new Observer<List<Upload>>() {
            @Override
            public void onChanged(List<Upload> uploads) {
                if (uploads == null || uploads.isEmpty()) {
                    urlWrapper.setVisibility(View.VISIBLE);
                    icon.setVisibility(View.GONE);
                    addImageButton.setVisibility(View.VISIBLE);
                    clearBtn.setVisibility(View.GONE);
                } else {
                    // Center crop first, then corners rounded with a 10 pixel radius and no
                    // margin.
                    MultiTransformation<Bitmap> transformation = new MultiTransformation<>(
                            new CenterCrop(),
                            new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL));

                    ImageLoader.with(SubmitLemmyFragment.this.icon.getContext())
                            .asBitmap()
                            .load(uploads.get(0).image)
                            .transform(transformation)
                            .into(icon);

                    icon.setVisibility(View.VISIBLE);

                    // The typed URL is cleared so that getAdditionalText cannot send a stale link
                    // alongside the images.
                    urlEditText.setText("");
                    urlWrapper.setVisibility(View.GONE);
                    addImageButton.setVisibility(View.GONE);
                    clearBtn.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    private void showEditDialog(final Upload upload) {
        // On accept, the title is cut to 180 characters, so a 200-character title keeps its first
        // 180, while the URL is stored unchanged.
        MaterialDialog materialDialog = new MaterialDialog.Builder(requireContext())
                .title(R.string.dialog_edit_image)
                .customView(R.layout.dialog_edit_gallery_image, true)
                .positiveText(R.string.accept)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        String title = dialogTitleView.getText().toString();
                        if (title.length() > 180) {
                            title = title.substring(0, 180);
                        }
                        String url = dialogUrlView.getText().toString();

                        upload.title = title;
                        upload.url = url;
                    }
                })
                .build();

        // The fields are looked up after build and before show, so the callback can read them and
        // they open with the upload's current values.
        dialogTitleView = materialDialog.getCustomView().findViewById(R.id.edit_title);
        dialogUrlView = materialDialog.getCustomView().findViewById(R.id.edit_url);
        dialogTitleView.setText(upload.title);
        dialogUrlView.setText(upload.url);
        materialDialog.show();
    }
}
