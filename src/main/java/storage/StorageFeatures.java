package storage;

import app.config.RemoteConfig;

/**
 * Which download destinations the remote config allows: granted folders at all, and per media
 * type folders on top of them (the same flags FolderSAFActivity shows its rows by).
 */
public final class StorageFeatures {

    private StorageFeatures() {
    }

    public static boolean supportsCustomFolders() {
        return RemoteConfig.isDownloadCustomFolder();
    }

    public static boolean supportsTypeFolders() {
        return RemoteConfig.isDownloadCustomFolderByType();
    }
}
