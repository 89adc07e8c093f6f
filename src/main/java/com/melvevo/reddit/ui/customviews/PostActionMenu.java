/*
 * Shows a dialog of actions for a link: open it, open it externally, share it, copy it, and, when
 * a submission is known, download options and reverse image search. show2 normalizes the link into
 * the link field and builds MenuOption entries whose type values match the cases in
 * onOptionSelected. A tap runs that action, then the callback dismisses the dialog. The static
 * helpers create a fresh instance for each menu, so state never carries over between menus.
 */
package com.melvevo.reddit.ui.customviews;

import app.config.RemoteConfig;
import media.link.MediaLinkResolver;
import app.util.AppUtils;
import app.util.KeyValueCache;
import app.util.ThemeUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.services.RedditService;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.customviews.menu.MenuOption;
import com.melvevo.reddit.ui.customviews.menu.MenuView;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class PostActionMenu {

    // Activity context
    private Context context;
    // Link
    private String link;
    // Submission
    private SubmissionModel submission;
    // Dialog
    private MaterialDialog dialog;

    /**
     * Without a submission, show2 adds none of the download or search entries.
     */
    public PostActionMenu(Context context) {
        this.context = context;
    }

    public PostActionMenu(Context context, SubmissionModel submission) {
        this.context = context;
        this.submission = submission;
    }

    /**
     * Reads the link field, so show2 must have set it first. Only show2 adds the submission-based
     * types 4 and 6, and only when submission is non-null. Type 5 has no case because it only
     * groups 51–53.
     */
    private void onOptionSelected(MenuOption option) {
        switch (option.getType()) {
            case 0:
                ActivityLauncher.openExternalLink(context, link);
                break;
            case 1:
                Uri uri = Uri.parse(link);
                ActivityLauncher.openUriExternally(context, uri);
                break;
            case 2:
                AppUtils.shareText(context, null, link);
                break;
            case 3:
                AppUtils.copyToClipboard(context, link);
                break;
            case 4:
                // The media URL is resolved from the submission's domain and permalink, not from
                // the link field.
                String media = new MediaLinkResolver(submission.getDomain(), submission.getPermalink2()).getMediaUrl();
                // The download manager path needs an Activity. Otherwise API 30 (Android 11) and
                // later download to cache, and earlier versions use startDownload.
                if (RemoteConfig.isUseDownloadManager() && context instanceof Activity) {
                    AppUtils.downloadImage((Activity) context, media, AppUtils.getFlairText(context, submission), submission.getTitle2());
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        RedditService.startDownloadToCache(context, media, true, AppUtils.getFlairText(context, submission));
                    } else {
                        RedditService.startDownload(context, media, true, AppUtils.getFlairText(context, submission));
                    }
                }
                if (context != null) {
                    Toast.makeText(context, 2131951947, Toast.LENGTH_SHORT).show();
                }
                break;
            case 51:
                // openUrlTemplate puts the link into the [url] slot of each search engine's
                // address.
                ActivityLauncher.openUrlTemplate(context, "https://yandex.com/images/search?rpt=imageview&url=[url]", link);
                break;
            case 52:
                ActivityLauncher.openUrlTemplate(context, "https://images.google.com/searchbyimage?image_url=[url]&client=app", link);
                break;
            case 53:
                ActivityLauncher.openUrlTemplate(context, "https://www.tineye.com/search?url=[url]", link);
                break;
            case 6:
                // Type 6 entries carry their own URL in value, set in show2, rather than using the
                // link field.
                String url = option.getValue();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    RedditService.startDownloadToCache(context, url, false, AppUtils.getFlairText(context, submission));
                } else {
                    RedditService.startDownload(context, url, false, AppUtils.getFlairText(context, submission));
                }
                if (context != null) {
                    Toast.makeText(context, 2131951947, Toast.LENGTH_SHORT).show();
                }
                break;
            case 8:
                ActivityLauncher.handleUrl(context, link);
                break;
        }
    }

    public static void showMenu(Context context, String link) {
        new PostActionMenu(context).show2(link);
    }

    public static void showMenuForSubmission(Context context, String link, SubmissionModel submissionModel) {
        new PostActionMenu(context, submissionModel).show2(link);
    }


    /**
     * A null or empty link shows nothing.
     */
    public void show2(String link) {

        if (TextUtils.isEmpty(link)) {
            return;
        }

        this.link = AppUtils.normalizeUrl(link);

        MenuView menuView = new MenuView(context);
        // The callback runs only after the user taps, and show2 has assigned dialog by then.
        // Because autoDismiss is off, this dismiss is what closes the dialog after an action.
        menuView.setCallback(new MenuView.MenuCallback() {
            @Override
            public void onOptionSelected(MenuOption option) {
                PostActionMenu.this.onOptionSelected(option);

                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        List<MenuOption> options = new ArrayList<>();
        // This header entry shows the normalized link. Tapping it triggers type 8, which hands the
        // link to ActivityLauncher.handleUrl.
        options.add(new MenuOption().withType(8).withSubtitle(this.link).withClickable(true).withBadgeCount(ThemeUtils.getHighlightColor(context)).withIndex(2131231221));
        // Entries built only with withChecked(true) get no type and sit between groups of actions.
        options.add(new MenuOption().withChecked(true));
        options.add(new MenuOption().withType(0).withIconRes(2131952280).withIndex(2131231286));
        options.add(new MenuOption().withType(1).withIconRes(2131952279).withIndex(2131231178));
        options.add(new MenuOption().withChecked(true));
        options.add(new MenuOption().withType(2).withIconRes(2131952281).withIndex(2131231322));
        options.add(new MenuOption().withType(3).withIconRes(2131952278).withIndex(2131231146));

        // The media download appears only for post type 1, and only with storage permission or on
        // API 30 and later.
        if (submission != null && submission.getPostType() == 1 && context != null && (AppUtils.hasStoragePermission(context) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)) {
            options.add(new MenuOption().withChecked(true));
            options.add(new MenuOption().withType(4).withIconRes(2131951945).withIndex(2131231312));
        }

        if (submission != null && context != null && (AppUtils.hasStoragePermission(context) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)) {
            String dlLink = null;
            // Post type 16 downloads its video URL. Other types use AppUtils.getPostUrl, and an
            // empty result adds no entry.
            if (submission.getPostType() == 16) dlLink = submission.getVideoUrl();
            else dlLink = AppUtils.getPostUrl(submission);
            if (!TextUtils.isEmpty(dlLink)) {
                options.add(new MenuOption().withChecked(true));
                options.add(new MenuOption().withType(6).withIconRes(2131951946).withIndex(2131231312).withValue(dlLink));
            }
            // A secondary URL cached under the permalink adds a second type 6 entry, placed
            // without a separator.
            String reUploadLink = KeyValueCache.getInstance().getSecondary(submission.getPermalink2());
            if (!TextUtils.isEmpty(reUploadLink)) {
                options.add(new MenuOption().withType(6).withIconRes(2131951944).withIndex(2131231312).withValue(reUploadLink));
            }
        }


        if (submission != null && submission.getPostType() == 1 && context != null) {
            MenuOption searchOption = new MenuOption().withType(5).withIconRes(2131953125).withIndex(2131231316);
            searchOption.addSubOption(new MenuOption().withType(51).withSubtitle("Yandex"));
            searchOption.addSubOption(new MenuOption().withType(52).withSubtitle("Google"));
            searchOption.addSubOption(new MenuOption().withType(53).withSubtitle("TinEye"));
            options.add(searchOption);
        }

        menuView.setMenuOptions(options);

        dialog = (new MaterialDialog.Builder(context)).customView(menuView, false)
                .autoDismiss(false)
                .show();
    }

}
