/*
 * Account settings screen: it loads the signed-in user's profile and local settings from the
 * server, shows them in text fields and switches, and saves them back. onCreateView binds the
 * views and starts getAccountPreferences, whose response fills the form through
 * onLemmyPreferencesReceived. Pressing save queues a delayed handler message. When the message
 * fires, updatePreferencesTask snapshots every view into SaveUserSettings and runs a LoginTask.
 * Avatar and banner edits go through a small menu, the image picker and startUpload, and the
 * uploadingAvatar flag decides which field receives the uploaded URL. Every asynchronous callback
 * checks isFragmentUIActive before touching views.
 */
package com.melvevo.reddit.ui.preferences.v2;

import app.util.AppUtils;
import app.util.MenuBadges;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceFragmentCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.melvevo.lemmy.datatypes.GetSiteResponse;
import com.melvevo.lemmy.datatypes.LocalUser;
import com.melvevo.lemmy.datatypes.LoginResponse;
import com.melvevo.lemmy.datatypes.Person;
import com.melvevo.lemmy.datatypes.SaveUserSettings;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.imgur.ImageResponse;
import com.melvevo.reddit.models.imgur.Upload;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.compose.FormatActivity;
import com.melvevo.reddit.ui.customviews.DelayedProgress;
import com.melvevo.reddit.ui.customviews.menu.MenuOption;
import com.melvevo.reddit.ui.customviews.menu.MenuView;
import com.melvevo.reddit.ui.upload.ManageUploadsActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dean.jraw.http.oauth.InvalidScopeException;

import pl.aprilapps.easyphotopicker.EasyImage;
import pl.aprilapps.easyphotopicker.MediaFile;
import pl.aprilapps.easyphotopicker.MediaSource;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.action.LoginTask;
import api.LemmyApi;
import api.LemmyApi2;
import api.ServerList;
import app.account.AccountDataManager;
import app.account.ImageLoader;
import logging.Logger;
import uploader.ProgressRequestBody;
import uploader.SubmitContentProviderFactory;
import uploader.UploadCallback;

public class PreferenceFragmentAccountCompat extends PreferenceFragmentCompat {

    /**
     * What-code of the pending save message; it is removed and re-sent on each save request so
     * that only one message is ever queued.
     */
    private static final int MESSAGE_PREF_CHANGED = 100;

    /**
     * Menu option types set with MenuOption.withType and matched by the switch in
     * handleImageMenuItemSelected.
     */
    private static final int ATTACH_FROM_GALLERY = 104;
    private static final int ATTACH_FROM_CAMERA = 105;
    private static final int ATTACH_DELETE = 106;

    /**
     * Milliseconds a queued save waits before running; each new save request restarts this wait.
     */
    private static final int DEFAULT_UPDATE_DELAY = 500;

    @BindView(R.id.save_button)
    Button saveButton;

    // General
    @BindView(R.id.display_name)
    EditText display_name;
    @BindView(R.id.bio)
    EditText bio;
    @BindView(R.id.banner_edit)
    ImageButton bannerEdit;
    /**
     * Holds the banner URL as text; setImage writes it and createParams sends it, so the URL in
     * this field is what gets saved.
     */
    @BindView(R.id.banner)
    EditText banner;
    @BindView(R.id.banner_image)
    ImageView bannerImageView;
    @BindView(R.id.avatar_edit)
    ImageButton avatarEdit;
    /**
     * Holds the avatar URL as text, written by setImage and read by createParams, exactly like the
     * banner field.
     */
    @BindView(R.id.avatar)
    EditText avatar;
    @BindView(R.id.avatar_image)
    ImageView avatarImageView;

    // Private
    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.show_nsfw)
    SwitchMaterial show_nsfw;
    @BindView(R.id.show_scores)
    SwitchMaterial show_scores;
    @BindView(R.id.show_avatars)
    SwitchMaterial show_avatars;
    @BindView(R.id.bot_account)
    SwitchMaterial bot_account;
    @BindView(R.id.show_bot_accounts)
    SwitchMaterial show_bot_accounts;
    @BindView(R.id.show_read_posts)
    SwitchMaterial show_read_posts;

    // Notifications
    @BindView(R.id.show_new_post_notifs)
    SwitchMaterial show_new_post_notifs;
    @BindView(R.id.send_notifications_to_email)
    SwitchMaterial send_notifications_to_email;

    /**
     * showLoading checks this for null before showing or hiding it.
     */
    @BindView(R.id.progress_bar)
    DelayedProgress progressBar;

    /**
     * Holds the fragment only through a weak reference, so a queued save message does not keep a
     * finished fragment alive.
     */
    private final UpdateHandler mHandler = new UpdateHandler(this);

    /**
     * Request code that onActivityResult compares against, separate from the results handled by
     * EasyImage.
     */
    private static final int IMAGE_PICKER_ATTACH_REQUEST = 123214;

    private EasyImage easyImage;
    private Unbinder unbinder;

    /**
     * The most recently started save task, kept so that a newer save can cancel it first.
     */
    LoginTask mUpdatePreferencesAsync;

    Map<String, String> prefs;
    /**
     * Kept so that the menu callback can dismiss the dialog, because the dialog is built with
     * autoDismiss(false).
     */
    private MaterialDialog imageMenuDialog;

    /**
     * Listener shared by every save task; it unlocks the form and reports the outcome.
     */
    LoginTask.LoginListener updateAccountSettingsListener = new LoginTask.LoginListener() {
        @Override
        public void onSuccess(LoginResponse response) {
            // The fragment may have been detached while the request ran; returning here avoids
            // touching cleared views.
            if (!isFragmentUIActive()) {
                return;
            }

            showLoading(false);
            // A null response only unlocks the form, with no success toast.
            if (response != null) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.pref_successfully_updated, Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onError(Exception e) {
            if (!isFragmentUIActive()) {
                return;
            }

            showLoading(false);
            // A scope error means the session must be renewed, so the user gets the re-login
            // dialog instead of an error toast.
            if (e instanceof InvalidScopeException) {
                AskReauthenticate();
                return;
            }

            Toast.makeText(getActivity(), AppUtils.getErrorMessage(e), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Set by editAvatar (true) or editBanner (false) and read when an upload or a delete finishes,
     * to choose the avatar or the banner field.
     */
    boolean uploadingAvatar = false;
    /**
     * Request code for the storage permission request, matched in onRequestPermissionsResult.
     */
    protected final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    /**
     * Runs the delayed save on the handler's thread once the message fires.
     */
    private static class UpdateHandler extends Handler {
        private final WeakReference<PreferenceFragmentAccountCompat> fragmentRef;

        UpdateHandler(PreferenceFragmentAccountCompat f) {
            fragmentRef = new WeakReference<>(f);
        }

        @Override
        public void handleMessage(Message msg) {
            PreferenceFragmentAccountCompat fragment = this.fragmentRef.get();
            // getView is null after onDestroyView, so a message that outlives the view triggers no
            // save.
            if (fragment != null && fragment.getView() != null) {
                fragment.updatePreferencesTask();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pref_frag_account, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Without a logged-in account no data is fetched, and the form is left locked with the
        // progress indicator showing.
        if (AccountDataManager.peekInstance().isLoggedIn()) {
            getAccountPreferences();
        } else {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), R.string.you_must_be_logged_in, Toast.LENGTH_LONG).show();
            }
            showLoading(true);
        }

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateAccountPreferences();
            }
        });

        avatarEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editAvatar();
            }
        });

        bannerEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editBanner();
            }
        });

        // Picker limited to a single image; its results come back through onActivityResult.
        easyImage = new EasyImage.Builder(getContext()).allowMultiple(false).build();

        // On Piefed instances these fields are hidden, but createParams still reads them, so their
        // current contents are still sent on save.
        if (ServerList.isCurrentInstancePiefed()) {
            view.findViewById(R.id.display_name_wrapper).setVisibility(View.GONE);
            view.findViewById(R.id.bio_wrapper).setVisibility(View.GONE);
            display_name.setVisibility(View.GONE);
            bio.setVisibility(View.GONE);
            email.setVisibility(View.GONE);
            show_avatars.setVisibility(View.GONE);
            bot_account.setVisibility(View.GONE);
            show_new_post_notifs.setVisibility(View.GONE);
            send_notifications_to_email.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the bound view fields are cleared; every asynchronous callback checks
        // isFragmentUIActive before using them.
        // A save still waiting in the handler is sent now, while the views can be read.
        if (mHandler.hasMessages(MESSAGE_PREF_CHANGED)) {
            mHandler.removeMessages(MESSAGE_PREF_CHANGED);
            updatePreferencesTask();
        }
        unbinder.unbind();
    }

    /**
     * Adds no preferences; the whole form comes from the layout inflated in onCreateView.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    /**
     * Fetches site data with the account's jwt as the auth parameter, locking the form until the
     * callback runs.
     */
    private void getAccountPreferences() {
        showLoading(true);

        Map<String, String> auth = new HashMap<>();
        // getAccount is used without a null check; the caller only reaches this after isLoggedIn
        // returned true.
        auth.put("auth", AccountDataManager.peekInstance().getAccount().jwt);

        LemmyApi2 api = LemmyApi.getInstance().getService();
        Call<GetSiteResponse> call = api.getSite(auth);

        call.enqueue(new Callback<GetSiteResponse>() {
            @Override
            public void onResponse(Call<GetSiteResponse> call, Response<GetSiteResponse> response) {
                if (!isFragmentUIActive()) {
                    return;
                }

                showLoading(false);

                if (response.isSuccessful()) {
                    GetSiteResponse getSiteResponse = response.body();
                    // If the body carries no my_user, nothing is filled in, but the form was
                    // already unlocked above.
                    if (getSiteResponse != null && getSiteResponse.getMy_user() != null) {
                        Person person = getSiteResponse.getMy_user().getLocal_user_view().getPerson();
                        LocalUser localUser = getSiteResponse.getMy_user().getLocal_user_view().getLocal_user();
                        onLemmyPreferencesReceived(person, localUser);
                    }

                } else {
                    // On an HTTP error status the form is locked again, so save stays disabled,
                    // and the response message is shown as a toast.
                    showLoading(true);
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), AppUtils.getErrorMessage(new Exception(response.message())), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<GetSiteResponse> call, Throwable t) {
                if (!isFragmentUIActive()) {
                    return;
                }

                // On a network failure the form is unlocked even though no values were loaded.
                showLoading(false);

                if (getActivity() != null) {
                    Toast.makeText(getActivity(), AppUtils.getErrorMessage(new Exception(t)), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Copies server values into the form. Avatar and banner go through setImage, so a null or
     * empty URL shows the placeholder.
     */
    private void onLemmyPreferencesReceived(Person person, LocalUser localUser) {
        setImage(avatar, avatarImageView, person.getAvatar());

        setImage(banner, bannerImageView, person.getBanner());

        setTextValue(display_name, person.getDisplay_name());
        setTextValue(bio, person.getBio());
        setTextValue(email, localUser.getEmail());

        setBooleanValue(show_nsfw, localUser.isShow_nsfw());
        setBooleanValue(show_scores, localUser.isShow_scores());
        setBooleanValue(show_avatars, localUser.isShow_avatars());
        setBooleanValue(bot_account, person.getBot_account());
        setBooleanValue(show_bot_accounts, localUser.isShow_bot_accounts());
        setBooleanValue(show_read_posts, localUser.isShow_read_posts());

        setBooleanValue(show_new_post_notifs, localUser.isShow_new_post_notifs());
        setBooleanValue(send_notifications_to_email, localUser.isSend_notifications_to_email());
    }

    /**
     * Sets the text and re-enables the field in one step.
     */
    private void setTextValue(EditText textview, String text) {
        textview.setText(text);
        textview.setEnabled(true);
    }

    private void setBooleanValue(SwitchMaterial switchPreference, boolean b) {
        switchPreference.setChecked(b);
        switchPreference.setEnabled(true);
    }

    /**
     * Locks (true) or unlocks (false) the save button, the switches, the text fields and the image
     * buttons together. The avatar and banner URL fields are not included.
     */
    private void showLoading(boolean show) {
        saveButton.setEnabled(!show);

        // General
        display_name.setEnabled(!show);
        bio.setEnabled(!show);
        email.setEnabled(!show);
        show_nsfw.setEnabled(!show);
        show_scores.setEnabled(!show);
        show_avatars.setEnabled(!show);
        bot_account.setEnabled(!show);
        show_bot_accounts.setEnabled(!show);
        show_read_posts.setEnabled(!show);

        // Notifications
        show_new_post_notifs.setEnabled(!show);
        send_notifications_to_email.setEnabled(!show);

        // Other
        saveButton.setEnabled(!show);
        avatarEdit.setEnabled(!show);
        bannerEdit.setEnabled(!show);

        if (progressBar == null) {
            return;
        }
        if (show) {
            progressBar.show();
        } else {
            progressBar.hide(true);
        }
    }

    /**
     * True only while the fragment is attached and not being removed; callbacks use this before
     * touching bound views.
     */
    protected boolean isFragmentUIActive() {
        return isAdded() && !isDetached() && !isRemoving();
    }

    /**
     * Debounces saves. For example, taps at 0 ms and 300 ms remove the first message, and a single
     * save runs at 800 ms.
     */
    protected void updateAccountPreferences() {
        showLoading(true);
        mHandler.removeMessages(MESSAGE_PREF_CHANGED);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_PREF_CHANGED), DEFAULT_UPDATE_DELAY);
    }

    /**
     * Offers to renew the session; OK opens the account screen for a result.
     */
    private void AskReauthenticate() {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.dialog_renew_session_title)
                .content(R.string.dialog_renew_session_text)
                .positiveText(R.string.action_ok)
                .negativeText(R.string.action_no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        ActivityLauncher.openAccountForResult(getActivity());
                    }
                })
                .show();
    }

    /**
     * The form is read when the message fires, not when save was pressed. Any earlier task is
     * asked to cancel before the new one starts.
     */
    private void updatePreferencesTask() {
        if (mUpdatePreferencesAsync != null) {
            mUpdatePreferencesAsync.cancel(true);
        }

        showLoading(true);

        mUpdatePreferencesAsync = new LoginTask(createParams(), updateAccountSettingsListener);
        Logger.debug("Executing update");
        mUpdatePreferencesAsync.execute();
    }

    /**
     * Builds the full settings payload from the current view state. An empty URL field sends an
     * empty string, and the auth token comes from the current account.
     */
    private SaveUserSettings createParams() {
        SaveUserSettings saveUserSettings = new SaveUserSettings();

        saveUserSettings.setAvatar(avatar.getText().toString());
        saveUserSettings.setBanner(banner.getText().toString());
        saveUserSettings.setDisplay_name(display_name.getText().toString());
        saveUserSettings.setBio(bio.getText().toString());
        saveUserSettings.setEmail(email.getText().toString());
        saveUserSettings.setShow_nsfw(show_nsfw.isChecked());
        saveUserSettings.setShow_scores(show_scores.isChecked());
        saveUserSettings.setShow_avatars(show_avatars.isChecked());
        saveUserSettings.setBot_account(bot_account.isChecked());
        saveUserSettings.setShow_bot_accounts(show_bot_accounts.isChecked());
        saveUserSettings.setShow_read_posts(show_read_posts.isChecked());
        saveUserSettings.setShow_new_post_notifs(show_new_post_notifs.isChecked());
        saveUserSettings.setSend_notifications_to_email(send_notifications_to_email.isChecked());

        String auth = AccountDataManager.peekInstance().getAccount().jwt;
        saveUserSettings.setAuth(auth);

        return saveUserSettings;
    }


    /**
     * Marks the avatar as the target before the menu opens, so that a later upload or delete
     * updates the avatar field.
     */
    private void editAvatar() {
        uploadingAvatar = true;
        showImageMenu(createImageMenuOptions());
    }

    private void editBanner() {
        uploadingAvatar = false;
        showImageMenu(createImageMenuOptions());
    }

    /**
     * Builds two options, pick from gallery and delete; the delete option carries a badge count
     * from MenuBadges.DELETE.
     */
    private List<MenuOption> createImageMenuOptions() {
        List<MenuOption> options = new ArrayList<>();

        options.add(new MenuOption()
                .withType(ATTACH_FROM_GALLERY)
                .withLabel(R.string.add_photo)
                .withIconRes(R.drawable.ic_photo_library_white_24dp));

        options.add(new MenuOption()
                .withType(ATTACH_DELETE)
                .withLabel(R.string.delete)
                .withIconRes(R.drawable.ic_delete_forever_white_24dp)
                .withBadgeCount(MenuBadges.DELETE));

        return options;
    }

    /**
     * Shows the options in a custom dialog. After a choice is handled, the callback dismisses the
     * dialog itself.
     */
    private void showImageMenu(List<MenuOption> options) {
        MenuView v = new MenuView(getContext());
        v.setCallback(new MenuView.MenuCallback() {
            @Override
            public void onOptionSelected(MenuOption v) {
                handleImageMenuItemSelected(v);

                if (imageMenuDialog != null) {
                    imageMenuDialog.dismiss();
                }
            }
        });
        v.setMenuOptions(options);
        imageMenuDialog = new MaterialDialog.Builder(requireContext())
                .customView(v, false)
                .autoDismiss(false)
                .show();
    }

    /**
     * Delete clears the current target's URL to "" and shows the placeholder; the server only sees
     * this on the next save.
     */
    private void handleImageMenuItemSelected(MenuOption option) {
        int type = option.getType();

        switch (type) {
            case ATTACH_FROM_GALLERY:
                openGallery();

                break;

            case ATTACH_DELETE:
                if (uploadingAvatar) {
                    setImage(avatar, avatarImageView, "");
                } else {
                    setImage(banner, bannerImageView, "");
                }
                break;
        }
    }

    /**
     * Adds the permission to the list when it is not granted. Returns true if it is already
     * granted or if a rationale should be shown, and false otherwise.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            return ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission);
        }

        return true;
    }

    protected void showMessageNeedPermission(int resMsg) {
        showMessageNeedPermission(getString(resMsg));
    }

    /**
     * Shows an OK/No dialog with the message; OK triggers the permission request.
     */
    protected void showMessageNeedPermission(String msg) {
        new MaterialDialog.Builder(getContext())
                .content(msg)
                .positiveText(R.string.action_ok)
                .negativeText(R.string.action_no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        requestPermission();
                    }
                }).show();
    }

    private void openGallery() {
        easyImage.openGallery(this);
    }

    private void openCamera() {
        easyImage.openCameraForImage(this);
    }

    /**
     * Asks the activity for WRITE_EXTERNAL_STORAGE using REQUEST_CODE_ASK_PERMISSIONS.
     */
    public void requestPermission() {
        ActivityCompat.requestPermissions(getActivity(),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQUEST_CODE_ASK_PERMISSIONS);
    }

    /**
     * If the first result is a grant, the gallery opens; any other result shows a denial toast.
     * Other request codes are passed to super.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions,
            int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                } else {
                    // Permission Denied
                    permissionDenied();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    protected void permissionDenied() {
        Toast.makeText(getContext(), R.string.permission_denied, Toast.LENGTH_SHORT).show();
    }

    public void onPickFromGaleryClicked() {
        openGallery();
    }

    public void onTakePhotoClicked() {
        openCamera();
    }

    /**
     * EasyImage gets every result first, and files it picks go to onMultipleImagesPicked while
     * picker errors and cancels are ignored. The separate IMAGE_PICKER_ATTACH_REQUEST check then
     * handles OK results and a result code of 64.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        easyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new EasyImage.Callbacks() {
            @Override
            public void onImagePickerError(Throwable error, MediaSource source) {

            }

            @Override
            public void onMediaFilesPicked(MediaFile[] mediaFiles, MediaSource source) {
                onMultipleImagesPicked(Arrays.asList(mediaFiles));
            }

            @Override
            public void onCanceled(MediaSource source) {

            }
        });

        if (requestCode == IMAGE_PICKER_ATTACH_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                attachImage(data.getData());
            } else if (resultCode == 64) {
                // For result code 64 the error text is read from the "extra.error" intent extra.
                Toast.makeText(getContext(), data.getStringExtra("extra.error"), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /*
    IMAGE HANDLING
     */

    protected void onMultipleImagesPicked(List<MediaFile> images) {
        // Wraps each picked file as an Upload with an empty title, then sends them all in one
        // startUpload call.
        List<Upload> uploads = new ArrayList<>();

        // get the list of photos
        for (MediaFile mediaFile : images) {
            Upload upload = new Upload();
            upload.image = mediaFile.getFile();
            upload.title = "";
            uploads.add(upload);
        }

        startUpload(uploads, new FormatActivity.UploadListener() {
            @Override
            public void onSuccess(String imageUrl) {
                // The upload may finish after the view is gone; without this check setImage would
                // write to unbound views.
                if (!isFragmentUIActive() || getView() == null) {
                    return;
                }
                if (uploadingAvatar) {
                    setImage(avatar, avatarImageView, imageUrl);
                } else {
                    setImage(banner, bannerImageView, imageUrl);
                }
            }
        });
    }

    /**
     * Writes the URL into the text field, which is the value createParams sends, then loads a
     * preview. An empty or null URL loads the placeholder drawable instead.
     */
    private void setImage(EditText target, ImageView view, String url) {
        target.setText(url);
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.with(this)
                    .load(url)
                    .into(view);
        } else {
            ImageLoader.with(this)
                    .load(R.drawable.ic_placeholder)
                    .into(view);
        }
    }

    /**
     * Builds one Upload from the URI's path. Its type is 2 when the avatar is the target and 0
     * otherwise.
     */
    private void attachImage(Uri imageUri) {
        List<Upload> uploads = new ArrayList<>();

        Upload upload = new Upload();
        upload.image = new File(imageUri.getPath());
        upload.type = uploadingAvatar ? 2 : 0;
        uploads.add(upload);
        startUpload(uploads, new FormatActivity.UploadListener() {
            @Override
            public void onSuccess(String imageUrl) {
                if (!isFragmentUIActive() || getView() == null) {
                    return;
                }
                if (uploadingAvatar) {
                    setImage(avatar, avatarImageView, imageUrl);
                } else {
                    setImage(banner, bannerImageView, imageUrl);
                }
            }
        });
    }

    /**
     * Shows a non-cancelable progress dialog scaled 0 to 100 while the uploader runs. Uploaded
     * images and links are recorded through ManageUploadsActivity, and the final URL is passed to
     * the callback.
     */
    void startUpload(List<Upload> uploads, FormatActivity.UploadListener callback) {
        final MaterialDialog progressDialog = new MaterialDialog.Builder(getContext())
                .content(R.string.title_loading)
                .progress(false, 100, false)
                .cancelable(false)
                .show();

        SubmitContentProviderFactory.getInstance().upload("", uploads, new ProgressRequestBody.ProgressListener() {

            @Override
            public void onProgress(int progress) {
                if (progressDialog != null) {
                    // Values of 99 or more are shown as complete. For example, 99 is shown as 100,
                    // while 98 stays 98.
                    progressDialog.setProgress(progress >= 99 ? 100 : progress);
                }
            }
        }, new UploadCallback() {
            @Override
            public void onImageUploaded(ImageResponse.UploadedImage image) {
                ManageUploadsActivity.saveUploadedImage(getContext(), image);
            }

            @Override
            public void onLinkUploaded(String url, String url_data) {
                ManageUploadsActivity.saveImageLink(getContext(), url, url_data);
            }

            @Override
            public void onError(Exception exception, String message) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // The toast shows message when it is non-empty, and otherwise the generic
                // problem_uploading_image string.
                String errorText = "";
                if (exception != null) {
                    errorText = AppUtils.getErrorMessage(exception);
                }
                if (TextUtils.isEmpty(message)) {
                    errorText = getString(R.string.problem_uploading_image);
                } else {
                    errorText = message;
                }

                Toast.makeText(getContext(), errorText, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(String url) {
                // The dialog is dismissed before the callback runs, so the callback's setImage
                // happens with the dialog already closed.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (callback != null) {
                    callback.onSuccess(url);
                }
            }

        });
    }

}
