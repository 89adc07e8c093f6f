/*
 * A submit-post screen that collects one kind of post, chosen by submitType (0 text, 1 image, 2
 * link), validates it and hands the fields to a SubmitPresenter. Content comes from typed input,
 * from the launching Intent (a crosspost or shared text or images), or from the EasyImage picker.
 * An image is uploaded first through an Uploader; the returned URL lands in uploadedUrl, which
 * submitPost then reads as the post URL for image posts. The presenter is kept in ObjectCache
 * across recreation. The host activity must implement Callbacks, which receives type, subreddit,
 * title and submission events.
 */
package com.melvevo.reddit.ui.submit;

import uploader.ProgressRequestBody;
import uploader.SubmitContentProviderFactory;
import upload.UploadListener;
import uploader.Uploader;

import app.util.AppUtils;
import app.util.ThemeUtils;

import com.afollestad.materialdialogs.MaterialDialog;

import org.jsoup.Jsoup;

import base.BaseFragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.imgur.ImageResponse;
import com.melvevo.reddit.models.imgur.Upload;
import com.melvevo.reddit.models.reddit.FlairModel;
import com.melvevo.reddit.models.reddit.RichFlairView;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.ui.activities.BaseActivity2;
import com.melvevo.reddit.ui.customviews.FlairSelectDialog;
import com.melvevo.reddit.ui.customviews.FormattingBar;
import com.melvevo.reddit.ui.customviews.RuleDialogHelper;
import com.melvevo.reddit.ui.upload.ManageUploadsActivity;

import pl.aprilapps.easyphotopicker.MediaSource;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import logging.Logger;

import cache.ObjectCache;

import net.dean.jraw.managers.SubmissionKind;
import net.dean.jraw.models.Captcha;

import org.jsoup.nodes.Document;

import pl.aprilapps.easyphotopicker.MediaFile;

import submit.SubmitPresenter;
import submit.SubmitView;
import com.bumptech.glide.Glide;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.aprilapps.easyphotopicker.DefaultCallback;

/**
 * The presenter drives progress and errors back through the SubmitView methods here: showProgress,
 * hideProgress, showErrorMessage and onSubmissionSelected.
 */
public class SubmitTypeFragment extends BaseFragment implements SubmitView {

    /**
     * Matched as a case label in onRequestPermissionsResult, so it has to stay a compile-time
     * constant; a grant for this code opens the gallery.
     */
    protected final int permissionRequestCode = 123;

    /**
     * ButterKnife fills these view fields in onCreateView and unbind in onDestroyView nulls them
     * again, which is why several setters and callbacks null-check them before use.
     */
    @BindView(R.id.subreddit)
    AutoCompleteTextView subredditEditText;
    @BindView(R.id.subreddit_wrapper)
    TextInputLayout subredditWrapper;
    @BindView(R.id.title)
    EditText titleEditText;
    @BindView(R.id.title_wrapper)
    TextInputLayout titleWrapper;
    @BindView(R.id.text)
    EditText textEditText;

    @BindView(R.id.notify_reply)
    CheckBox notifyCheckBox;
    @BindView(R.id.spoiler)
    CheckBox spoilerCheckBox;
    @BindView(R.id.nsfw)
    CheckBox nsfwCheckBox;
    @BindView(R.id.image_view)
    ImageView imageView;
    @BindView(R.id.width_progress)
    ProgressWheel progressWheel;
    @BindView(R.id.view_url_line)
    View urlLine;
    @BindView(R.id.url)
    EditText urlEditText;
    @BindView(R.id.url_wrapper)
    TextInputLayout urlWrapper;
    @BindView(R.id.image_upload_wrapper)
    ViewGroup imageUploadWrapper;
    @BindView(R.id.table_image_buttons)
    ViewGroup imageButtonsWrapper;
    @BindView(R.id.buttons_image_container)
    ViewGroup imageContainer;
    @BindView(R.id.text_delete_image)
    View clearImageButton;
    @BindView(R.id.fragment_submit_formatting_bar)
    FormattingBar formattingBar;
    @BindView(R.id.text_set_flair)
    View setFlairLabel;
    @BindView(R.id.rich_flair_title)
    RichFlairView richFlairView;
    @BindView(R.id.suggest_title)
    Button suggestButton;

    /**
     * Returned by ButterKnife.bind and released in onDestroyView; it is only valid between those
     * two calls.
     */
    private Unbinder unbinder;
    /**
     * Built at the end of onCreateView; openCamera, openGallery and onActivityResult all
     * dereference it, so they must not run before the view exists.
     */
    private EasyImage imagePicker;
    /**
     * Assigned in onAttach by casting the host activity, so it is non-null for as long as the
     * fragment stays attached.
     */
    private Callbacks callbacks;

    /**
     * Non-null only when handleIntent received a crosspost; it is passed unchanged to
     * presenter.submit.
     */
    SubmissionModel submission;
    /**
     * Set by showImagePreview or by the camera and gallery path, cleared by the delete-image
     * button, and saved under "image" so a recreated fragment can show the preview again.
     */
    Uri selectedImageUri;
    MaterialDialog progressDialog;
    /**
     * Written only when uploadImage succeeds; submitPost uses it as the URL of an image post, so
     * the upload has to finish before submitPost runs.
     */
    private String uploadedUrl;
    private Upload upload;
    /**
     * The subreddit the current flair was picked for; submitPost drops the flair when the
     * subreddit field no longer matches it, ignoring case.
     */
    String flairSubreddit;
    String flairText;
    FlairModel flair;
    /**
     * Holds the newest title fetch so that fetchTitleFromUrl and onDestroyView can cancel it.
     */
    FetchTitleTask urlTitleTask;
    /**
     * Created in onCreateView; clearHandler empties its queue in onDestroy.
     */
    Handler handler;
    private SubmitPresenter presenter;
    // 0: text post, 1: image post, 2: link post
    int submitType = 0;

    /**
     * Values stored before the view may exist; setUserVisibleHint copies them into the fields each
     * time the fragment becomes visible.
     */
    private String pendingSubreddit;
    private String pendingTitle;

    /**
     * The host activity must implement this interface; onAttach throws ClassCastException
     * otherwise.
     */
    public interface Callbacks {
        void onSubmitTypeChanged(int type);

        void onSubmissionSelected(SubmissionModel submissionModel);

        void onSubredditChanged(String subreddit);

        void onTitleChanged(String title);
    }

    /**
     * Passing null as the token removes every pending callback and message, not just those with
     * one token.
     */
    private void clearHandler() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Resets all three flair fields and shows the "set flair" placeholder in place of the flair
     * view; flairSubreddit becomes an empty string, not null.
     */
    private void clearFlair() {
        flair = null;
        flairText = null;
        flairSubreddit = "";
        setFlairLabel.setVisibility(View.VISIBLE);
        richFlairView.setVisibility(View.GONE);
    }

    /**
     * Replaces any earlier Upload object; the image gets an empty title.
     */
    private void prepareUpload(File file) {
        upload = new Upload();
        upload.image = file;
        upload.title = "";
    }

    /**
     * Needs a non-empty subreddit first, because the dialog loads flairs for the typed name. A
     * chosen flair with a template id is applied; one with an empty or null template id clears the
     * flair, so that choice works as "no flair".
     */
    private void showFlairChooser() {
        if (!validateSubreddit()) {
            return;
        }

        String s = subredditEditText.getText().toString();

        FlairSelectDialog dialog = new FlairSelectDialog(getActivity(), s, false, new FlairSelectDialog.FlairSelectListener() {
            @Override
            public void onFlairSelected(String subredditName, FlairModel flairModel, String text) {
                if (!TextUtils.isEmpty(flairModel.getTemplateId())) {
                    applyFlair(flairModel, text, subredditName);
                } else {
                    clearFlair();
                }
            }
        });
        dialog.show();
    }

    /**
     * The type is stored under "submit_type" and read back in onCreate, so it survives the system
     * recreating the fragment.
     */
    @NonNull
    public static SubmitTypeFragment newInstance(final int submitType) {
        final SubmitTypeFragment f = new SubmitTypeFragment();

        final Bundle args = new Bundle();
        args.putInt("submit_type", submitType);
        f.setArguments(args);

        return f;
    }

    /**
     * An image post only previews the file, and the upload waits for validateAndSubmit. A text
     * post uploads at once and gives the URL to the formatting bar's image dialog for the body. A
     * link post ignores the file.
     */
    private void onImageFileReady(final File file) {

        if (submitType == 1) {
            Uri uri = Uri.fromFile(file);
            showImagePreview(uri);
        } else if (submitType == 0) {
            selectedImageUri = Uri.fromFile(file);
            uploadSelectedImage(new UploadCallback() {
                @Override
                public void onSuccess(String url) {
                    if (formattingBar != null) {
                        formattingBar.showImageDialog(url);
                    }
                }
            });
        }
    }

    /**
     * Blocking network call through Jsoup, so it must run off the main thread; here
     * FetchTitleTask.doInBackground calls it. Network or HTTP failures propagate as exceptions,
     * and a successful fetch returns the page's title element text.
     */
    public static String fetchPageTitle(String url) throws Exception {
        String title = null;
        Document doc = Jsoup.connect(url).get();
        if (doc != null) {
            title = doc.title();
        }

        return title;
    }

    /**
     * Stores the flair together with its subreddit so that submitPost can later tell whether the
     * subreddit changed, then renders the flair in the rich flair view.
     */
    private void applyFlair(FlairModel flairModel, String text, String subredditName) {
        flair = flairModel;
        flairText = text;
        flairSubreddit = subredditName;

        // Hide the placeholder label
        setFlairLabel.setVisibility(View.GONE);

        // Apply text
        if (!TextUtils.isEmpty(text)) {
            // Text typed by the user overwrites the template's own text on the shared model
            // object.
            flairModel.setText(text);
        }

        // Atleast one character is needed to show the view
        if (TextUtils.isEmpty(flairModel.getText())) {
            flairModel.setText(" ");
        }

        richFlairView.setRichFlair(flairModel);
    }

    /**
     * Used by FetchTitleTask to disable the suggest button and show the progress wheel while a
     * title loads; the null checks cover callbacks that arrive after the views were unbound.
     */
    private void setUploading(boolean uploading) {
        if (suggestButton != null) {
            suggestButton.setEnabled(!uploading);
        }

        if (progressWheel != null) {
            progressWheel.setVisibility(uploading ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Both the placeholder label and the flair view open the same chooser. Ends with clearFlair so
     * the screen starts showing the placeholder.
     */
    private void initFlairAndColors() {
        setFlairLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFlairChooser();
            }
        });

        richFlairView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFlairChooser();
            }
        });

        // ColorStateList picks the first row whose states match, so a checked box gets white and
        // an unchecked one gets the accent color.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{-android.R.attr.state_checked}
        };
        int[] colors = new int[]{
                Color.WHITE,
                ThemeUtils.resolveAttr(R.attr.colorAccent, notifyCheckBox.getContext())
        };
        ColorStateList csl = new ColorStateList(states, colors);
        notifyCheckBox.setTextColor(csl);
        spoilerCheckBox.setTextColor(csl);
        nsfwCheckBox.setTextColor(csl);
        // Reply notifications default to on.
        notifyCheckBox.setChecked(true);

        clearFlair();
    }

    /**
     * Shows the same message twice: as the wrapper's inline error and as a toast. The wrapper also
     * takes focus.
     */
    private void showFieldError(TextInputLayout wrapper, @StringRes int resId) {
        String error = getString(resId);
        wrapper.setError(error);
        wrapper.requestFocus();
        showErrorMessage(error);
    }

    // Scraps title from an url
    private void fetchTitleFromUrl() {
        // Check that the url is not empty
        if (!validateUrl()) {
            return;
        }

        // Fetch the title
        String url = urlEditText.getText().toString();

        // Cancelling the older task means only the newest fetch can write the title, since a
        // cancelled AsyncTask runs onCancelled and not onPostExecute.
        if (urlTitleTask != null) {
            urlTitleTask.cancel(true);
        }

        urlTitleTask = new FetchTitleTask();
        urlTitleTask.execute(url);
    }

    /**
     * Used only for image posts; the toast stands in for an inline error because there is no text
     * field to mark.
     */
    private boolean checkImageSelected() {
        if (selectedImageUri == null) {
            // Toast
            Toast.makeText(getContext(), R.string.missing_image, Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * Two checks in order: empty text, then java.net.URL parsing, which needs a scheme the JVM
     * recognises. A bare host with no scheme, for example, fails with MalformedURLException and
     * shows the malformed-URL error. Only a URL that passes both checks clears the error state.
     */
    private boolean validateUrl() {
        String url = urlEditText.getText().toString();
        if (TextUtils.isEmpty(url)) {
            urlWrapper.setErrorEnabled(true);
            showFieldError(urlWrapper, R.string.post_field_error_url);
            return false;
        } else {
            try {
                new URL(url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                urlWrapper.setErrorEnabled(true);
                showFieldError(urlWrapper, R.string.post_field_error_malformed_url);
                return false;
            }
        }

        urlWrapper.setErrorEnabled(false);
        return true;
    }


    /**
     * EasyImage starts the camera activity; the result comes back through onActivityResult.
     */
    private void openCamera() {
        imagePicker.openCameraForImage(this);
    }

    private void openGallery() {
        imagePicker.openGallery(this);
    }

    /**
     * Accepts any body, including an empty one.
     */
    private boolean validateBody() {
        return true;
    }

    /**
     * Only checks that the field is non-empty; it does not check whether the subreddit exists.
     */
    private boolean validateSubreddit() {
        String subreddit = subredditEditText.getText().toString();
        if (TextUtils.isEmpty(subreddit)) {
            showFieldError(subredditWrapper, R.string.post_field_error_subreddit);
            return false;
        }

        subredditWrapper.setErrorEnabled(false);
        return true;
    }

    /**
     * Only checks that the title is non-empty.
     */
    private boolean validateTitle() {
        String title = titleEditText.getText().toString();
        if (TextUtils.isEmpty(title)) {
            showFieldError(titleWrapper, R.string.post_field_error_title);
            return false;
        }

        titleWrapper.setErrorEnabled(false);
        return true;
    }

    /**
     * Reuses the presenter cached under cacheKey in onSaveInstanceState, so it outlives
     * recreation. Otherwise a new one is made. Either way this view is attached.
     */
    @NonNull
    public SubmitPresenter createPresenter() {
        // The cache lookup uses cacheKey, the same key onSaveInstanceState stores the presenter
        // under.
        SubmitPresenter presenter = (SubmitPresenter) ObjectCache.getInstance().get(cacheKey);

        if (presenter == null) {
            presenter = new SubmitPresenter();
        }
        presenter.attachView(this); // take view

        return presenter;
    }

    /**
     * progressDialog is built in onCreateView, so calls that come before it are silently ignored.
     */
    @Override
    public void showProgress() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    /**
     * Asks the content resolver for the MediaStore DATA column of the URI. It returns null when
     * the query yields no cursor or no rows, and the finally block closes the cursor on every
     * path.
     */
    public String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor == null) return null;
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cursor.moveToFirst()) {
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Returns the body field's text as a String, or null when the field has no Editable.
     */
    public String getBodyText() {
        if (textEditText.getText() != null) {
            return textEditText.getText().toString();
        }
        return null;
    }

    // INTENT

    void handleIntent(Intent intent) {
        // Crossposts and ordinary launches are exclusive. A crosspost pre-fills the title, URL,
        // NSFW and spoiler flags from the given submission. Any other intent can preset the
        // subreddit and then route shared content by its action and MIME type.
        SubmissionModel submissionModel = intent.getParcelableExtra("submission");
        if (submissionModel != null && submissionModel.isCrossPosted()) {
            // Cross posting
            submission = submissionModel;

            setTitle(submissionModel.getTitle2());
            setUrlText(submissionModel.getApId());
            nsfwCheckBox.setChecked(submission.isNsfw3());
            spoilerCheckBox.setChecked(submission.isCollapsed2());

        } else {
            // SUBREDDIT
            String subredditName = intent.getStringExtra("subreddit");
            // Names that AppUtils marks as special are never put into the subreddit field.
            if (!TextUtils.isEmpty(subredditName) && !AppUtils.isSpecialSubredditName(subredditName)) {
                // Set the subreddit.
                setSubreddit(subredditName);
            }

            // SHARED CONTENT

            String action = intent.getAction();
            String type = intent.getType();

            // ACTION_SEND carries a single item, either plain text or one image;
            // ACTION_SEND_MULTIPLE is used here only for images.
            if (Intent.ACTION_SEND.equals(action) && type != null) {
                if ("text/plain".equals(type)) {
                    handleSharedText(intent); // Handle text being sent
                } else if (type.startsWith("image/")) {
                    handleSharedImage(intent); // Handle single image being sent
                }
            } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
                if (type.startsWith("image/")) {
                    handleSharedImages(intent); // Handle multiple images being sent
                }
            }
        }
    }

    /**
     * Each type's fragment gets the same intent. Only the image fragment shows the preview and
     * tells the activity to switch to type 1.
     */
    void handleSharedImage(Intent intent) {
        Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);

        handleImageUri(imageUri);

        if (submitType == 1) {
            callbacks.onSubmitTypeChanged(submitType);
        }
    }

    /**
     * Only the first shared image is used, and a null list is ignored.
     */
    void handleSharedImages(Intent intent) {
        ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        if (imageUris != null) {
            // Only the first image is used
            handleImageUri(imageUris.get(0));

            if (submitType == 1) {
                callbacks.onSubmitTypeChanged(submitType);
            }
        }
    }

    /**
     * Whether new URL accepts the text decides who takes it: a parsable URL goes to the link
     * fragment and anything else to the text fragment; every other type ignores it. A shared
     * subject fills the title in any type.
     */
    void handleSharedText(Intent intent) {
        String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (sharedText != null) {
            try {
                new URL(sharedText);

                // Looks like a url
                if (submitType == 2) {
                    setUrlText(sharedText);
                    callbacks.onSubmitTypeChanged(submitType);
                }

            } catch (MalformedURLException e) {
                // Doesn't look like a url
                if (submitType == 0) {
                    setBodyText(sharedText);
                    callbacks.onSubmitTypeChanged(submitType);
                }
            }
        }

        String sharedSubject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
        if (!TextUtils.isEmpty(sharedSubject)) {
            if (titleEditText != null) {
                titleEditText.setText(sharedSubject);
            }
        }
    }

    /**
     * Does nothing unless this is the image fragment and its view is bound. On success it records
     * the URI, loads a center-cropped image with Glide and swaps the picker buttons for the
     * preview.
     */
    public void showImagePreview(final Uri uri) {
        if (submitType == 1) {
            if (imageView != null) {
                selectedImageUri = uri;
                Glide.with(this)
                        .load(uri)
                        .centerCrop()
                        .into(imageView);

                imageButtonsWrapper.setVisibility(View.GONE);
                imageContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    public void pickFromGallery() {
        openGallery();
    }

    public void takePhoto() {
        openCamera();
    }

    /**
     * Null URIs are ignored, and non-image fragments ignore any URI.
     */
    void handleImageUri(Uri imageUri) {
        if (imageUri != null) {
            if (submitType == 1) {
                // Show image preview
                showImagePreview(imageUri);
            }
        }
    }

    public void setUrlText(String urlText) {
        urlEditText.setText(urlText);
    }

    public void setSubreddit(String subredditName) {
        if (subredditEditText != null) {
            subredditEditText.setText(subredditName);
        }
    }

    /**
     * Only stores the name; setUserVisibleHint applies it later.
     */
    public void setPendingSubreddit(String subredditName) {
        pendingSubreddit = subredditName;
    }

    public void setBodyText(String bodyText) {
        textEditText.setText(bodyText);
    }

    public void setTitle(String title) {
        if (titleEditText != null) {
            titleEditText.setText(title);
        }
    }

    public void setPendingTitle(String title) {
        pendingTitle = title;
    }

    /**
     * The subreddit and title stay visible for every type. Type 0 shows the formatting bar and
     * body, type 1 the image upload area, and type 2 the URL field, its divider and the
     * title-suggest button.
     */
    public void updateVisibility(int type) {
        formattingBar.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        textEditText.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        urlWrapper.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        urlLine.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        imageUploadWrapper.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        suggestButton.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
    }

    /**
     * Forwards the presenter's event to the host activity unchanged.
     */
    @Override
    public void onSubmissionSelected(SubmissionModel submissionModel) {
        callbacks.onSubmissionSelected(submissionModel);
    }

    /**
     * Adds formatting entries to the text-selection menu of the body field. Each entry calls the
     * matching FormattingBar method, which works on the body field it was given in onCreateView.
     * Without the body field or the bar nothing is installed.
     */
    protected void setupTextSelectionActions() {

        if (textEditText == null || formattingBar == null) {
            return;
        }

        // Custom textSelectionActions
        textEditText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Inflate the menu with custom options
                try {
                    mode.getMenuInflater().inflate(R.menu.menu_edittext_custom_actionbar, menu);
                } catch (Exception e) {
                    // A failed inflation is only logged, and the selection mode still opens with
                    // whatever the menu holds.
                    Logger.log("Failed to inflate custom formatting options");
                }

                return true; // Return true to create the action mode
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false; // No changes; we return false
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

                int itemId = item.getItemId();

                if (formattingBar == null) {
                    return false;
                }

                if (itemId == R.id.action_edittext_bold) {
                    // Handle bold action
                    formattingBar.formatBold(null);
                    return true;

                } else if (itemId == R.id.action_edittext_italic) {
                    // Handle italic action
                    formattingBar.formatItalic(null);
                    return true;
                } else if (itemId == R.id.action_edittext_spoiler) {
                    // Handle spoiler action
                    formattingBar.formatSpoiler(null);
                    return true;
                } else if (itemId == R.id.action_edittext_strikethrough) {
                    // Handle striketrough action
                    formattingBar.formatStrikethrough(null);
                    return true;
                } else if (itemId == R.id.action_edittext_link) {
                    // Handle link action
                    formattingBar.formatLink(null);
                    return true;
                } else if (itemId == R.id.action_edittext_speech) {
                    // Handle speech bubble action
                    formattingBar.formatSpeech(null);
                    return true;
                } else if (itemId == R.id.action_edittext_code) {
                    // Handle code block action
                    formattingBar.formatCode(null);
                    return true;
                } else {
                    return false; // Let Android handle other action items
                }
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
    }

    // ERRORS

    @Override
    public void showErrorMessage(String error) {
        // Errors from the presenter and from field validation all end up as a long toast.
        showToast(error);
    }

    public void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows a determinate, non-cancelable 0–100 progress dialog for the whole upload. The uploaded
     * image is recorded for the manage-uploads screen, and on success the URL is stored in
     * uploadedUrl before the callback runs.
     */
    void uploadImage(Upload upload, final UploadCallback callback) {
        final MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .content(R.string.submit_progress_dialog_message)
                .progress(false, 100, false)
                .cancelable(false)
                .show();

        Uploader imageUploader = SubmitContentProviderFactory.getImageUploader();
        // Text posts use the self-text uploader, since their image goes into the body; image and
        // link posts use the image uploader.
        Uploader uploader = (submitType == 0)
                ? SubmitContentProviderFactory.getSelfTextUploader()
                : imageUploader;

        uploader.upload(upload, new ProgressRequestBody.ProgressListener() {
            @Override
            public void onProgress(int percentage) {
                if (dialog != null) {
                    // Values of 99 or more are shown as 100, so the bar reads full before the
                    // server replies; 42 stays 42.
                    dialog.setProgress(percentage >= 99 ? 100 : percentage);
                }
            }
        }, new UploadListener() {
            @Override
            public void onSuccess(String url) {
                // Once the fragment is detached it has no context for dialogs, strings or toasts,
                // so late results are dropped.
                if (!isAdded()) {
                    return;
                }

                if (dialog != null) {
                    dialog.dismiss();
                }

                uploadedUrl = url;

                if (callback != null) {
                    callback.onSuccess(uploadedUrl);
                }
            }

            @Override
            public void onImageUploaded(ImageResponse.UploadedImage image) {
                Context context = getContext();
                ManageUploadsActivity.saveUploadedImage(context, image);
            }

            @Override
            public void onAlbumUploaded(String id, String albumDeleteHash) {
                Context context = getContext();
                ManageUploadsActivity.saveImageLink(context, id, albumDeleteHash);
            }

            @Override
            public void onError(Exception e, String error) {
                if (!isAdded()) {
                    return;
                }

                if (dialog != null) {
                    dialog.dismiss();
                }

                // The server message wins when it is non-empty. Otherwise the exception's message
                // from AppUtils is used, and the generic string only when there is neither: an
                // error of null with an IOException gives the exception text.
                String errorMsg = TextUtils.isEmpty(error) ? getString(R.string.upload_error_without_message) : error;

                if (e != null && TextUtils.isEmpty(error)) {
                    errorMsg = AppUtils.getErrorMessage(e);
                }

                // Toast
                showToast(errorMsg);
            }
        });
    }

    /**
     * The entry point for text and link posts: it validates, then submits with no captcha and
     * without ignoring duplicates.
     */
    public void submit() {
        if (validateFields()) {
            Logger.log("Fields valid");
        } else {
            return;
        }

        // Submit
        submitPost(null, null, false);
    }

    /**
     * Reads every field whatever the type, so all bound views must exist. The captcha, answer and
     * ignoreDuplicated arguments pass straight through to the presenter for a retry.
     */
    public void submitPost(Captcha captcha, String answer, boolean ignoreDuplicated) {

        Logger.log("Submit");

        String title = titleEditText.getText().toString();
        final String subreddit = subredditEditText.getText().toString();
        boolean sendReplies = notifyCheckBox.isChecked();
        boolean nsfw = nsfwCheckBox.isChecked();
        boolean spoiler = spoilerCheckBox.isChecked();
        String text = textEditText.getText().toString();
        String url = urlEditText.getText().toString();
        String self = textEditText.getText().toString();
        // LINK is the default and covers both link posts and image posts; image posts send the
        // uploaded URL in place of the URL field.
        SubmissionKind kind = SubmissionKind.LINK;

        if (submitType == 0) {
            kind = SubmissionKind.SELF;
        } else if (submitType == 1) {
            // Use the uploaded image url
            url = uploadedUrl;
        }

        // If the subreddit changed, remove the selected flair
        if (flair != null && !subreddit.equalsIgnoreCase(flairSubreddit)) {
            // For example, a flair picked in "foo" is kept when the field reads "Foo" and dropped
            // when it reads "bar"; the view and flairSubreddit keep their values.
            flair = null;
            flairText = null;
        }

        // PRESENTER
        presenter.submit(text, url, subreddit, title, self,
                kind, sendReplies, nsfw, spoiler, ignoreDuplicated,
                flair, flairText, submission, null, captcha, answer);

    }

    /**
     * Needs a non-null selectedImageUri, since getPath is called on it at once. A path found
     * through MediaStore is preferred, and the URI's own path is the fallback when that lookup
     * returns null or empty.
     */
    public void uploadSelectedImage(final UploadCallback callback) {
        Logger.log(selectedImageUri.getPath());
        Logger.log("getpath " + selectedImageUri.getPath());

        String realpath = getRealPathFromUri(getContext(), selectedImageUri);
        Logger.log("realpath " + realpath);
        if (TextUtils.isEmpty(realpath)) {
            realpath = selectedImageUri.getPath();
        }
        Logger.log("realpath " + realpath);

        prepareUpload(new File(realpath));
        uploadImage(upload, callback);
    }

    /**
     * Receives the hosted URL after a successful upload; it is not called on failure.
     */
    public interface UploadCallback {
        void onSuccess(String url);
    }

    /**
     * The image-post entry point. Fields are validated, the image is uploaded, and only on success
     * does submit run, which validates again and reads the freshly set uploadedUrl. On a failed
     * upload nothing is submitted.
     */
    public void validateAndSubmit() {
        if (!validateFields()) {
            Logger.log("Fields valid");
            return;
        }

        // Upload the image, then submit
        uploadSelectedImage(new UploadCallback() {
            @Override
            public void onSuccess(String url) {
                // Submit
                submit();
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure: subreddit, then title, then the check for
     * the current type. So only one error shows at a time.
     */
    public boolean validateFields() {

        // Check that the subreddit field is not empty
        if (!validateSubreddit()) {
            return false;
        }

        // Check that the title field is not empty
        if (!validateTitle()) {
            return false;
        }

        // Validate the specific content
        if (submitType == 2) {
            // Check that the url field is valid
            if (!validateUrl()) {
                return false;
            }

        } else if (submitType == 0) {
            // The body needs no validation
            if (!validateBody()) {
                return false;
            }
        } else if (submitType == 1) {
            if (!checkImageSelected()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Intent handling runs here, after onCreateView, because it writes into the bound views.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Intent intent = getActivity().getIntent();
        handleIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // EasyImage turns the activity result into picked files; only the first one is used, and
        // an empty array does nothing.
        imagePicker.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {
            @Override
            public void onMediaFilesPicked(MediaFile[] mediaFiles, MediaSource source) {
                if (mediaFiles.length > 0) {
                    MediaFile mediaFile = mediaFiles[0];
                    File file = mediaFile.getFile();
                    onImageFileReady(file);
                }
            }
        });
    }

    /**
     * Fails fast at attach time, so later code can call callbacks without checking the type.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception.
        try {
            callbacks = (Callbacks) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity()
                    + " must implement Callbacks");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the argument the type stays 0 (text).
        if (getArguments() != null && getArguments().containsKey("submit_type")) {
            submitType = getArguments().getInt("submit_type");
        }

        // This fragment shows action menu items
        setHasOptionsMenu(true);
    }

    /**
     * The steps run in order: bind views, wire the formatting bar, get the presenter, restore
     * saved state, then set visibility and the listeners. A restored "type" replaces the argument
     * value, and it is restored before showImagePreview, whose type check depends on it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_submit_type, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        formattingBar.setEditText(textEditText);
        formattingBar.setImageAttachListener(new FormattingBar
                .ImageAttachListener() {
            @Override
            public void onCameraPicked() {
                onTakePhotoClicked();
            }

            @Override
            public void onGalleryPicked() {
                onPickFromGaleryClicked();
            }
        });

        // Presenter
        presenter = createPresenter();

        // Restore saved state if necessary
        if (savedInstanceState != null) {
            // getInt returns 0, a text post, when the key is absent.
            submitType = savedInstanceState.getInt("type");

            String imageUri = savedInstanceState.getString("image");
            if (!TextUtils.isEmpty(imageUri)) {
                showImagePreview(Uri.parse(imageUri));
            }
        }

        updateVisibility(submitType);

        // An indeterminate, non-cancelable dialog used by showProgress and hideProgress.
        progressDialog = createProgressDialog(2131951918, false);

        // Subreddits autocompletion
        subredditEditText.setAdapter(BaseActivity2.getAutocompleteTextViewSubredditsAdapter(getContext()));

        // Only displays a character count; validateTitle does not enforce a length.
        titleWrapper.setCounterEnabled(true);

        // Fires on every edit, including setText calls from setSubreddit, handleIntent and the
        // pending values.
        subredditEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (callbacks != null) {
                    callbacks.onSubredditChanged(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        titleEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (callbacks != null) {
                    callbacks.onTitleChanged(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Scrap title from the url
        suggestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchTitleFromUrl();
            }
        });

        setupTextSelectionActions();

        initFlairAndColors();

        // Delete image
        clearImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the local selection and preview are cleared; the picker buttons fade back
                // in so another image can be chosen.
                selectedImageUri = null;
                imageView.setImageDrawable(null);
                imageContainer.setVisibility(View.GONE);

                AppUtils.fadeIn(imageButtonsWrapper);
            }
        });

        handler = new Handler();

        // Initialize the image picker
        imagePicker = new EasyImage.Builder(getContext())
                .build();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // PRESENTER
        if (presenter != null) {
            Logger.log("Destroy, detach view");
            // The view is detached for good here, while onSaveInstanceState detaches and caches
            // the presenter for reuse.
            presenter.detachView(true);
        }

        clearHandler();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancelling before unbinding stops a late title result from writing into the title field;
        // onCancelled then only reaches setUploading, which null-checks its views.
        if (urlTitleTask != null) {
            urlTitleTask.cancel(true);
        }
        unbinder.unbind();
    }

    @Optional
    @OnClick(R.id.text_pick_gallery)
    protected void onPickFromGaleryClicked() {
        pickFromGallery();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case permissionRequestCode:
                // An empty result array, which Android may deliver when the request is
                // interrupted, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                } else {
                    permissionDenied();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // PRESENTER

        if (presenter != null) {
            // Reattaches after onSaveInstanceState or another pause has detached the presenter.
            presenter.attachView(this); // take view
        }
    }

    @OnClick(R.id.menu_rules)
    public void onRulesClick() {
        String subreddit = subredditEditText.getText().toString();
        // The rules dialog needs a subreddit name, so an empty field shows the field error and no
        // dialog.
        if (validateSubreddit()) {
            new RuleDialogHelper(getContext(), subreddit).showRuleDialog();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Detaching before caching keeps the cached presenter from holding this view;
        // createPresenter picks it up on recreation.
        if (presenter != null) {
            presenter.detachView(true);
            ObjectCache.getInstance().put(cacheKey, presenter);
        }
        outState.putInt("type", submitType);
        // Only the URI string is saved; onCreateView passes it to showImagePreview, which acts
        // only for the image type.
        if (selectedImageUri != null) {
            outState.putString("image", selectedImageUri.toString());
        }
        super.onSaveInstanceState(outState);
    }

    @Optional
    @OnClick(R.id.text_take_photo)
    protected void onTakePhotoClicked() {
        takePhoto();
    }

    protected void permissionDenied() {
        Toast.makeText(getContext(), R.string.permission_denied, Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Setters may run before the view exists, so the pending values are applied on visibility.
        // They are not cleared afterwards and are written again on each later visibility change.
        if (getUserVisibleHint()) {
            if (!TextUtils.isEmpty(pendingTitle)) {
                if (titleEditText != null) {
                    titleEditText.setText(pendingTitle);
                }
            }

            if (!TextUtils.isEmpty(pendingSubreddit)) {
                if (subredditEditText != null) {
                    subredditEditText.setText(pendingSubreddit);
                }
            }
        }
    }

    @Override
    public void hideProgress() {
        // Dismissing requires the fragment to still be attached.
        if (progressDialog != null && isAdded()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Built without being shown; showProgress shows it later.
     */
    public MaterialDialog createProgressDialog(int contentRes, boolean cancelable) {
        return new MaterialDialog.Builder(getContext())
                .content(contentRes)
                .progress(true, 0)
                .cancelable(cancelable)
                .build();
    }

    // Fetches the page title of a url in the background
    private class FetchTitleTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... url) {
            try {
                return fetchPageTitle(url[0]);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            setUploading(false);
            // A null or empty title keeps whatever the user already typed.
            if (!TextUtils.isEmpty(result)) {
                titleEditText.setText(result);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            setUploading(false);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the fetch begins; onPostExecute and onCancelled both
            // turn the indicator off again.
            setUploading(true);
        }
    }
}
