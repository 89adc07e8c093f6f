/*
 * Lets the user pick, show and clear four download folders, indexed 0 to 3, and toggle subfolders
 * per subreddit, all stored through SettingsUtils. Tapping a row records its index in folderType.
 * It then either opens the folder chooser at once or requests the storage permission first, with a
 * rationale dialog when the platform asks for one. The chooser carries the index as its tag, and
 * onFolderSelection parses it back to save the picked path. Each folder change ends in
 * updateFolderViews, which rereads all four entries, so the rows mirror the stored settings.
 */
package com.melvevo.reddit;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvevo.reddit.ui.activities.ToolbarActivity;

import compat.ResourceUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.afollestad.materialdialogs.folderselector.FolderChooserDialog;

import java.io.File;

import app.settings.SettingsUtils;

public class FolderActivity extends ToolbarActivity implements FolderChooserDialog.FolderCallback {

    /**
     * Index of the folder row being edited, 0 to 3. It is set on tap and kept across recreation
     * through onSaveInstanceState.
     */
    private int folderType = 0;

    //region BIND
    @BindView(R.id.folder_default) ViewGroup folderDefault;
    @BindView(R.id.folder_img) ViewGroup folderImg;
    @BindView(R.id.folder_mp4) ViewGroup folderMp4;
    @BindView(R.id.folder_gif) ViewGroup folderGif;

    @BindView(R.id.folder_type_default_summary) TextView folderDefaultSummary;
    @BindView(R.id.folder_type_img_summary) TextView folderImgSummary;
    @BindView(R.id.folder_type_mp4_summary) TextView folderMp4Summary;
    @BindView(R.id.folder_type_gif_summary) TextView folderGifSummary;

    @BindView(R.id.remove_default) ImageButton removeDefault;
    @BindView(R.id.remove_img) ImageButton removeImg;
    @BindView(R.id.remove_mp4) ImageButton removeMp4;
    @BindView(R.id.remove_gif) ImageButton removeGif;

    @BindView(R.id.subreddit_subfolders_switch) SwitchCompat subredditSubfoldersSwitch;
    //endregion

    //region INITIALIZE
    private void showFolderChooser() {
        // Opens at the folder currently stored for folderType and stores that index as the dialog
        // tag. The selection callback therefore saves to the row the dialog was opened for, even
        // if folderType changes while it is open.
        new FolderChooserDialog.Builder(this)
                .initialPath(SettingsUtils.getInstance().getDownloadFolder(folderType))
                .tag(String.valueOf(folderType))
                .cancelButton(R.string.md_cancel_label)
                .chooseButton(R.string.md_choose_label)
                .allowNewFolder(true, R.string.md_create_label)
                .show(this);
    }


    /**
     * Ties onRequestPermissionsResult back to requestStoragePermission; results carrying any other
     * code go to the superclass.
     */
    protected final int permissionRequestCode = 123;

    private void selectFolder(int pos) {
        // Stored before any branch, because the permission path reaches showFolderChooser only
        // later, through onRequestPermissionsResult, and showFolderChooser reads this field.
        folderType = pos;

        // Open diretory chooser
        if (ResourceUtils.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // True after an earlier denial. The user then sees the rationale first, and the
            // request is made only if they press OK; otherwise the system prompt appears straight
            // away.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showRationale(R.string.message_read_write_perm_rationale);
            } else {
                requestStoragePermission();
            }
        } else {
            showFolderChooser();
        }
    }

    /**
     * Indices 0 to 3 map to the default, image, mp4 and gif rows. Each remove button is shown only
     * when a folder is stored for its index, so a row with nothing saved offers nothing to clear.
     */
    private void updateFolderViews() {
        folderDefaultSummary.setText(SettingsUtils.getInstance().getDownloadFolder(0));
        folderImgSummary.setText(SettingsUtils.getInstance().getDownloadFolder(1));
        folderMp4Summary.setText(SettingsUtils.getInstance().getDownloadFolder(2));
        folderGifSummary.setText(SettingsUtils.getInstance().getDownloadFolder(3));

        removeDefault.setVisibility(SettingsUtils.getInstance().hasDownloadFolder(0) ? View.VISIBLE : View.GONE);
        removeImg.setVisibility(SettingsUtils.getInstance().hasDownloadFolder(1) ? View.VISIBLE : View.GONE);
        removeMp4.setVisibility(SettingsUtils.getInstance().hasDownloadFolder(2) ? View.VISIBLE : View.GONE);
        removeGif.setVisibility(SettingsUtils.getInstance().hasDownloadFolder(3) ? View.VISIBLE : View.GONE);
    }
    //endregion

    //region PERMISSIONS

    protected void showPermissionDeniedToast() {
        Toast.makeText(this, R.string.message_read_write_perm_denied, Toast.LENGTH_SHORT).show();
    }

    public void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
    }

    protected void showRationale(int message) {
        showRationaleDialog(getString(message));
    }

    protected void showRationaleDialog(String rationale) {
        new MaterialDialog.Builder(this)
                .content(rationale)
                .positiveText(R.string.action_ok)
                .negativeText(R.string.md_cancel_label)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        requestStoragePermission();
                    }
                })
                .show();
    }

    @Override
    public void onFolderChooserDismissed(FolderChooserDialog dialog) {

    }

    @Override
    public void onFolderSelection(FolderChooserDialog dialog, File file) {
        // The tag is the folder index written by showFolderChooser. For example, "2" parses to 2,
        // so the path is saved for the mp4 row.
        int type = Integer.valueOf(dialog.getTag());
        String path = file.getAbsolutePath();
        SettingsUtils.getInstance().setDownloadFolder(type, path);

        updateFolderViews();
    }

    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.folder);
        ButterKnife.bind(this);
        setupDefaultToolbar();

        // Listeners
        folderDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFolder(0);
            }
        });
        folderImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFolder(1);
            }
        });
        folderMp4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFolder(2);
            }
        });
        folderGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFolder(3);
            }
        });

        // Fills the summaries and remove-button visibility from stored settings before the user
        // can interact.
        updateFolderViews();

        removeDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the stored folder for index 0 and refreshes, which also hides this button
                // again.
                SettingsUtils.getInstance().removeDownloadFolder(0);
                updateFolderViews();
            }
        });
        removeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsUtils.getInstance().removeDownloadFolder(1);
                updateFolderViews();
            }
        });
        removeMp4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsUtils.getInstance().removeDownloadFolder(2);
                updateFolderViews();
            }
        });
        removeGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsUtils.getInstance().removeDownloadFolder(3);
                updateFolderViews();
            }
        });

        // Restores the row index saved in onSaveInstanceState, so a permission result arriving
        // after recreation opens the chooser for the row that was actually tapped.
        if (savedInstanceState != null) {
            folderType = savedInstanceState.getInt("type");
        }

        // Subfolders per subreddit
        subredditSubfoldersSwitch.setChecked(SettingsUtils.getInstance().isDownloadFolderPerSubreddit());
        // Attached after setChecked, so the initial state is not written back to settings; from
        // here on every toggle is saved immediately.
        subredditSubfoldersSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SettingsUtils.getInstance().setDownloadFolderPerSubreddit(isChecked);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only this screen's storage request is handled here.
        if (requestCode != permissionRequestCode) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // An interrupted request delivers empty results
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The chooser reads folderType, which still holds the row tapped before the request.
            showFolderChooser();
        } else {
            showPermissionDeniedToast();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The key "type" must match the one read back in onCreate.
        outState.putInt("type", folderType);
        super.onSaveInstanceState(outState);
    }
}
