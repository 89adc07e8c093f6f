// Small replacement for JRAW 0.9 (net.dean.jraw.managers.AccountManager); the app uses only the type of its
// gallery items (lists passed between the upload and submit code).
package net.dean.jraw.managers;

public class AccountManager {
    private AccountManager() {
    }

    public static class GalleryItem {
    }
}
