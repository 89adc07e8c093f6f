/*
 * Lets the user back up the app settings to a JSON file and restore them. On Android 11 and up,
 * the system document picker is used: export writes the SettingsUtils.exportSettings string to a
 * document the user creates, and import passes the text of a chosen document to importSettings.
 * Results for both come back through onActivityResult. Below Android 11, the activity asks for
 * write-storage permission at start, writes straight into a backup folder kept by SettingsUtils,
 * and offers the prefixed files there, newest first, for import after a confirmation. The folder
 * and file chooser dialogs report back through the callback interfaces this activity implements.
 */
package com.melvevo.reddit;

import kotlin.io.FilesKt;
import app.settings.SettingsUtils;
import app.util.AppUtils;

import com.afollestad.materialdialogs.folderselector.FolderChooserDialog;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvevo.reddit.ui.activities.ToolbarActivity;
import com.melvevo.reddit.ui.customviews.LinkTextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.folderselector.FileChooserDialog;
import androidx.core.content.ContextCompat;
public class BackupActivity extends ToolbarActivity implements FolderChooserDialog.FolderCallback, FileChooserDialog.FileCallback {

    /**
     * Used by requestStoragePermission and matched in onRequestPermissionsResult; a result with
     * any other code goes to the superclass.
     */
    protected final int permissionRequestCode = 123;
    /**
     * listBackupFiles keeps only names starting with this, so files without it are reachable only
     * through the file chooser.
     */
    private final String filePrefix = "boost_";

    @BindView(R.id.export_settings)
    ViewGroup exportSettings;

    @BindView(R.id.import_settings)
    ViewGroup importSettings;

    @BindView(R.id.folder_default)
    ViewGroup folderDefault;

    @BindView(R.id.folder_default_summary)
    TextView folderDefaultSummary;

    @BindView(R.id.folder_default_remove)
    ImageButton removeDefault;

    @BindView(R.id.settings_folder_container)
    ViewGroup folderContainer;

    @BindView(R.id.link_android_text)
    LinkTextView linkTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);
        ButterKnife.bind(this);
        initToolbar();

        exportSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Android 11 (API 30) and up export to a document the user creates; older versions
                // write a file into the backup folder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    launchCreateDocument();
                } else {
                    showExportDialog();
                }
            }
        });

        importSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Imports mirror exports: a document picker on API 30 and up, and a list of the
                // backup folder below that.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    launchOpenDocument();
                } else {
                    showBackupsInDefaultFolder();
                }
            }
        });

        folderDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFolderChooser();
            }
        });

        // Fills in the folder before any change; clearing or choosing a folder calls this again.
        updateFolderSummary();

        removeDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsUtils.getInstance().clearBackupFolder();
                updateFolderSummary();
            }
        });

        // Only versions below 11 write through File paths, so only they need the storage
        // permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // We hide the folder option in Android 11+
            folderContainer.setVisibility(View.GONE);
        } else {
            checkStoragePermission();
        }

        linkTextView.setTextHtml(getString(R.string.import_export_android_url));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case permissionRequestCode: {
                // An empty grantResults array, as when the request is interrupted, counts as
                // denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission granted
                } else {
                    showPermissionDeniedToast();
                }
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2982 is the code launchOpenDocument starts the picker with; a cancelled picker yields no
        // RESULT_OK and nothing is imported.
        if (requestCode == 2982 && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                importBackupFromUri(uri);
            }
        }

        // 1511 comes from launchCreateDocument; the returned URI names the newly created document
        // to fill.
        if (requestCode == 1511 && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                writeBackupToUri(uri);
            }
        }
    }

    /**
     * Asks at once unless the system says to explain first, in which case a dialog shows the
     * rationale and its OK button makes the request.
     */
    private void checkStoragePermission() {
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            final boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (!shouldShowRationale) {
                requestStoragePermission();
            } else {
                showPermissionRationale(R.string.permission_request_rationale);
            }
        }
    }

    /**
     * Builds the path but not the file, which appears when writeBackupFile opens it. Missing
     * folders are created with their parents. The name is the prefix, a 14-digit timestamp to the
     * second and .json, so two exports in the same second share one name and the second replaces
     * the first.
     */
    private File createBackupFile() {
        String backupFolder = SettingsUtils.getInstance().getBackupFolder();
        File folder = new File(backupFolder);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // write data to this file
        // file name: prefix - timestamp - extension
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date now = new Date();
        String strDate = simpleDateFormat.format(now);
        String filePath = backupFolder + "/" + filePrefix + strDate + ".json";
        return new File(filePath);
    }

    /**
     * The name is only a suggestion the user can edit in the picker; nothing is written until
     * onActivityResult receives the URI.
     */
    private void launchCreateDocument() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date now = new Date();
        String strDate = simpleDateFormat.format(now);
        String fileName = filePrefix + strDate + ".json";

        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/json");
        intent.putExtra(Intent.EXTRA_TITLE, fileName);

        // DocumentsContract.EXTRA_INITIAL_URI exists only from API 26, so older versions open the
        // picker at its own default place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Environment.DIRECTORY_DOWNLOADS);
        }
        startActivityForResult(intent, 1511);
    }

    private void showBackupsInDefaultFolder() {
        String backupFolder = SettingsUtils.getInstance().getBackupFolder();
        showBackupList(backupFolder);
    }

    /**
     * The picker offers only application/json documents, and the choice returns under code 2982.
     */
    private void launchOpenDocument() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/json");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Environment.DIRECTORY_DOWNLOADS);
        }
        startActivityForResult(intent, 2982);
    }

    /**
     * Writes synchronously before the dialog shows; a failed write shows an error toast instead. The
     * dialog shows the file's absolute path, and its share button shares that same file.
     */
    private void showExportDialog() {
        // The entire settings export is built as one string before anything touches storage.
        String config = SettingsUtils.getInstance().exportSettings(this);

        // write data to this file
        final File file = createBackupFile();
        if (!writeBackupFile(config, file)) {
            showToastMessage(R.string.export_error);
            return;
        }

        new MaterialDialog.Builder(this)
                .title(R.string.export_success)
                .content(R.string.export_success_folder, file.getAbsolutePath())
                .positiveText(R.string.close)
                .negativeText(R.string.share)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        AppUtils.shareFile(BackupActivity.this, file);
                    }
                })
                .show();
    }

    /**
     * If the resolver gives no stream, nothing is written and no dialog shows. An IOException is
     * only printed, so the user sees no message. Bytes use the platform default charset.
     */
    private void writeBackupToUri(Uri uri) {
        try (OutputStream out = getContentResolver().openOutputStream(uri)) {
            if (out != null) {
                String config = SettingsUtils.getInstance().exportSettings(this);
                byte[] strToBytes = config.getBytes();
                out.write(strToBytes);
                out.close();

                new MaterialDialog.Builder(this)
                        .title(R.string.export_success)
                        .content(R.string.export_success_simple)
                        .positiveText(R.string.close)
                        .negativeText(R.string.share)
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // Shares the content URI from the picker, since no File path is
                                // known for it.
                                Intent shareIntent = AppUtils.createShareIntent(BackupActivity.this, uri, "application/json");
                                startActivity(shareIntent);
                            }
                        })
                        .show();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * listFiles returns null when the path is not a readable directory. Both that case and an
     * empty folder give an empty list, which showBackupList answers with the file chooser.
     */
    private List<File> listBackupFiles(String directory) {
        File dir = new File(directory);
        File[] files = dir.listFiles();
        if (files == null) {
            return new ArrayList<>();
        }

        if (files.length == 0) {
            return new ArrayList<>();
        }

        List<File> files3 = new ArrayList<>();

        for (File file : files) {
            String name = file.getName();
            if (name.startsWith(filePrefix)) {
                files3.add(file);
            }
        }

        // Newest first, so index 0, which the list dialog preselects, is the latest backup.
        Collections.sort(files3, new FileDateComparator());
        return files3;
    }

    /**
     * The negative button, labelled OK, runs the import, while Close only dismisses.
     */
    private void showImportConfirmation(final File file) {
        new MaterialDialog.Builder(this)
                .content(getString(R.string.import_message, file.getName()))
                .positiveText(R.string.close)
                .negativeText(R.string.ok)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        importBackupFile(file);
                    }
                })
                .show();
    }

    /**
     * Reads with the platform default charset. A failure in either reading or importSettings shows
     * the error toast instead of the success one. On success it also sets the static isNightTheme
     * flag to true.
     */
    private void importBackupFile(File file) {
        try {
            // read file
            String content = readFileText(file, Charset.defaultCharset());
            // import preferences from string
            SettingsUtils.getInstance().importSettings(this, content);
            showToastMessage(R.string.import_success);
            SettingsUtils.isNightTheme = true;
        } catch (Exception e) {
            showToastMessage(R.string.import_error);
        }
    }

    /**
     * readLine drops each line ending and '\n' is added back after every line, so \r\n endings
     * become \n and the text always ends with a newline. Here an exception is only printed,
     * without the error toast importBackupFile shows.
     */
    private void importBackupFromUri(Uri uri) {
        try (InputStream inputStream = getContentResolver().openInputStream(uri);
             BufferedReader r = new BufferedReader(new InputStreamReader(inputStream))) {
            StringBuilder total = new StringBuilder();
            String line;
            while ((line = r.readLine()) != null) {
                total.append(line).append('\n');
            }
            String content = total.toString();

            SettingsUtils.getInstance().importSettings(this, content);
            showToastMessage(R.string.import_success);
            SettingsUtils.isNightTheme = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The index which matches backupFiles because files2 is filled from it in the same order. The
     * neutral button opens the file chooser for .json files outside this prefixed list.
     */
    private void showBackupList(final String directory) {
        final List<File> backupFiles = listBackupFiles(directory);
        if (backupFiles.isEmpty()) {
            showCreateBackupDialog();
            return;
        }

        List<CharSequence> files2 = new ArrayList<>();
        for (File file : backupFiles) {
            files2.add(file.getName());
        }

        new MaterialDialog.Builder(this)
                .title(getString(R.string.import_choose_file_toolbar, files2.size()))
                .positiveText(R.string.import_choose_close_button)
                .neutralText(R.string.import_choose_create_button)
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        showCreateBackupDialog();
                    }
                })
                .items(files2)
                .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        File selectedFile = backupFiles.get(which);
                        showImportConfirmation(selectedFile);
                        return false;
                    }
                })
                .show();
    }

    /**
     * Orders by lastModified descending. For times 100 and 200 it returns 1, placing the file from
     * 100 after the one from 200. Equal times return 0, and Collections.sort is stable, so those
     * files keep their listing order.
     */
    private class FileDateComparator implements Comparator<File> {
        @Override
        public int compare(File o1, File o2) {
            if (o1.lastModified() < o2.lastModified()) {
                return 1;
            } else if (o1.lastModified() == o2.lastModified()) {
                return 0;
            } else {
                return -1;
            }
        }
    }

    // IO

    static String readFileText(File file, Charset charset) throws IOException {
        // Loads the whole file into one string at once with Kotlin's readText.
        return FilesKt.readText(file, charset);
    }

    /**
     * Replaces any existing file. Exceptions are printed and not rethrown; the result says whether
     * the write succeeded.
     */
    private boolean writeBackupFile(String payload, File file) {
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // getBytes uses the platform default charset, the same one importBackupFile reads
            // with, so an export and an import on one device agree.
            stream.write(payload.getBytes());
            stream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The choice arrives in onFolderSelection; dismissing goes to onFolderChooserDismissed, which
     * does nothing, so the folder stays unchanged.
     */
    private void showFolderChooser() {
        new FolderChooserDialog.Builder(this)
                .initialPath(SettingsUtils.getInstance().getBackupFolder()) // percorso della cartella di default
                .chooseButton(R.string.ok)
                .cancelButton(R.string.cancel)
                .allowNewFolder(true, R.string.new_folder)
                .show(this);
    }

    @Override
    public void onFolderChooserDismissed(FolderChooserDialog dialog) {
        // no op
    }

    @Override
    public void onFolderSelection(FolderChooserDialog dialog, File file) {
        // Stores the absolute path, which the summary then shows and later exports and listings
        // use.
        String path = file.getAbsolutePath();

        SettingsUtils.getInstance().setBackupFolder(path);

        updateFolderSummary();
    }

    /**
     * Lists .json files in the backup folder whatever their prefix; a pick goes through
     * onFileSelection to the same confirmation the list uses.
     */
    private void showCreateBackupDialog() {
        new FileChooserDialog.Builder(this)
                .initialPath(SettingsUtils.getInstance().getBackupFolder())
                .extensionsFilter(".json")
                .cancelButton(R.string.ok)
                .show(this);
    }

    @Override
    public void onFileSelection(FileChooserDialog dialog, File backupFile) {
        // import selected file
        showImportConfirmation(backupFile);
    }

    @Override
    public void onFileChooserDismissed(FileChooserDialog dialog) {
        // no op
    }

    /**
     * The remove button shows only while SettingsUtils reports a folder set; the summary shows
     * getBackupFolder's value either way.
     */
    private void updateFolderSummary() {
        folderDefaultSummary.setText(SettingsUtils.getInstance().getBackupFolder());
        removeDefault.setVisibility(SettingsUtils.getInstance().hasBackupFolder() ? View.VISIBLE : View.GONE);
    }

    /**
     * The answer comes back to onRequestPermissionsResult under permissionRequestCode.
     */
    public void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
    }

    protected void showPermissionRationale(int rationaleId) {
        showPermissionDialog(getString(rationaleId));
    }

    protected void showPermissionDeniedToast() {
        Toast.makeText(this, R.string.permission_denied_message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The OK button asks again. Close just dismisses, leaving the permission ungranted with no
     * toast.
     */
    protected void showPermissionDialog(String message) {
        new MaterialDialog.Builder(this)
                .content(message)
                .positiveText(R.string.close)
                .negativeText(R.string.ok)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Ask for permission
                        requestStoragePermission();
                    }
                })
                .show();
    }
}
