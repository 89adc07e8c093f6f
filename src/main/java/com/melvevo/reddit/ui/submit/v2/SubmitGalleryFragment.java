/*
 * Builds an image or gallery post from one or more local image files. Images come in through share
 * intents, which are copied into the app's media directory, through the picker, or through the
 * camera option. Each becomes an Upload in the view model's live list, which an observer mirrors
 * into a horizontal, drag-reorderable list and checks against the image limit. On submit, one
 * image goes through the image uploader and several through the gallery uploader behind a progress
 * dialog. The result is then posted through submitGallery or submitSimple. Cached copies are
 * deleted when an item is removed and when the fragment is destroyed.
 */
package com.melvevo.reddit.ui.submit.v2;

import uploader.UploadCallback;
import uploader.Uploader;
import uploader.SubmitContentProviderFactory;
import uploader.ProgressRequestBody;

import app.util.AppUtils;
import app.util.MediaCacheUtils;
import app.account.ImageLoader;

import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.touch.DragListener;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.imgur.ImageResponse;
import com.melvevo.reddit.models.imgur.Upload;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.ui.customviews.menu.MenuOption;
import com.melvevo.reddit.ui.customviews.menu.MenuView;
import com.melvevo.reddit.ui.submit.v2.gallery.UploadAdapter;
import com.melvevo.reddit.ui.submit.v2.gallery.UploadViewHolder;
import com.melvevo.reddit.ui.upload.ManageUploadsActivity;

import dragdrop.DragTouchCallback;
import uploader.UploadActions;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import media.io.CopyFilesCallback;
import media.io.CopyFilesTask;

import net.dean.jraw.managers.AccountManager;
import net.dean.jraw.managers.SubmissionKind;

import pl.aprilapps.easyphotopicker.MediaFile;
import com.afollestad.materialdialogs.DialogAction;

public class SubmitGalleryFragment extends SubmitAbsctractFragment implements UploadViewHolder.UploadItemListener, DragListener, UploadActions {

    /**
     * Upper bound on images, overwritten from the content provider factory in onViewCreated.
     * Because it is static, the value is shared by every instance.
     */
    private static long maxImages = 20;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.image_limit)
    TextView imageLimitView;

    private ItemTouchHelper itemTouchHelper;

    private MaterialDialog imageMenuDialog;
    private UploadAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_submission_gallery;
    }

    @Override
    protected Uploader getImageUploader() {
        return SubmitContentProviderFactory.getImageUploader();
    }

    @Override
    public void setupSubclassViews() {

    }

    @Override
    void handleIntent(Intent intent) {
        // The parent handles the intent first. Only ACTION_SEND and ACTION_SEND_MULTIPLE with an
        // image MIME type are then turned into uploads, and any other action or type is ignored.
        super.handleIntent(intent);

        String action = intent.getAction();
        String type = intent.getType();

        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                handleSingleImageIntent(intent);
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                handleMultipleImageIntent(intent);
            }
        }
    }

    void handleSingleImageIntent(Intent intent) {
        Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        this.mediaUri = imageUri;
        if (imageUri == null) {
            return;
        }

        // A single shared image takes the same copy path as a multi-image share by being wrapped
        // in a one-element list.
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(mediaUri);
        uploadUris(uris);
    }

    void handleMultipleImageIntent(Intent intent) {
        ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        if (imageUris == null) {
            return;
        }

        uploadUris(imageUris);
    }

    /**
     * Picks the posting path from the upload outcome. A gallery upload yields gallery items, which
     * are submitted as a gallery. A single upload yields a URL, already stored in uploadedUrl by
     * uploadImages, and leads to a simple submission. Both paths pass false to the submit helpers.
     */
    void submitUploads(final List<Upload> uploads) {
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

    /**
     * Copies each shared content URI into a fresh, uniquely named file in the app's media
     * directory, keeping the source extension. It then replaces the view model's upload list with
     * the copies. The two lists are filled in step, with stream i feeding file i.
     */
    private void uploadUris(ArrayList<Uri> uris) {
        final List<InputStream> inputStreams = new ArrayList<>();
        final List<File> destFiles = new ArrayList<>();
        try {
            Context c = getContext();

            File destDir = SubmitAbsctractFragment.getBoostMediaDir(c);

            for (Uri uri : uris) {
                InputStream inputStream = c.getContentResolver().openInputStream(uri);
                inputStreams.add(inputStream);
                // For example, a URI whose extension resolves to jpg becomes a file named with a
                // random UUID plus .jpg, so repeated shares never collide on a name.
                final File photoFile = new File(destDir, UUID.randomUUID() + "." + SubmitAbsctractFragment.getFileExtension(c, uri));
                destFiles.add(photoFile);
                photoFile.createNewFile();
            }

            new CopyFilesTask(inputStreams, destFiles, new CopyFilesCallback() {
                @Override
                public void onError() {
                }

                @Override
                public void onSuccess(List<File> copiedFiles) {
                    // The copy finishes asynchronously. If the fragment has been detached by then,
                    // or the copy returned nothing, the result is dropped.
                    if (!isAdded() || copiedFiles == null) {
                        return;
                    }

                    List<Upload> uploads = new ArrayList<>();
                    for (File file : copiedFiles) {
                        Upload upload = new Upload();
                        upload.image = file;
                        uploads.add(upload);
                    }
                    // Setting the list replaces any earlier uploads rather than appending to them,
                    // unlike onMultipleImagesPicked.
                    viewModel.getUploads().setValue(uploads);
                }
            }).execute();

        } catch (Exception e) {
            // On any failure, every stream opened so far is closed and every file created so far
            // is deleted, so a partial share leaves no copies behind. The user then sees an upload
            // error.
            e.printStackTrace();
            for (InputStream s : inputStreams) {
                try {
                    if (s != null) {
                        s.close();
                    }
                } catch (Exception ignored) {
                }
            }
            for (File f : destFiles) {
                MediaCacheUtils.deleteFile(f);
            }
            showToastResource(R.string.error_uploading_image);
        }
    }

    /**
     * Gallery mode means two or more uploads. With one upload or none, the post is a single link.
     */
    private boolean isGalleryMode() {
        return viewModel.getUploadCount() > 1;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The limit is read each time the view is created, before the observer below first
        // compares against it.
        maxImages = SubmitContentProviderFactory.getMaxImages();

        // Recycler view
        adapter = new UploadAdapter(this, this, this, ImageLoader.with(this));

        LinearLayoutManager llm = new LinearLayoutManager(recyclerView.getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(llm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // The ItemTouchHelper attached below carries out the drags that onStartDrag begins, using
        // this callback over the adapter.
        DragTouchCallback callback = new DragTouchCallback(adapter, true, false);

        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // The observer is bound to the view lifecycle, so it stops when the view is destroyed and
        // is not registered twice when the view is recreated.
        viewModel.getUploads().observe(this.getViewLifecycleOwner(), new Observer<List<Upload>>() {
            @Override
            public void onChanged(List<Upload> uploads) {
                adapter.setUploads(uploads);

                // Hide image limit if necessary
                if (uploads != null) {
                    // For example, if maxImages is 20, then 20 uploads hide the warning and 21
                    // show it. A null list leaves the warning as it was.
                    if (uploads.size() <= maxImages) {
                        imageLimitView.setVisibility(View.GONE);
                    } else {
                        String limitString = getString(2131953252, maxImages);
                        imageLimitView.setText(limitString);
                        imageLimitView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Removing an item deletes its cached file first and then asks the view model to drop it.
     */
    @Override
    public void onRemoveUpload(Upload upload) {
        // Delete the image file
        MediaCacheUtils.deleteFile(upload.image);

        viewModel.removeUpload(upload);
    }

    @Override
    public void onUploadsChanged(List<Upload> uploads) {
        // Storing the list reported here back in the view model makes the order that gets
        // submitted match it.
        viewModel.getUploads().setValue(uploads);
    }

    @Override
    public void onUploadClick(Upload upload) {
        // Per-image titles and URLs only matter for galleries, so the edit dialog opens only in
        // gallery mode when the provider supports galleries.
        if (isGalleryMode() && SubmitContentProviderFactory.supportsGallery()) {
            showEditDialog(upload);
        }
    }

    @Override
    public void onAddUploadClick() {
        showImageMenu(createImageMenuOptions());
    }

    @Override
    public SubmissionModel getSubmissionModel() {
        return null;
    }

    @Override
    public SubmissionKind getSubmissionKind() {
        // For example, three uploads with gallery support give GALLERY. Three uploads without
        // support, or a single upload, give LINK.
        if (isGalleryMode()) {
            if (SubmitContentProviderFactory.supportsGallery()) {
                return SubmissionKind.GALLERY;
            } else {
                return SubmissionKind.LINK;
            }
        } else {
            return SubmissionKind.LINK;
        }
    }

    @Override
    public String getTextOrUrl() {
        return "";
    }

    @Override
    public String getAdditionalText() {
        // Holds the URL stored by the last successful upload in uploadImages.
        return uploadedUrl;
    }

    /**
     * These hold the inputs of the most recently built edit dialog. The positive-button callback
     * reads them, so opening a new dialog retargets them.
     */
    private TextView titleInput;
    private TextView urlInput;

    private void showEditDialog(final Upload upload) {
        MaterialDialog dialog = new MaterialDialog.Builder(requireContext())
                .title(R.string.submit_image_upload)
                .customView(R.layout.dialog_gallery, true)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        String title = titleInput.getText().toString();
                        // Titles longer than 180 characters are cut to their first 180, while the
                        // URL is stored exactly as typed.
                        if (title.length() > 180) {
                            title = title.substring(0, 180);
                        }
                        String url = urlInput.getText().toString();

                        upload.title = title;
                        upload.url = url;
                    }
                }).build();

        // The inputs are looked up and filled with the upload's current values before the dialog
        // is shown, so editing starts from what was saved last.
        titleInput = (TextView) dialog.getCustomView().findViewById(R.id.gallery_title);
        urlInput = (TextView) dialog.getCustomView().findViewById(R.id.gallery_url);

        titleInput.setText(upload.title);
        urlInput.setText(upload.url);

        dialog.show();
    }

    /**
     * Reports an error both as a toast and in the inline limit view. The inline view is hidden
     * only when the count lies between 1 and maxImages inclusive.
     */
    private boolean validateImageCount() {
        int imageCount = viewModel.getUploadCount();
        if (imageCount == 0) {
            showToastResource(R.string.submit_image_need_to_upload_1);
            imageLimitView.setText(R.string.submit_image_need_to_upload_1);
            imageLimitView.setVisibility(View.VISIBLE);
            return false;
        } else if (imageCount > maxImages) {
            String limitError = getString(2131953252, maxImages);
            showToast(limitError);
            imageLimitView.setText(limitError);
            imageLimitView.setVisibility(View.VISIBLE);
            return false;
        }
        imageLimitView.setVisibility(View.GONE);
        return true;
    }

    @Override
    public boolean isContentValid() {
        return validateImageCount();
    }

    @Override
    protected void onImagePicked(File imageFile) {
        // Ignore
    }

    @Override
    protected boolean allowsMultipleMedia() {
        return true;
    }

    /**
     * Each option carries a type code that handleImageMenuItemSelected switches on, along with
     * icon and index values.
     */
    private List<MenuOption> createImageMenuOptions() {
        List<MenuOption> options = new ArrayList<>();

        // --> Pick from the gallery
        options.add(new MenuOption()
                .withType(104)
                .withIconRes(2131952161)
                .withIndex(2131231273)
        );

        // --> Take a photo with the camera
        options.add(new MenuOption()
                .withType(105)
                .withIconRes(2131952160)
                .withIndex(2131231272)
        );

        return options;
    }

    private void showImageMenu(List<MenuOption> imageOptions) {
        MenuView menuView = new MenuView(getContext());
        menuView.setCallback(new MenuView.MenuCallback() {
            @Override
            public void onOptionSelected(MenuOption option) {
                handleImageMenuItemSelected(option);
                if (imageMenuDialog != null) {
                    imageMenuDialog.dismiss();
                }
            }
        });
        menuView.setMenuOptions(imageOptions);

        // autoDismiss is off, so the menu stays open until an option is chosen and
        // onOptionSelected dismisses it.
        imageMenuDialog = new MaterialDialog.Builder(requireContext())
                .customView(menuView, false)
                .autoDismiss(false)
                .show();
    }

    private void handleImageMenuItemSelected(MenuOption option) {
        // The type codes match those set in createImageMenuOptions, and any other type does
        // nothing.
        switch (option.getType()) {
            case 104:
                openGallery();
                break;
            case 105:
                onCameraClicked();
                break;
        }
    }

    @Override
    protected void openGallery() {
        mediaPicker.openGallery(this);
    }

    @Override
    protected void onMultipleImagesPicked(List<MediaFile> mediaFiles) {
        // Add to the upload list
        List<Upload> uploads = new ArrayList<>();
        // Picked images are appended to the current list, which may be null before the first
        // upload. The combined list is set back so the observer redraws the list and rechecks the
        // limit.
        if (viewModel.getUploads().getValue() != null) {
            uploads.addAll(viewModel.getUploads().getValue());
        }

        for (MediaFile mediaFile : mediaFiles) {
            Upload upload = new Upload();
            upload.image = mediaFile.getFile();
            uploads.add(upload);
        }

        viewModel.getUploads().setValue(uploads);
    }

    @Override
    protected void submitDefault() {
        final List<Upload> uploads = viewModel.getUploads().getValue();
        // Nothing is submitted when there are no uploads.
        if (uploads == null || uploads.isEmpty()) {
            return;
        }

        // With several uploads and gallery support, a confirmation dialog appears unless the view
        // model says the gallery was already confirmed. Cancelling it submits nothing.
        if (uploads.size() > 1 && SubmitContentProviderFactory.supportsGallery() && !viewModel.isGalleryConfirmed()) {
            // If there are multiple uploads and the content provider supports galleries, ask before creating a gallery
            new MaterialDialog.Builder(requireContext())
                    .title(R.string.gallery_post)
                    .content(R.string.gallery_post_explanation)
                    .positiveText(R.string.create_gallery)
                    .negativeText(R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            submitUploads(uploads);
                        }
                    }).show();
        } else {
            submitUploads(uploads);
        }
    }

    /**
     * Shows a non-cancelable progress dialog and uploads under the current title, then routes the
     * provider's callbacks. Per-image results are saved through ManageUploadsActivity. Gallery,
     * error and success results close the dialog and act only if the fragment is still added.
     */
    void uploadImages(List<Upload> uploads, final UploadListener listener) {

        // Create progress bar
        final MaterialDialog dialog = new MaterialDialog.Builder(requireContext())
                .content(R.string.dialog_uploading_image)
                .progress(false, 100, false)
                .cancelable(false)
                .show();

        // A single image uses the image uploader, several images use the gallery uploader
        Uploader uploader = uploads.size() == 1 ? getImageUploader() : SubmitContentProviderFactory.getGalleryUploader();
        uploader.upload(getTitleText(), uploads, new ProgressRequestBody.ProgressListener() {
            @Override
            public void onProgress(int percentage) {
                if (dialog != null) {
                    // Values of 99 and above show as a full bar, so 99 becomes 100.
                    dialog.setProgress(percentage < 99 ? percentage : 100);
                }
            }
        }, new UploadCallback() {
            @Override
            public void onGalleryUploaded(List<AccountManager.GalleryItem> galleryItems) {
                if (!isAdded()) {
                    return;
                }
                if (dialog != null) {
                    dialog.dismiss();
                }

                if (listener != null) {
                    listener.onGalleryItems(galleryItems);
                }
            }

            @Override
            public void onImageUploaded(ImageResponse.UploadedImage image) {
                ManageUploadsActivity.saveUploadedImage(getContext(), image);
            }

            @Override
            public void onImageLink(String link, String deletehash) {
                ManageUploadsActivity.saveImageLink(getContext(), link, deletehash);
            }

            @Override
            public void onError(Exception e, String failed) {
                if (!isAdded()) {
                    return;
                }
                if (dialog != null) {
                    dialog.dismiss();
                }

                // The message falls back in order: the provider's own text first, then the
                // exception's message, then a generic upload error.
                if (e != null && TextUtils.isEmpty(failed)) {
                    failed = AppUtils.getErrorMessage(e);
                }

                if (TextUtils.isEmpty(failed)) {
                    failed = getString(R.string.error_uploading_image);
                }
                showToast(failed);
            }

            @Override
            public void onSuccess(String url) {
                if (!isAdded()) {
                    return;
                }

                if (dialog != null) {
                    dialog.dismiss();
                }

                // The URL is stored before the listener runs, so getAdditionalText returns it
                // during the submit that the listener triggers.
                uploadedUrl = url;

                if (listener != null) {
                    listener.onSuccess(url);
                }
            }
        });
    }

    private void deleteUploadedFiles() {
        List<Upload> uploads = viewModel.getUploads().getValue();
        if (uploads != null) {
            for (Upload u : uploads) {
                MediaCacheUtils.deleteFile(u.image);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs as the fragment is destroyed and deletes every cached copy still in the list,
        // including images that were already uploaded.
        deleteUploadedFiles();
    }
}
