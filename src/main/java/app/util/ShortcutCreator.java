/*
 * Builds pinned launcher shortcuts for a subreddit or a galnonia. Each add method fetches the icon
 * with Picasso, circle-cropped when the setting asks for it. The load or failure callback then
 * calls createShortcut, which checks pin support and passes a PinnedShortcutInfo from
 * buildShortcutInfo to ShortcutManagerHelper. A missing icon URL skips the fetch and goes straight
 * to a bundled drawable. Each pending Picasso target stays in a static set from the request until
 * its success or failure callback removes it.
 */
package app.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.HashSet;
import java.util.Set;

import androidx.core.graphics.drawable.IconCompat;

import app.shortcut.PinnedShortcutInfo;
import app.shortcut.ShortcutManagerHelper;

import app.settings.SettingsUtils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.GalnoniaModel;
import com.melvevo.reddit.models.reddit.SubredditModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.submissions.subreddit.SubredditActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

/**
 * Pins home-screen shortcuts that open a subreddit or galnonia in SubredditActivity. It uses
 * the remote icon when that loads and a bundled drawable otherwise.
 */
public class ShortcutCreator extends ContextWrapper {

    // Picasso keeps targets only weakly, so pending loads are held here until a callback runs.
    private static final Set<Target> PENDING_TARGETS = new HashSet<>();

    /**
     * Strings, intents, toasts and icon resources below all resolve through this wrapped context.
     */
    public ShortcutCreator(Context base) {
        super(base);
    }

    public void addSubredditShortcut(final SubredditModel subreddit) {
        // A null subreddit is dropped silently, with no shortcut and no toast.
        if (subreddit == null) {
            return;
        }

        String iconUrl = subreddit.getIconUrl();

        // For a null or empty URL no request is made, and the shortcut is built at once with the
        // drawable chosen by getIconResource.
        if (TextUtils.isEmpty(iconUrl)) {
            createShortcut(new SubscriptionViewModel(subreddit), null);
            return;
        }

        // Read once per call, so a change to the setting only affects later shortcuts.
        final boolean cropIcon = SettingsUtils.getInstance().isShortcutIconCrop();

        RequestCreator rc = Picasso.get().load(iconUrl);
        if (cropIcon) {
            rc.transform(new CropCircleTransformation());
        }

        // Get the subreddit icon
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                // Removed before createShortcut, so the target is released even if building the
                // shortcut throws.
                PENDING_TARGETS.remove(this);
                createShortcut(new SubscriptionViewModel(subreddit), bitmap);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                PENDING_TARGETS.remove(this);
                // A failed download still produces a shortcut, just with the bundled drawable
                // instead of the remote bitmap.
                createShortcut(new SubscriptionViewModel(subreddit), null);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                // Do nothing
            }
        };
        // Added before into() because Picasso can deliver a memory-cache hit synchronously inside
        // into(), and the callback's remove must find the target.
        PENDING_TARGETS.add(target);
        rc.into(target);
    }

    public void addGalnoniaShortcut(final GalnoniaModel galnonia) {
        if (galnonia == null) {
            return;
        }

        // Passes the model's own icon URL to the shared loader.
        loadGalnoniaIcon(galnonia, galnonia.getIconUrl());
    }

    /**
     * Same flow as addSubredditShortcut, but for a galnonia and an explicit icon URL.
     */
    private void loadGalnoniaIcon(final GalnoniaModel galnonia, final String iconUrl) {
        if (galnonia == null) {
            return;
        }

        if (TextUtils.isEmpty(iconUrl)) {
            createShortcut(new SubscriptionViewModel(galnonia), null);
            return;
        }

        final boolean cropIcon = SettingsUtils.getInstance().isShortcutIconCrop();

        RequestCreator rc = Picasso.get().load(iconUrl);
        if (cropIcon) {
            rc.transform(new CropCircleTransformation());
        }

        Target target = new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                PENDING_TARGETS.remove(this);
                createShortcut(new SubscriptionViewModel(galnonia), bitmap);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                PENDING_TARGETS.remove(this);
                createShortcut(new SubscriptionViewModel(galnonia), null);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                // Do nothing
            }
        };
        PENDING_TARGETS.add(target);
        rc.into(target);
    }

    private void createShortcut(SubscriptionViewModel subscription, Bitmap icon) {
        // Without pin support this returns having built nothing and shown no feedback.
        boolean isShortcutSupported = ShortcutManagerHelper.isRequestPinShortcutSupported(this);
        if (isShortcutSupported) {
            PinnedShortcutInfo info = buildShortcutInfo(subscription, icon);
            ShortcutManagerHelper.requestPinShortcut(this, info, null);

            // The toast appears only below API 26, the level that introduced the platform
            // pin-shortcut request.
            if (Build.VERSION.SDK_INT < 26) {
                Toast.makeText(this, getString(R.string.shortcut_success), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private PinnedShortcutInfo buildShortcutInfo(SubscriptionViewModel subscription, Bitmap icon) {
        IconCompat iconResource;
        // A loaded bitmap takes precedence; otherwise a drawable is chosen by subscription type.
        if (icon != null) {
            iconResource = IconCompat.createWithBitmap(icon);
        } else {
            iconResource = IconCompat.createWithResource(this, getIconResource(subscription));
        }

        String shortcutUrl = getShortcutUrl(subscription);
        String shortcutLabel = AppUtils.getDisplayName(this, subscription);

        Intent intent = new Intent(this, SubredditActivity.class);
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse("http://www.reddit.com/" + shortcutUrl));
        intent.putExtra("shortcut", subscription.getQualifiedName());

        // The same path string built for the URL is also passed to the builder's constructor.
        PinnedShortcutInfo.ShortcutInfoBuilder b = new PinnedShortcutInfo.ShortcutInfoBuilder(this, shortcutUrl);
        b.setIntent(intent);
        b.setShortLabel(shortcutLabel);
        b.setLongLabel(shortcutLabel);
        b.setIcon(iconResource);

        return b.build();
    }

    private int getIconResource(SubscriptionViewModel subscription) {
        // Galnonia-like subscriptions get their own icon before any of the equality checks run.
        if (subscription.isMultiLike()) {
            return R.drawable.ic_galnonia_white;
        } else {
            // Matches by equals against freshly built special subscriptions. All, local and any
            // unmatched subscription share one drawable, and popular and saved share another.
            if (SubscriptionViewModel.createAll().equals(subscription)) {
                return R.drawable.ic_all_white;
            } else if (SubscriptionViewModel.createLocal().equals(subscription)) {
                return R.drawable.ic_all_white;
            } else if (SubscriptionViewModel.createPopular().equals(subscription)) {
                return R.drawable.ic_popular_white;
            } else if (SubscriptionViewModel.createSubscribed().equals(subscription)) {
                return R.drawable.ic_people_white;
            } else if (SubscriptionViewModel.createSaved().equals(subscription)) {
                return R.drawable.ic_popular_white;
            }
        }

        // Ordinary subreddits fall through to here.
        return R.drawable.ic_all_white;
    }

    /**
     * Example: a galnonia named tech owned by owner1 gives user/owner1/m/tech. Any other
     * subscription gives r/ followed by its name.
     */
    private String getShortcutUrl(SubscriptionViewModel subscription) {
        String shortcutUrl = "r/" + subscription.getName();
        if (subscription.isMultiLike()) {
            shortcutUrl = "user/" + subscription.getOwner() + "/m/" + subscription.getName();
        }
        return shortcutUrl;
    }
}
