/*
 * Lets the user choose, show and clear four download folders, indexed 0 to 3, through the system
 * document-tree picker, storing each choice as a content URI string. Tapping a row records its
 * index and launches the picker. onActivityResult saves the returned URI under that index,
 * refreshes the rows and takes a persistable read and write grant on the tree. Remote config
 * decides whether the default folder section and the per-type section are shown at all.
 */
package com.melvevo.reddit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvevo.reddit.ui.activities.ToolbarActivity;

import app.config.RemoteConfig;

import logging.Logger;

import app.settings.SettingsUtils;

public class FolderSAFActivity extends ToolbarActivity {

    /**
     * Index of the row whose picker is open. It is saved in onSaveInstanceState because the picker
     * runs as another activity, and this one may be recreated before the result arrives.
     */
    private int folderType = 0;

    //region BIND
    @BindView(R.id.folder_default) ViewGroup folderDefault;
    @BindView(R.id.folder_default_container) ViewGroup folderDefaultContainer;
    @BindView(R.id.folder_type_container) ViewGroup folderTypeContainer;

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
    protected void openFolderTree(int pos) {
        folderType = pos;
        // The flags ask for a grant the app can later persist. The same request code, 20201, must
        // be checked in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        startActivityForResult(intent, 20201);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns another result code, so nothing is stored or refreshed in
        // that case.
        if (requestCode == 20201 && resultCode == Activity.RESULT_OK) {
            Logger.debug("Data %s", data.getData());
            // Stores the URI in string form under the tapped row. For example, tapping the gif row
            // calls openFolderTree(3), so the tree is stored under index 3 and appears in
            // folderGifSummary.
            SettingsUtils.getInstance().setSafDownloadFolder(folderType, data.getDataString());
            updateFolderViews();

            // Persisting read and write access keeps the stored URI usable after the app restarts;
            // an unpersisted grant ends with the process.
            getContentResolver().takePersistableUriPermission(data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    /**
     * Stored values are encoded URI strings; Uri.decode turns percent escapes into readable
     * characters for the summaries. Remove buttons appear only for indices that have a stored
     * tree.
     */
    private void updateFolderViews() {
        folderDefaultSummary.setText(Uri.decode(SettingsUtils.getInstance().getSafDownloadFolder(0)));
        folderImgSummary.setText(Uri.decode(SettingsUtils.getInstance().getSafDownloadFolder(1)));
        folderMp4Summary.setText(Uri.decode(SettingsUtils.getInstance().getSafDownloadFolder(2)));
        folderGifSummary.setText(Uri.decode(SettingsUtils.getInstance().getSafDownloadFolder(3)));

        removeDefault.setVisibility(SettingsUtils.getInstance().hasSafDownloadFolder(0) ? View.VISIBLE : View.GONE);
        removeImg.setVisibility(SettingsUtils.getInstance().hasSafDownloadFolder(1) ? View.VISIBLE : View.GONE);
        removeMp4.setVisibility(SettingsUtils.getInstance().hasSafDownloadFolder(2) ? View.VISIBLE : View.GONE);
        removeGif.setVisibility(SettingsUtils.getInstance().hasSafDownloadFolder(3) ? View.VISIBLE : View.GONE);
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
                openFolderTree(0);
            }
        });
        folderImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFolderTree(1);
            }
        });
        folderMp4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFolderTree(2);
            }
        });
        folderGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFolderTree(3);
            }
        });

        updateFolderViews();

        removeDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the stored tree for index 0 and refreshes the rows, which hides this
                // button.
                SettingsUtils.getInstance().removeSafDownloadFolder(0);
                updateFolderViews();
            }
        });
        removeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsUtils.getInstance().removeSafDownloadFolder(1);
                updateFolderViews();
            }
        });
        removeMp4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsUtils.getInstance().removeSafDownloadFolder(2);
                updateFolderViews();
            }
        });
        removeGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsUtils.getInstance().removeSafDownloadFolder(3);
                updateFolderViews();
            }
        });

        // Restores the row index, so a picker result delivered after recreation is stored under
        // the row that was tapped.
        if (savedInstanceState != null) {
            folderType = savedInstanceState.getInt("type");
        }

        // Subfolders per subreddit
        subredditSubfoldersSwitch.setChecked(SettingsUtils.getInstance().isDownloadFolderPerSubreddit());
        // Attached after setChecked, so the initial state is not written back; later toggles are
        // saved immediately.
        subredditSubfoldersSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SettingsUtils.getInstance().setDownloadFolderPerSubreddit(isChecked);
            }
        });

        // The default folder section appears only when custom download folders are enabled
        // remotely.
        folderDefaultContainer.setVisibility(RemoteConfig.isDownloadCustomFolder() ? View.VISIBLE : View.GONE);
        // Per-type rows need both remote flags, so turning off the custom-folder flag hides them
        // even when the by-type flag is on.
        folderTypeContainer.setVisibility(RemoteConfig.isDownloadCustomFolder() && RemoteConfig.isDownloadCustomFolderByType() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The key must match the "type" read back in onCreate.
        outState.putInt("type", folderType);
        super.onSaveInstanceState(outState);
    }
}
