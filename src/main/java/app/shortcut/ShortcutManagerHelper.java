package app.shortcut;

import android.content.Context;
import android.content.IntentSender;

import androidx.core.content.pm.ShortcutManagerCompat;

public class ShortcutManagerHelper {

    public static boolean isRequestPinShortcutSupported(Context context) {
        return ShortcutManagerCompat.isRequestPinShortcutSupported(context);
    }

    /**
     * callback may be null; when given, the launcher sends it once the shortcut is pinned.
     */
    public static boolean requestPinShortcut(Context context, PinnedShortcutInfo info, IntentSender callback) {
        return ShortcutManagerCompat.requestPinShortcut(context, info.getShortcutInfo(), callback);
    }
}
