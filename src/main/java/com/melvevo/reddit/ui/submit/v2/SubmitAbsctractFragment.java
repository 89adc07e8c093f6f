/*
 * Base fragment for the submission forms: it drives the shared views (title, subreddit, the
 * notify/NSFW/spoiler check boxes, flair and an optional text field), and subclasses supply the
 * layout, submission kind, content checks, text or URL and image uploader. onCreateView binds the
 * views, runs setupViews, gets a presenter from ObjectCache or makes a new one, and builds the
 * media picker. onViewCreated then creates the view model, and onActivityCreated reads the launch
 * intent for a subscription and a draft. A submit goes submitIfValid, validateForm, submitPost and
 * then presenter.submit. Picked images arrive through onActivityResult, onMultipleImagesPicked and
 * onImagePicked. The presenter is detached and cached in onSaveInstanceState and reattached in
 * onResume.
 */
package com.melvevo.reddit.ui.submit.v2;

import uploader.UploadCallback;
import uploader.ProgressRequestBody;
import uploader.Uploader;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.ThemeUtils;

import com.afollestad.materialdialogs.MaterialDialog;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.imgur.ImageResponse;
import com.melvevo.reddit.models.imgur.Upload;
import com.melvevo.reddit.models.reddit.DraftModel;
import com.melvevo.reddit.models.reddit.FlairModel;
import com.melvevo.reddit.models.reddit.RichFlairView;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.reddit.SubredditModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.activities.BaseActivity2;
import com.melvevo.reddit.ui.customviews.SubredditPickerLauncher;
import com.melvevo.reddit.ui.customviews.FlairSelectDialog;
import com.melvevo.reddit.ui.customviews.RuleDialogHelper;
import com.melvevo.reddit.ui.customviews.SubredditCustomView;
import com.melvevo.reddit.ui.upload.ManageUploadsActivity;

import pl.aprilapps.easyphotopicker.MediaSource;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.aprilapps.easyphotopicker.DefaultCallback;

import base.BaseFragment;

import cache.ObjectCache;
import logging.Logger;

import submit.SubmitPresenter;
import submit.SubmitView;
import viewmodel.SubmitViewModel;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import net.dean.jraw.managers.AccountManager;
import net.dean.jraw.managers.SubmissionKind;
import net.dean.jraw.models.Captcha;

import pl.aprilapps.easyphotopicker.MediaFile;

public abstract class SubmitAbsctractFragment extends BaseFragment implements SubmitView {
  Uri mediaUri;
  /**
   * Set by a successful upload to the uploader's success message, before the UploadListener runs,
   * so the listener can read it.
   */
  String uploadedUrl;
  /**
   * Replaced by each createUpload call and handed to uploadImage.
   */
  Upload upload;
  /**
   * When non-null, submitPost sends this subscription's community id instead of the typed
   * subreddit text.
   */
  SubscriptionViewModel subscription;
  /**
   * flair, flairText and flairSubreddit are set together by setFlair and reset by clearFlair;
   * submitPost compares flairSubreddit with the subreddit text.
   */
  FlairModel flair;
  String flairText;
  String flairSubreddit;
  String pendingText;
  /**
   * May be an instance restored from ObjectCache rather than a new one, so it can outlive this
   * fragment's views.
   */
  private SubmitPresenter presenter;
  private Unbinder unbinder;
  private MaterialDialog progressDialog;
  Handler handler;
  /**
   * Created in onViewCreated; saveDraft and handleIntent dereference it, so they must not run
   * before that.
   */
  protected SubmitViewModel viewModel;
  @BindView(R.id.titleEditText)
  EditText titleEditText;
  @BindView(R.id.titleWrapper)
  TextInputLayout titleWrapper;
  @BindView(R.id.subreddit_selector)
  ViewGroup subredditSelector;
  // Whether to use subreddit picker or just a string from text input
  boolean useSubredditSelector = true;
  @BindView(R.id.rules_button)
  Button rulesButton;
  @BindView(R.id.subredditEditText)
  AutoCompleteTextView subredditEditText;
  @BindView(R.id.subredditWrapper)
  TextInputLayout subredditWrapper;
  @BindView(R.id.subreddit_view)
  SubredditCustomView subredditView;
  @BindView(R.id.subreddit)
  TextView subredditHint;
  @BindView(R.id.dropdown_indicator)
  ImageView dropdownIndicator;
  @BindView(R.id.notifyCheckBox)
  CheckBox notifyCheckBox;
  @BindView(R.id.nsfwCheckBox)
  CheckBox nsfwCheckBox;
  @BindView(R.id.spoilerCheckBox)
  CheckBox spoilerCheckBox;
  @BindView(R.id.set_flair_label)
  View setFlairLabel;
  @BindView(R.id.view_flair)
  RichFlairView richFlairView;
  /**
   * Bound as optional, so it is null in layouts without this field; getOptionalText and
   * setOptionalText check for that.
   */
  @BindView(R.id.optionalTextEditText)
  EditText optionalTextEditText;
  /**
   * onRequestPermissionsResult matches this code; a grant opens the gallery.
   */
  protected final int permissionRequestCode = 123;
  /**
   * Built in onCreateView, so it is null until the view exists.
   */
  protected EasyImage mediaPicker;
  /**
   * The host activity must implement this; onAttach casts the activity and fails otherwise.
   */
  public interface Callbacks {
    void onSubmissionModel(SubmissionModel model);
  }
  private Callbacks callbacks;

  public interface UploadListener {
    default void onGalleryItems(List<AccountManager.GalleryItem> items) {
    }

    void onSuccess(String message);
  }

  public abstract int getLayoutId();

  protected abstract Uploader getImageUploader();

  /**
   * Returns the "BoostMedia" folder under the app cache directory, creating it and any missing
   * parents on first use.
   */
  protected static File getBoostMediaDir(Context context) {
    File directory = new File(context.getCacheDir(), "BoostMedia");
    if (!directory.exists())
      directory.mkdirs();
    return directory;
  }

  /**
   * Content URIs get the extension mapped from the resolver's MIME type; an unknown type yields
   * null. Other URIs are rebuilt as file URIs from their path and the extension is read from that
   * URL.
   */
  protected static String getFileExtension(Context context, Uri uri) {
    final String extension;
    if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
      final MimeTypeMap mime = MimeTypeMap.getSingleton();
      extension = mime.getExtensionFromMimeType(context.getContentResolver().getType(uri));
    } else {
      // If scheme is a File
      // This will replace white spaces with %20 and also other special characters. This will avoid returning null values on file name with spaces and special characters.
      extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
    }
    return extension;
  }

  public abstract SubmissionKind getSubmissionKind();

  public abstract void setupSubclassViews();

  /**
   * Empty by default; forms with a body override it. saveDraft reads it.
   */
  protected String getBodyText() {
    return "";
  }

  protected String getOptionalText() {
    if (optionalTextEditText != null) {
      return optionalTextEditText.getText().toString();
    } else {
      return "";
    }
  }

  /**
   * Requires the bound title field; validateTitle and submitPost both read it.
   */
  protected String getTitleText() {
    return titleEditText.getText().toString();
  }

  public abstract String getTextOrUrl();

  public abstract String getAdditionalText();

  /**
   * Contains the logic that differs across different fragments.
   */
  public abstract boolean isContentValid();

  /**
   * Receives only the first picked file; see onMultipleImagesPicked.
   */
  protected abstract void onImagePicked(File imageFile);

  /**
   * Starts a new Upload with an empty title, dropping any previous one.
   */
  protected void createUpload(File image) {
    upload = new Upload();
    upload.image = image;
    upload.title = "";
  }

  public abstract SubmissionModel getSubmissionModel();

  /**
   * Read once, when the picker is built in onCreateView, so the value it returns later has no
   * effect.
   */
  protected boolean allowsMultipleMedia() {
    return false;
  }

  /**
   * Needs a subreddit first; if none is entered, validateSubreddit shows the error and no dialog
   * opens.
   */
  private void showFlairDialog() {
    if (!validateSubreddit()) {
      return;
    }

    String subreddit = subredditEditText.getText().toString();
    FlairSelectDialog flairSelectDialog = new FlairSelectDialog(getActivity(), subreddit, false, new FlairSelectDialog.FlairSelectListener() {
      @Override
      public void onFlairSelected(String subreddit, final FlairModel flair, final String editedText) {
        // A chosen flair with no template id counts as no flair and clears the current one.
        if (!TextUtils.isEmpty(flair.getTemplateId())) {
          setFlair(flair, editedText, subreddit);
        } else {
          clearFlair();
        }
      }
    });
    flairSelectDialog.show();
  }

  private void openCamera() {
    mediaPicker.openCameraForImage(this);
  }

  /**
   * Clear the flair
   */
  private void clearFlair() {
    flair = null;
    flairText = null;
    flairSubreddit = "";
    richFlairView.setVisibility(View.GONE);
  }

  /**
   * The draft's body goes to setSelfText and its URL to the optional text field. A draft flair
   * without a subreddit gets flairSubreddit "", and submitPost then drops it because the validated
   * subreddit text is never empty.
   */
  private void restoreDraft(DraftModel draft) {
    nsfwCheckBox.setChecked(draft.isNsfw());
    spoilerCheckBox.setChecked(draft.isSpoiler());
    notifyCheckBox.setChecked(draft.isSendReplies());
    setTitleText(draft.getTitle());
    setSelfText(draft.getBody());
    setOptionalText(draft.getUrl());
    if (draft.getFlair() != null) {
      String subreddit = "";
      if (draft.getSubreddit() != null) {
        subreddit = draft.getSubreddit().getDisplayName();
      }
      setFlair(draft.getFlair(), "", subreddit);
    }
  }

  /**
   * Runs right after view binding. The subclass hook runs last, so it can change what the base
   * setup did.
   */
  private void setupViews() {
    progressDialog = createProgressDialog(R.string.progress_message_submit, false);

    if (useSubredditSelector) {
      subredditSelector.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          showSubredditPicker();
        }
      });
    } else {
      // The autocomplete adapter is only attached in text-input mode.
      subredditEditText.setAdapter(BaseActivity2.getAutocompleteTextViewSubredditsAdapter(getContext()));
    }

    // Setup the title
    titleWrapper.setCounterEnabled(true);
    titleEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clears an error that validateTitle set as soon as the title has any text.
        if (!TextUtils.isEmpty(s)) {
          titleWrapper.setErrorEnabled(false);
        }
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    });

    // This also checks notify by default and clears the flair; handleIntent runs later and may
    // restore a draft over these defaults.
    setupFlairAndCheckBoxes();

    // Call the implementation to add subclass specific settings
    setupSubclassViews();
  }

  private void showSubredditPicker() {
    SubredditPickerLauncher.pickSubredditFromFragment(this);
  }

  /**
   * Only the positive button invokes the callback; the negative button just closes the dialog.
   */
  protected void showConfirmDialog(Context context, MaterialDialog.SingleButtonCallback callback) {
    new MaterialDialog.Builder(context)
        .content(R.string.draft_continue_title)
        .positiveColor(AppConstants.paletteColor13)
        .positiveText(R.string.draft_continue_no)
        .negativeText(R.string.draft_continue_content)
        .onPositive(callback)
        .show();
  }

  private void setupFlairAndCheckBoxes() {
    setFlairLabel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        showFlairDialog();
      }
    });

    richFlairView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        showFlairDialog();
      }
    });

    // ColorStateList uses the first matching state set, so checked boxes get white text and all
    // others the secondary text color; only spoiler and NSFW use it.
    int[][] states = new int[][]{
        new int[]{android.R.attr.state_checked}, // checked
        new int[]{-android.R.attr.state_checked}, // unchecked
    };

    int[] colors = new int[]{
        Color.WHITE,
        ThemeUtils.resolveAttr(R.attr.secondary_text, notifyCheckBox.getContext()),
    };

    ColorStateList colorStates = new ColorStateList(states, colors);

    spoilerCheckBox.setTextColor(colorStates);
    nsfwCheckBox.setTextColor(colorStates);

    notifyCheckBox.setChecked(true);
    clearFlair();
  }

  public void onGalleryClicked() {
    openGallery();
  }

  public void onCameraClicked() {
    openCamera();
  }

  /**
   * Sends a snapshot of the current form and flair to the view model.
   */
  public void saveDraft() {
    viewModel.saveDraft(getSubmissionKind(),
        getTitleText(),
        getBodyText(),
        getOptionalText(),
        nsfwCheckBox.isChecked(),
        spoilerCheckBox.isChecked(),
        notifyCheckBox.isChecked(),
        flair, flairText);
  }

  /**
   * Null or empty text is ignored, so any existing text stays.
   */
  protected void setOptionalText(String text) {
    if (optionalTextEditText != null && !TextUtils.isEmpty(text)) {
      optionalTextEditText.setText(text);
    }
  }

  /**
   * A no-op here; body-bearing subclasses override it so a restored draft can fill the body.
   */
  protected void setSelfText(String value) {
    // Nothing
  }

  /**
   * This changes the FlairModel it is given: edited text replaces its text, and blank text becomes
   * a single space before it is shown.
   */
  protected void setFlair(FlairModel flair, String editedText, String flairSubreddit) {
    this.flair = flair;
    this.flairText = editedText;
    this.flairSubreddit = flairSubreddit;

    setFlairLabel.setVisibility(View.GONE);

    // Apply the text edited by the user
    if (!TextUtils.isEmpty(editedText)) {
      flair.setText(editedText);
    }

    // If the flair is empty, show a space
    if (TextUtils.isEmpty(flair.getText())) {
      flair.setText(" ");
    }
    richFlairView.setRichFlair(flair);
  }

  /**
   * The subreddit text also drives the rules button through setSubredditText.
   */
  public void setSubscription(SubscriptionViewModel subscription) {
    this.subscription = subscription;
    showSubredditView(subscription);
    setSubredditText(subscription.getDisplayName());
  }

  public void setSubredditText(String text) {
    if (subredditEditText != null) {
      subredditEditText.setText(text);
    }

    // The rules button shows only when there is subreddit text; otherwise it is INVISIBLE and
    // keeps its space.
    setRulesButtonVisible(!TextUtils.isEmpty(text));
  }

  /**
   * The text wrapper is made INVISIBLE rather than GONE, so it keeps its layout space while the
   * subreddit card and dropdown indicator show.
   */
  protected void showSubredditView(SubscriptionViewModel subscription) {
    SubredditModel subreddit = new SubredditModel(subscription);
    subreddit.setIconUrl(subscription.getIcon());
    subreddit.setColor(subscription.getColor());
    this.subredditView.setSubreddit(subreddit);

    subredditWrapper.setVisibility(View.INVISIBLE);
    subredditHint.setVisibility(View.GONE);
    this.subredditView.setVisibility(View.VISIBLE);
    dropdownIndicator.setVisibility(View.VISIBLE);
  }

  public void setTitleText(String title) {
    if (titleEditText != null) {
      titleEditText.setText(title);
    }
  }

  /**
   * A "subreddit" extra is applied only when it is an other-feed subscription; otherwise the rules
   * button is hidden. A "draft" extra fills the views, and it goes into the draft store only if
   * the store is empty, so a draft already in memory is kept.
   */
  void handleIntent(Intent intent) {
    subscription = intent.getParcelableExtra("subreddit");
    if (subscription != null && subscription.isOtherFeed()) {
      setSubscription(subscription);
    } else {
      setRulesButtonVisible(false);
    }
    DraftModel draft = intent.getParcelableExtra("draft");
    if (draft != null) {
      restoreDraft(draft);
      if (viewModel.getDraftStore().getDraft() == null) {
        // Don't overwrite the draft in memory in case of reasuming drafts
        viewModel.getDraftStore().setDraft(draft);
      }
    }

  }

  @Override
  public void onSubmissionSelected(SubmissionModel submission) {
    // Forwards to the host activity through the callbacks set in onAttach.
    callbacks.onSubmissionModel(submission);
  }

  protected void showRequiredError(TextInputLayout textInputLayout, int stringRes) {
    showLayoutError(textInputLayout, stringRes, true);
  }

  /**
   * Besides setting the inline error, the message is also shown as a toast through
   * showErrorMessage.
   */
  protected void showLayoutError(TextInputLayout textInputLayout, int stringRes, boolean setFocus) {
    String errorString = getString(stringRes);
    textInputLayout.setError(errorString);
    if (setFocus) {
      textInputLayout.requestFocus();
    }
    showErrorMessage(errorString);
  }

  public void setRulesButtonVisible(boolean visible) {
    if (rulesButton != null) {
      rulesButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
  }

  /* SubmitView interface */

  @Override
  public void showProgress() {
    // progressDialog is created in setupViews, so this does nothing before the view exists.
    if (progressDialog != null) {
      progressDialog.show();
    }
  }

  public void showToastResource(int res) {
    String message = getString(res);
    showToast(message);
  }

  public void showToast(String message) {
    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
  }

   /**
    * Shows a modal, non-cancelable progress dialog from 0 to 100 while the subclass's uploader
    * runs. Image and link records are saved whenever they arrive, while the error and success
    * results are dropped once the fragment is no longer added.
    */
   void uploadImage(final Upload upload, final UploadListener listener) {
    final MaterialDialog dialog = new MaterialDialog.Builder(getContext())
        .content(R.string.upload_progress_title)
        .progress(false, 100, false)
        .cancelable(false)
        .show();

    getImageUploader().upload(upload, new ProgressRequestBody.ProgressListener() {
      @Override
      public void onProgress(int progress) {
        if (dialog != null) {
          int p = progress;
          // Progress at 99 or more is shown as complete; for example 99 displays 100.
          if (p >= 99) {
            p = 100;
          }
          dialog.setProgress(p);
        }
      }
    }, new UploadCallback() {
      @Override
      public void onImageUploaded(ImageResponse.UploadedImage uploadedImage) {
        ManageUploadsActivity.saveUploadedImage(getContext(), uploadedImage);
      }

      @Override
      public void onLink(String hash, String link) {
        ManageUploadsActivity.saveImageLink(getContext(), hash, link);
      }

      @Override
      public void onError(Exception exception, String errorMessage) {

        if (!isAdded()) {
          return;
        }

        if (dialog != null) {
          dialog.dismiss();
        }

        String message = null;

        if (exception != null) {
          message = AppUtils.getErrorMessage(exception);
        }

        // An empty or null message from the uploader falls back to the exception's message, then to
        // the generic upload error.
        if (!TextUtils.isEmpty(errorMessage)) {
          message = errorMessage;
        } else if (TextUtils.isEmpty(message)) {
          message = getString(R.string.upload_error);
        }

        showToast(message);
      }

      @Override
      public void onSuccess(final String message) {
        // Ignore the result when the fragment is not added
        if (!isAdded()) {
          return;
        }

        if (dialog != null) {
          dialog.dismiss();
        }

        // The success message is kept as the uploaded URL.
        uploadedUrl = message;

        if (listener != null) {
          listener.onSuccess(message);
        }
      }
    });
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // handleIntent needs viewModel, which onViewCreated has already set by the time this runs.
    Intent intent = getActivity().getIntent();
    handleIntent(intent);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every activity result is passed to the picker first; picked files go on as a list to
    // onMultipleImagesPicked.
    mediaPicker.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {
      @Override
      public void onMediaFilesPicked(MediaFile[] files, MediaSource imageSource) {
        List<MediaFile> mediaFileList = Arrays.asList(files);
        onMultipleImagesPicked(mediaFileList);
      }
    });

    // A result with request code 143 and RESULT_OK is read for a "subscription" extra, which is
    // applied and then validated to clear any subreddit error.
    if (requestCode == 143 &&
        resultCode == Activity.RESULT_OK) {
      SubscriptionViewModel selectedSubreddit = data.getParcelableExtra("subscription");
      if (selectedSubreddit != null) {
        setSubscription(selectedSubreddit);
        validateSubreddit();
      }
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    try {
      // A failed cast is thrown again with a message that names the activity.
      callbacks = (Callbacks) getActivity();
    } catch (ClassCastException e) {
      throw new ClassCastException(getActivity() + " must implement Callbacks");
    }
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setHasOptionsMenu(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The subclass layout must contain every required bound view, or binding throws.
    View view = inflater.inflate(getLayoutId(), container, false);
    unbinder = ButterKnife.bind(this, view);

    // setupViews uses the bound fields, so it must come after the bind call.
    setupViews();

    // Initialize presenter
    this.presenter = createPresenter();

    handler = new Handler();

    // FilePicker
    this.mediaPicker = new EasyImage.Builder(getContext())
        .allowMultiple(allowsMultipleMedia())
        .build();

    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // destroy presenter
    if (presenter != null) {
      Logger.log("Destroy, detach view");
      // Detaches the view when the fragment is destroyed; onSaveInstanceState does the same before
      // caching the presenter.
      presenter.detachView(true);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unbinding nulls the bound fields; setters such as setTitleText and setSubredditText check
    // for null and tolerate calls after this.
    unbinder.unbind();
  }

  /**
   * Null or empty input is ignored; even when several files are picked, only the first goes to
   * onImagePicked.
   */
  protected void onMultipleImagesPicked(List<MediaFile> imageFiles) {
    if (imageFiles == null || imageFiles.isEmpty()) {
      return;
    }

    MediaFile first = imageFiles.get(0);
    File file = first.getFile();
    // Notify the subclass that we got a valid file
    onImagePicked(file);
  }

  protected void openGallery() {
    mediaPicker.openGallery(this);
  }

  protected void permissionDenied() {
    Toast.makeText(getContext(), R.string.permission_denied_storage, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                         final int[] grantResults) {
    // Only the first result is checked; an empty result array, as from a cancelled request, counts
    // as denied.
    if (requestCode == permissionRequestCode) {
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        openGallery();
      else
        permissionDenied();
    } else
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  public void onResume() {
    super.onResume();
    // This reattaches the presenter that onSaveInstanceState detached, or that was attached in
    // createPresenter.
    if (presenter != null)
      presenter.attach(this);
  }

  @OnClick(R.id.rules_button)
  public void onRulesClick() {
    // The rules dialog opens only if the subreddit text passes validateSubreddit.
    String subreddit = subredditEditText.getText().toString();
    if (validateSubreddit()) {
      new RuleDialogHelper(getContext(), subreddit).showRuleDialog();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // The detached presenter is cached under cacheKey so createPresenter can reuse it for the next
    // view.
    if (presenter != null) {
      presenter.detachView(true);
      ObjectCache.getInstance().put(cacheKey, presenter);
    }
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Scoped to this fragment, so the same SubmitViewModel is returned for as long as the fragment
    // lives.
    viewModel = new ViewModelProvider(this).get(SubmitViewModel.class);
  }

  protected void submitGallery(List<AccountManager.GalleryItem> items, boolean nsfw) {
    submitPost(null, null, items, nsfw);
  }

  /**
   * The subreddit sent is the subscription's community id when one is set, otherwise the typed
   * text. A flair is dropped when its subreddit differs from the typed text, ignoring case: a
   * flair chosen for "Pics" is kept for "pics" but dropped for "art".
   */
  private void submitPost(Captcha captcha,
                                 String captchaAnswer,
                                 List<AccountManager.GalleryItem> galleryItems, boolean nsfw) {
    Logger.log("Submit");

    String title = getTitleText();
    String subredditText = subredditEditText.getText().toString();
    String subreddit = subscription != null ? String.valueOf(subscription.getCommunityId()) : subredditText;

    boolean notify = notifyCheckBox.isChecked();
    boolean sendReplies = nsfwCheckBox.isChecked();
    boolean spoiler = spoilerCheckBox.isChecked();
    SubmissionKind submissionKind = getSubmissionKind();
    String textOrUrl = getTextOrUrl();
    String optionalText = getOptionalText();
    String additionalText = getAdditionalText();
    SubmissionModel submissionModel = getSubmissionModel();
    // The stored draft is cast to DraftModel and may be null.
    DraftModel draft = (DraftModel) viewModel.getDraftStore().getDraft();

    // Check if the subreddit of the flair is the same as the new one
    if (flair != null && !subredditText.equalsIgnoreCase(flairSubreddit)) {
      flair = null;
      flairText = null;
    }

    presenter.submit(textOrUrl, additionalText, galleryItems, subreddit, title, optionalText, submissionKind,
        notify, sendReplies, spoiler, nsfw, flair, flairText, submissionModel, draft,
        captcha, captchaAnswer);
  }

  /**
   * Nothing is submitted here; the listener's onSuccess gets the uploader's message, and any
   * submit must happen there.
   */
  protected void uploadAndSubmit(File file, UploadListener uploadListener) {

    // Create the upload
    createUpload(file);

    // Upload the image
    uploadImage(upload, uploadListener);
  }

  /**
   * A plain post with no gallery items and no captcha.
   */
  protected void submitSimple(final boolean nsfw) {
    submitPost(null, null, null, nsfw);
  }

  protected void submitDefault() {
    submitSimple(false);
  }

  /**
   * Submits with NSFW false, and only if validateForm passes.
   */
  public void submitIfValid() {
    if (!validateForm()) {
      return;
    }

    submitDefault();
  }

  /**
   * Checks run in order and stop at the first failure, so at most one error is shown.
   */
  public boolean validateForm() {
    // Subreddit
    if (!validateSubreddit()) {
      return false;
    }

    // Title
    if (!validateTitle()) {
      return false;
    }

    return isContentValid();
  }

  private boolean validateSubreddit() {
    if (TextUtils.isEmpty(subredditEditText.getText().toString())) {
      // Focus is requested only in text-input mode, where the field can be edited.
      showLayoutError(subredditWrapper, R.string.failed_enter_subreddit, !useSubredditSelector);
      return false;
    }

    subredditWrapper.setErrorEnabled(false);

    return true;
  }

  private boolean validateTitle() {
    if (TextUtils.isEmpty(getTitleText())) {
      showRequiredError(titleWrapper, R.string.failed_make_title);
      return false;
    }

    titleWrapper.setErrorEnabled(false);
    return true;
  }

  /**
   * Built but not shown; showProgress and hideProgress show and dismiss it.
   */
  public MaterialDialog createProgressDialog(int stringRes, boolean cancellable) {
    return new MaterialDialog.Builder(getContext())
        .content(stringRes)
        .progress(true, 0)
        .progressIndeterminateStyle(cancellable)
        .build();
  }

  @Override
  public void hideProgress() {
    // Skips the dismiss once the fragment is no longer added.
    if (progressDialog != null && isAdded()) {
      progressDialog.dismiss();
    }
  }

  @Override
  public void showErrorMessage(String message) {
    showToast(message);
  }

  /**
   * Reuses the presenter cached under cacheKey if there is one, otherwise makes a new one; either
   * way it is attached to this view before being returned.
   */
  public SubmitPresenter createPresenter() {

    // Create or get existing
    SubmitPresenter submitPresenter;
    Object presenter = ObjectCache.getInstance().get(cacheKey);
    if (presenter != null) {
      submitPresenter = (SubmitPresenter) presenter;
    } else {
      submitPresenter = new SubmitPresenter();
    }

    submitPresenter.attach(this);

    return submitPresenter;
  }
}
