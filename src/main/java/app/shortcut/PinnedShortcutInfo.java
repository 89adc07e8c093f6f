/*
 * Wraps a ShortcutInfoCompat built by the nested builder so it can be passed to
 * ShortcutManagerHelper.requestPinShortcut. Each builder setter forwards to
 * ShortcutInfoCompat.Builder and returns the builder for chaining, and build wraps the result. The
 * wrapper's constructor and getter are package-private, so only code in this package can create or
 * unwrap it.
 */
package app.shortcut;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.graphics.drawable.IconCompat;

/**
 * A home-screen shortcut ready to be pinned through ShortcutManagerHelper.
 */
public class PinnedShortcutInfo {
    private final ShortcutInfoCompat shortcutInfo;

    PinnedShortcutInfo(ShortcutInfoCompat shortcutInfo) {
        this.shortcutInfo = shortcutInfo;
    }

    ShortcutInfoCompat getShortcutInfo() {
        return shortcutInfo;
    }

    public static class ShortcutInfoBuilder {
        private final ShortcutInfoCompat.Builder builder;

        /**
         * The id identifies the shortcut. ShortcutInfoCompat's build rejects a shortcut that has
         * no short label or no intent, so setShortLabel and setIntent must be called before build.
         */
        public ShortcutInfoBuilder(Context context, String id) {
            builder = new ShortcutInfoCompat.Builder(context, id);
        }

        public ShortcutInfoBuilder setIntent(Intent intent) {
            builder.setIntent(intent);
            return this;
        }

        public ShortcutInfoBuilder setShortLabel(CharSequence label) {
            builder.setShortLabel(label);
            return this;
        }

        public ShortcutInfoBuilder setLongLabel(CharSequence label) {
            builder.setLongLabel(label);
            return this;
        }

        public ShortcutInfoBuilder setIcon(IconCompat icon) {
            builder.setIcon(icon);
            return this;
        }

        public PinnedShortcutInfo build() {
            return new PinnedShortcutInfo(builder.build());
        }
    }
}
