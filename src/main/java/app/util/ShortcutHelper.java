/*
 * Publishes launcher shortcuts for a list of subscriptions. updateShortcuts walks the list in
 * order and builds one ShortcutInfo per entry. Each shortcut's id is the path from buildPath, its
 * intent opens SubredditActivity with a reddit URL and the qualified name as the shortcut extra,
 * and its icon comes from iconFor. The built list then replaces the app's dynamic shortcuts in one
 * call.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;

import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.submissions.subreddit.SubredditActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShortcutHelper {

    private Context context;
    private ShortcutManager shortcutManager;

    public ShortcutHelper(Context context) {
        this.context = context;
        this.shortcutManager = context.getSystemService(ShortcutManager.class);
    }

    /**
     * Multi-like entries are checked first, then the special feeds by equality with freshly
     * created instances. All and Local share an icon, as do Popular and Saved, and anything else
     * gets the default.
     */
    private int iconFor(SubscriptionViewModel subscriptionViewModel) {
        if (subscriptionViewModel.isMultiLike()) {
            return 2131231329;
        }

        if (SubscriptionViewModel.createAll().equals(subscriptionViewModel)) {
            return 2131231325;
        }

        if (SubscriptionViewModel.createLocal().equals(subscriptionViewModel)) {
            return 2131231325;
        }

        if (SubscriptionViewModel.createPopular().equals(subscriptionViewModel)) {
            return 2131231331;
        }

        if (SubscriptionViewModel.createSubscribed().equals(subscriptionViewModel)) {
            return 2131231327;
        }

        if (SubscriptionViewModel.createSaved().equals(subscriptionViewModel)) {
            return 2131231331;
        }

        return 2131231335;
    }

    /**
     * Multi-like entries use the owner's multi path instead of r/name; the result also serves as
     * the shortcut id, so entries with equal paths share one id.
     */
    private String buildPath(SubscriptionViewModel subscriptionViewModel) {
        String path = "r/" + subscriptionViewModel.getName();

        if (subscriptionViewModel.isMultiLike()) {
            path = "user/" + subscriptionViewModel.getOwner() + "/m/" + subscriptionViewModel.getName();
        }

        return path;
    }

    private ShortcutInfo buildShortcut(SubscriptionViewModel subscriptionViewModel, int rank) {
        int icon = iconFor(subscriptionViewModel);
        String name = subscriptionViewModel.getName();

        String path = buildPath(subscriptionViewModel);

        Intent intent = new Intent(context, SubredditActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://www.reddit.com/" + path));
        intent.putExtra("shortcut", subscriptionViewModel.getQualifiedName());

        Set<String> categories = new HashSet<String>();
        categories.add(ShortcutInfo.SHORTCUT_CATEGORY_CONVERSATION);

        ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(context, path)
                .setIntent(intent)
                .setRank(rank)
                .setShortLabel(AppUtils.getDisplayName(context, subscriptionViewModel))
                .setCategories(categories)
                .setIcon(Icon.createWithResource(context, icon))
                .build();

        return shortcutInfo;
    }

    public void updateShortcuts(List<SubscriptionViewModel> l) {
        List<ShortcutInfo> shortcutInfoArrayList = new ArrayList<>();

        // The room left is the per-activity limit minus the manifest shortcuts: for a limit of 5
        // with 1 manifest shortcut, the loop stops after 4.
        int maxShortcuts = shortcutManager.getMaxShortcutCountPerActivity() - shortcutManager.getManifestShortcuts().size();
        for (SubscriptionViewModel subscriptionViewModel : l) {
            // Rank is the index in the built list, so list order becomes launcher order, starting
            // at 0.
            ShortcutInfo shortcutInfo = buildShortcut(subscriptionViewModel, shortcutInfoArrayList.size());
            shortcutInfoArrayList.add(shortcutInfo);

            if (shortcutInfoArrayList.size() == maxShortcuts) {
                break;
            }
        }

        shortcutManager.setDynamicShortcuts(shortcutInfoArrayList);
    }

}
