/*
 * Builds Intents for the app's screens and starts them, so callers ask for a destination instead
 * of assembling extras themselves. The media openers follow one chain. A ...Default method passes
 * isComment=false to a ...Checked method. That method reads a per-host toggle from SettingsUtils,
 * and sometimes a RemoteConfig flag too, then either hands the permalink to openExternalLink or
 * starts a viewer through a create...Intent builder. handleUrl dispatches arbitrary links in a
 * fixed order: media resolution, known-instance link parsers, short-handle prefixes, fixed app
 * links, and finally an asynchronous resolveObject request, with openLinkFallback as the last
 * resort. The class keeps no state, and settings and remote flags are read when each call is made.
 */
package com.melvevo.reddit.ui.activities;

import app.settings.SettingsUtils;
import app.config.RemoteConfig;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.ThemeUtils;

import media.link.MediaLinkResolver;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;

import api.LemmyApi;
import api.ServerList;

import com.melvevo.lemmy.datatypes.CommentView;
import com.melvevo.lemmy.datatypes.CommunityView;
import com.melvevo.lemmy.datatypes.PersonView;
import com.melvevo.lemmy.datatypes.PostView;
import com.melvevo.lemmy.datatypes.ResolveObjectResponse;
import com.melvevo.lemmy.ui.account.simple.AccountActivity;
import com.melvevo.lemmy.ui.blocked.BlockedActivity;
import com.melvevo.lemmy.ui.communities.CommunitiesActivity;
import com.melvevo.lemmy.ui.inbox.InboxActivity;
import com.melvevo.lemmy.ui.media.ListMediaActivity;
import com.melvevo.lemmy.ui.notifications.NotificationsActivity;
import com.melvevo.lemmy.ui.person.PersonModel;
import com.melvevo.lemmy.ui.search.SearchActivity;
import com.melvevo.lemmy.ui.votes.VotesActivity;
import com.melvevo.reddit.FolderActivity;
import com.melvevo.reddit.FolderSAFActivity;
import com.melvevo.reddit.models.reddit.CommentLinkParser;
import com.melvevo.reddit.models.reddit.CommunityLinkParser;
import com.melvevo.reddit.models.reddit.PostLinkParser;
import com.melvevo.reddit.models.reddit.PublicContributionModel;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.reddit.SubredditModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.models.reddit.UserLinkParser;
import com.melvevo.reddit.ui.comments.CommentsActivity;
import com.melvevo.reddit.ui.comments.CommentsIntentActivity;
import com.melvevo.reddit.ui.drafts.ManageDraftsActivity;
import com.melvevo.reddit.ui.friends.ImportantUsersActivity;
import com.melvevo.reddit.ui.icons.AppIconActivity;
import com.melvevo.reddit.ui.messages.thread.ThreadActivity;
import com.melvevo.reddit.ui.moderation.ModerationActivity;
import com.melvevo.reddit.ui.galnonia.GalnoniaActivity;
import com.melvevo.reddit.ui.post.PostActivity;
import com.melvevo.reddit.ui.preferences.SettingsSearchActivity;
import com.melvevo.reddit.ui.preferences.v2.PreferenceFragmentAccountCompat;
import com.melvevo.reddit.ui.preferences.v2.PreferenceFragmentAppearanceCompat;
import com.melvevo.reddit.ui.preferences.v2.PreferenceFragmentCommentsCompat;
import com.melvevo.reddit.ui.preferences.v2.PreferenceFragmentFiltersCompat;
import com.melvevo.reddit.ui.preferences.v2.PreferenceFragmentMessagesCompat;
import com.melvevo.reddit.ui.preferences.v2.PreferenceFragmentSearchCompat;
import com.melvevo.reddit.ui.preferences.v2.PreferenceFragmentViewsCompat;
import com.melvevo.reddit.ui.preferences.v2.SettingsActivityCompat;
import com.melvevo.reddit.ui.profile.UserActivity;
import com.melvevo.reddit.ui.search.GoToGenericActivity;
import com.melvevo.reddit.ui.search.SearchGenericActivity;
import com.melvevo.reddit.ui.search.saved.ManageSearchesActivity;
import com.melvevo.reddit.ui.sidebar.SidebarActivity;
import com.melvevo.reddit.ui.submissions.search.SearchSubmissionsActivity;
import com.melvevo.reddit.ui.submissions.subreddit.SubredditActivity;
import com.melvevo.reddit.ui.submit.SubmitActivity;
import com.melvevo.reddit.ui.submit.v2.SubmitGenericActivity;
import com.melvevo.reddit.ui.subreddits.SearchSubredditActivity;
import com.melvevo.reddit.ui.subscriptions.SavedSortsActivity;
import com.melvevo.reddit.ui.subscriptions.SavedViewsActivity;
import com.melvevo.reddit.ui.subscriptions.SubscriptionsActivity;
import com.melvevo.reddit.ui.support.SupportActivity;
import com.melvevo.reddit.ui.synccit.SynccitActivity;
import com.melvevo.reddit.ui.upload.ManageUploadsActivity;
import com.melvevo.reddit.ui.wiki.WikiActivity;

import retrofit2.Call;
import retrofit2.Callback;

import logging.Logger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

/**
 * Has no fields and every method is static. Methods typed with Activity need it for
 * overridePendingTransition or startActivityForResult, while the rest accept any Context.
 */
public class ActivityLauncher {

    /**
     * Opens the shared settings host with the account page preselected; the host receives the
     * fragment's class name under extra_show_fragment, the same key the other settings openers
     * use.
     */
    public static void openAccountSettings(Context context) {
        Intent intent = new Intent(context, SettingsActivityCompat.class);
        intent.putExtra("extra_show_fragment", PreferenceFragmentAccountCompat.class.getName());
        context.startActivity(intent);
    }

    /**
     * Started for a result so the calling Activity gets the login outcome in onActivityResult
     * under AppConstants.LOGIN_ACCOUNT_CODE; a plain Context cannot do this, hence the Activity
     * parameter.
     */
    public static void openAccountForResult(Activity context) {
        Intent intent = new Intent(context, AccountActivity.class);
        context.startActivityForResult(intent, AppConstants.LOGIN_ACCOUNT_CODE);
    }

    /**
     * Entry point for callers outside a comment thread: forwards with isComment=false so the
     * viewer receives "comment"=false.
     */
    public static void openMediaSubmissionDefault(Context context, SubmissionModel submissionModel) {
        openMediaSubmissionChecked(context, submissionModel, false);
    }

    /**
     * Only the isLinkDeviant toggle decides here. When it is off, the post's permalink goes
     * through openExternalLink, which can still route to the in-app browser depending on the
     * browser preference.
     */
    public static void openMediaSubmissionChecked(Context context, SubmissionModel submissionModel, boolean isComment) {
        boolean allowDeviant = SettingsUtils.getInstance().isLinkDeviant();
        if (!allowDeviant) { // open in browser
            openExternalLink(context, submissionModel.getPermalink2());
            return;
        }

        startDeviantGallery(context, submissionModel, isComment);
    }

    /**
     * Same Default-to-Checked forwarding as the other media types, with isComment fixed to false.
     */
    public static void openImgurSubmissionDefault(Context context, SubmissionModel submissionModel) {
        openImgurSubmissionChecked(context, submissionModel, false);
    }

    public static void openImgurSubmissionChecked(Context context, SubmissionModel submissionModel, boolean isComment) {
        // In-app viewing needs both the local album setting and the absence of the remote
        // force-external flag, so the remote flag overrides a user who enabled albums.
        boolean allowedInApp = SettingsUtils.getInstance().isLinkAlbumEnabled() && !RemoteConfig.isAlbumForceExternally();
        if (!allowedInApp) { // open in browser
            openExternalLink(context, submissionModel.getPermalink2());
            return;
        }

        startImgurGallery(context, submissionModel, isComment);
    }

    /**
     * Forwards to the Neatclip-gated check with isComment=false.
     */
    public static void openSubmissionMediaDefault(Context context, SubmissionModel submissionModel) {
        openSubmissionMediaChecked(context, submissionModel, false);
    }

    /**
     * Gated by isLinkNeatclip; when allowed, the media intent still picks its activity from
     * isMediaAlwaysAllowed inside createMediaIntent.
     */
    public static void openSubmissionMediaChecked(Context context, SubmissionModel submissionModel, boolean isComment) {
        boolean allowedInApp = SettingsUtils.getInstance().isLinkNeatclip();
        if (!allowedInApp) { // open in browser
            openExternalLink(context, submissionModel.getPermalink2());
            return;
        }

        startSubmissionMedia(context, submissionModel, isComment);
    }

    /**
     * Forwards to the Vidme-gated check with isComment=false.
     */
    public static void openVideoSubmissionDefault(Context context, SubmissionModel submissionModel) {
        openVideoSubmissionChecked(context, submissionModel, false);
    }

    /**
     * Same shape as the Neatclip check but gated by isLinkVidme; both end in startSubmissionMedia.
     */
    public static void openVideoSubmissionChecked(Context context, SubmissionModel submissionModel, boolean isComment) {
        boolean allowedInApp = SettingsUtils.getInstance().isLinkVidme();
        if (!allowedInApp) { // open in browser
            openExternalLink(context, submissionModel.getPermalink2());
            return;
        }

        startSubmissionMedia(context, submissionModel, isComment);
    }

    /**
     * Despite its name, this forwards to the Streamable-gated check, not to a GIF-specific one.
     */
    public static void openGifSubmissionDefault(Context context, SubmissionModel submissionModel) {
        openSubmissionMediaWithSetting(context, submissionModel, false);
    }

    /**
     * Gated by isLinkStreamable; the in-app path is the shared startSubmissionMedia.
     */
    public static void openSubmissionMediaWithSetting(Context context, SubmissionModel submissionModel, boolean isComment) {
        boolean allowedInApp = SettingsUtils.getInstance().isLinkStreamable();
        if (!allowedInApp) { // open in browser
            openExternalLink(context, submissionModel.getPermalink2());
            return;
        }

        startSubmissionMedia(context, submissionModel, isComment);
    }

    /**
     * Forwards to the GIF-gated check with isComment=false; handleUrl sends several post types
     * here.
     */
    public static void openSubmissionDefault(Context context, SubmissionModel submissionModel) {
        openSubmissionIfAllowed(context, submissionModel, false);
    }

    /**
     * Gated by isLinkGif; the activity actually chosen still depends on isMediaAlwaysAllowed in
     * createMediaIntent.
     */
    public static void openSubmissionIfAllowed(Context context, SubmissionModel submissionModel, boolean isComment) {
        boolean allowedInApp = SettingsUtils.getInstance().isLinkGif();
        if (!allowedInApp) { // open in browser
            openExternalLink(context, submissionModel.getPermalink2());
            return;
        }

        startSubmissionMedia(context, submissionModel, isComment);
    }

    /**
     * Common exit for every media check that is switched off, and the final step of
     * openLinkFallback.
     */
    public static void openExternalLink(Context context, String link) {

        // Links matching any user-configured domain exception skip the browser preference entirely
        // and go straight to the system ACTION_VIEW handler.
        if (isDirectMediaUrl(context, link)) {
            openUriExternally(context, Uri.parse(link));
            return;
        }

        // Any exception thrown while launching through the preferred browser, including a missing
        // handler or a failed cast inside openCustomTab, is caught here. The user then sees a
        // short toast built from a string resource, and the link is logged as a non-fatal error.
        try {
            openLinkByPreference(context, link);
        } catch (Exception e) {
            Toast.makeText(context, context.getString(2131953467), Toast.LENGTH_SHORT).show();
            AppUtils.logNonFatal(e, link);
        }
    }

    /**
     * Lets Android choose the handler for the Uri. If no app resolves it, startActivity throws and
     * the catch shows the same toast and logging as openExternalLink.
     */
    public static void openUriExternally(Context context, Uri uri) {
        try {
            // Open in default app
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, context.getString(2131953467), Toast.LENGTH_SHORT).show();
            AppUtils.logNonFatal(e, uri.toString());
        }
    }

    /**
     * Despite its name, this only does a substring test against the domain exceptions from
     * settings. A link such as a full URL matches if any entry occurs anywhere in it, in the host
     * or the path alike. The context parameter is not read.
     */
    private static boolean isDirectMediaUrl(Context context, String link) {
        for (String entry : SettingsUtils.getInstance().getDomainExceptions()) {
            // The first matching entry ends the loop, so overlapping entries make no difference.
            if (link.contains(entry)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Forwards to the xkcd-gated check with isComment=false.
     */
    public static void openXkcdGalleryDefault(Context context, SubmissionModel submissionModel) {
        openXkcdGalleryChecked(context, submissionModel, false);
    }

    /**
     * Gated by isLinkXkcd; when allowed, the gallery intent carries the media key as album_id.
     */
    public static void openXkcdGalleryChecked(Context context, SubmissionModel submissionModel, boolean isComment) {
        boolean allowedInApp = SettingsUtils.getInstance().isLinkXkcd();
        if (!allowedInApp) { // open in browser
            openExternalLink(context, submissionModel.getPermalink2());

            return;
        }

        startXkcdGallery(context, submissionModel, isComment);

    }

    /**
     * Has no isComment variant. The player always gets the permalink, the media key as video_id
     * and an optional start time parsed from the permalink.
     */
    public static void openYoutubeSubmission(Context context, SubmissionModel submissionModel) {
        boolean allowedInApp = SettingsUtils.getInstance().isLinkVideo();
        // A remote force-external flag overrides the user's in-app video setting, so both must
        // allow it.
        if (!allowedInApp || RemoteConfig.isYoutubeForceExternal()) { // open in browser
            openExternalLink(context, submissionModel.getPermalink2());
            return;
        }

        // getTimestampMillis reads the start offset from the permalink; openYoutubeVideo converts
        // it to seconds and drops it when it is not positive.
        openYoutubeVideo(context, submissionModel.getPermalink2(), submissionModel.getMediaKey(), AppUtils.getTimestampMillis(submissionModel.getPermalink2()));
    }

    /**
     * Skips any settings gate and always opens the gallery at item 0 without the grid.
     */
    public static void openGallerySubmission(Context context, SubmissionModel submissionModel, boolean isComment) {
        startRedditGallery(context, submissionModel, isComment, 0, false);
    }

    /**
     * Forwards to the v.reddit-gated check with isComment=false.
     */
    public static void openExoVideoDefault(Context context, SubmissionModel submissionModel) {
        openExoVideoChecked(context, submissionModel, false);
    }

    /**
     * Gated by isLinkVreddit.
     */
    public static void openExoVideoChecked(Context context, SubmissionModel submissionModel, boolean isComment) {
        boolean allowedInApp = SettingsUtils.getInstance().isLinkVreddit();
        if (!allowedInApp) { // open in browser
            openExternalLink(context, submissionModel.getPermalink2());
            return;
        }

        // Passes allowedInApp=true directly, so this path never reaches GifActivity, unlike
        // createMediaIntent which depends on isMediaAlwaysAllowed.
        context.startActivity(createVideoOrGifIntent(context, submissionModel, isComment, true));
    }

    /**
     * Shared builder for video and GIF viewers. With allowedInApp=true it picks MediaVideoActivity
     * when the remote boost flag is set, otherwise ExoActivity; with false it picks GifActivity.
     * All three receive the same submission, comment flag and accent color extras.
     */
    private static Intent createVideoOrGifIntent(Context context, SubmissionModel submissionModel, boolean isComment, boolean allowedInApp) {
        Class<?> className;
        if (allowedInApp) {
            className = RemoteConfig.isBoostMediaViewer() ? MediaVideoActivity.class : ExoActivity.class;
        } else {
            className = GifActivity.class;
        }
        Intent intent = new Intent(context, className);
        intent.putExtra("submission", (Parcelable) submissionModel);
        intent.putExtra("comment", isComment);
        intent.putExtra("accent_color", ThemeUtils.getPrimaryColor(context));
        return intent;
    }

    /**
     * The timestamp arrives in milliseconds and is sent in whole seconds: 90500 becomes 90 by
     * integer division. Zero or negative values leave the extra out entirely.
     */
    private static void openYoutubeVideo(Context context, String url, String videoId, int timestamp) {
        Intent intent = new Intent(context, YoutubeActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("video_id", videoId);
        if (timestamp > 0) {
            intent.putExtra("timestamp", timestamp / 1000);
        }
        context.startActivity(intent);
    }

    /**
     * Starts whichever video or GIF viewer createMediaIntent selects.
     */
    public static void startSubmissionMedia(Context context, SubmissionModel submissionModel, boolean isComment) {
        context.startActivity(createMediaIntent(context, submissionModel, isComment));
    }

    /**
     * Public so callers can launch the intent themselves. The activity is chosen from
     * isMediaAlwaysAllowed at call time, and when it is false GifActivity receives the submission.
     */
    public static Intent createMediaIntent(Context context, SubmissionModel submissionModel, boolean isComment) {
        boolean allowedInApp = SettingsUtils.getInstance().isMediaAlwaysAllowed();
        return createVideoOrGifIntent(context, submissionModel, isComment, allowedInApp);
    }

    /**
     * Thin starter over createXkcdGalleryIntent, which does not check any setting itself.
     */
    public static void startXkcdGallery(Context context, SubmissionModel submissionModel, boolean isComment) {
        context.startActivity(createXkcdGalleryIntent(context, submissionModel, isComment));
    }

    /**
     * Gallery builders that need an album id read it from getMediaKey, which handleUrl fills from
     * MediaLinkResolver.
     */
    public static Intent createXkcdGalleryIntent(Context context, SubmissionModel submissionModel, boolean isComment) {
        Intent intent = new Intent(context, GalleryXkcdActivity.class);
        intent.putExtra("submission", (Parcelable) submissionModel);
        intent.putExtra("comment", isComment);
        intent.putExtra("album_id", submissionModel.getMediaKey());
        intent.putExtra("accent_color", ThemeUtils.getPrimaryColor(context));
        return intent;
    }

    /**
     * Forwards to the image-gated check with isComment=false; handleUrl routes its first post type
     * here.
     */
    public static void openSubmissionGallery(Context context, SubmissionModel submissionModel) {
        openSubmissionGalleryChecked(context, submissionModel, false);
    }

    /**
     * Gated by isLinkImage; openImageChecked is an alias that lands here too.
     */
    public static void openSubmissionGalleryChecked(Context context, SubmissionModel submissionModel, boolean isComment) {
        boolean allowedInApp = SettingsUtils.getInstance().isLinkImage();
        if (!allowedInApp) { // open in browser
            openExternalLink(context, submissionModel.getPermalink2());
            return;
        }

        startGalleryActivity(context, submissionModel, isComment);
    }

    /**
     * Starts the image viewer without any settings check; the gate lives only in
     * openSubmissionGalleryChecked.
     */
    public static void startGalleryActivity(Context context, SubmissionModel submissionModel, boolean isComment) {
        context.startActivity(createImageIntent(context, submissionModel, isComment));
    }

    public static Intent createImageIntent(Context context, SubmissionModel submissionModel, boolean isComment) {
        // The remote boost flag swaps the viewer class, while the extras stay identical for both.
        Class<?> className = RemoteConfig.isBoostMediaViewer() ? MediaImageActivity.class : ImageActivity.class;
        Intent intent = new Intent(context, className);
        intent.putExtra("submission", (Parcelable) submissionModel);
        intent.putExtra("comment", isComment);
        intent.putExtra("accent_color", ThemeUtils.getPrimaryColor(context));
        return intent;
    }

    /**
     * Starts the Imgur gallery directly; openImgurSubmissionChecked is the gated route.
     */
    public static void startImgurGallery(Context context, SubmissionModel submissionModel, boolean isComment) {
        context.startActivity(createImgurGalleryIntent(context, submissionModel, isComment));
    }

    /**
     * Also returned by createGalleryIntent, so both builders produce the same Imgur gallery
     * intent.
     */
    public static Intent createImgurGalleryIntent(Context context, SubmissionModel submissionModel, boolean isComment) {
        Intent intent = new Intent(context, GalleryImgurActivity.class);
        intent.putExtra("submission", (Parcelable) submissionModel);
        intent.putExtra("comment", isComment);
        intent.putExtra("album_id", submissionModel.getMediaKey());
        intent.putExtra("accent_color", ThemeUtils.getPrimaryColor(context));
        return intent;
    }

    /**
     * Starts the Deviant gallery directly; openMediaSubmissionChecked is the gated route.
     */
    public static void startDeviantGallery(Context context, SubmissionModel submissionModel, boolean isComment) {
        context.startActivity(createDeviantGalleryIntent(context, submissionModel, isComment));
    }

    /**
     * Builds the same extras as the Imgur and xkcd gallery builders, differing only in the target
     * activity.
     */
    public static Intent createDeviantGalleryIntent(Context context, SubmissionModel submissionModel, boolean isComment) {
        Intent intent = new Intent(context, GalleryDeviantActivity.class);
        intent.putExtra("submission", (Parcelable) submissionModel);
        intent.putExtra("comment", isComment);
        intent.putExtra("album_id", submissionModel.getMediaKey());
        intent.putExtra("accent_color", ThemeUtils.getPrimaryColor(context));
        return intent;
    }

    /**
     * Unlike the other galleries, this one takes a start position and a grid flag;
     * openGallerySubmission uses 0 and false.
     */
    public static void startRedditGallery(Context context, SubmissionModel submissionModel, boolean isComment, int position, boolean openGrid) {
        context.startActivity(createRedditGalleryIntent(context, submissionModel, isComment, position, openGrid));
    }

    /**
     * Has no album_id extra; the gallery works from the parcelled submission, plus the start index
     * and the show_grid flag.
     */
    public static Intent createRedditGalleryIntent(Context context, SubmissionModel submissionModel, boolean isComment, int position, boolean openGrid) {
        Intent intent = new Intent(context, GalleryRedditActivity.class);
        intent.putExtra("submission", (Parcelable) submissionModel);
        intent.putExtra("comment", isComment);
        intent.putExtra("accent_color", ThemeUtils.getPrimaryColor(context));
        intent.putExtra("position", position);
        intent.putExtra("show_grid", openGrid);
        return intent;
    }

    public static void openManageUploads(Context context) {
        Intent intent = new Intent(context, ManageUploadsActivity.class);
        context.startActivity(intent);
    }

    public static void openManageDrafts(Context context) {
        Intent intent = new Intent(context, ManageDraftsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Targets the Lemmy search screen. The term goes under SearchManager.QUERY, the standard key
     * for ACTION_SEARCH, and the type goes under search_type.
     */
    public static void openSearch(Context context, String term, String type) {
        Intent intent = new Intent(context, SearchActivity.class);
        // Setting ACTION_SEARCH lets the receiver handle this intent the same way as a system
        // search.
        intent.setAction(Intent.ACTION_SEARCH);
        intent.putExtra(SearchManager.QUERY, term);
        intent.putExtra("search_type", type);
        context.startActivity(intent);
    }

    /**
     * Reuses the blocked screen with a search_type extra; openBlockedUsers opens the same screen
     * without it.
     */
    public static void openBlockedSearch(Activity context, String type) {
        Intent intent = new Intent(context, BlockedActivity.class);
        intent.putExtra("search_type", type);
        context.startActivity(intent);
    }

    /**
     * The keyboard_visible flag decides whether the Go To screen opens with the keyboard up;
     * openGoTo passes false and openGoToKeyboard passes true.
     */
    public static Intent createGoToIntent(Context context, boolean keyboard) {
        Intent intent = new Intent(context, GoToGenericActivity.class);
        intent.putExtra("keyboard_visible", keyboard);
        return intent;
    }

    private static void startGoTo(Context context, boolean keyboard) {
        context.startActivity(createGoToIntent(context, keyboard));
    }

    public static void openGoTo(Context context) {
        startGoTo(context, false);
    }

    public static void openGoToKeyboard(Context context) {
        startGoTo(context, true);
    }

    /**
     * Passing null leaves out the subreddit extra, so the search screen opens unscoped.
     */
    public static void openSubredditSearchEmpty(Context context) {
        openSubredditSearch(context, null);
    }

    public static void openGenericSearch(Context context, String term, SubscriptionViewModel subscription) {
        context.startActivity(createGenericSearchIntent(context, term, subscription));
    }

    /**
     * Both extras are optional. A null or empty term leaves out query, and a subscription is
     * attached only when it is an "other feed" or multi-like. Any other subscription is silently
     * dropped, so the search is not scoped to it.
     */
    public static Intent createGenericSearchIntent(Context context, String term, SubscriptionViewModel subscription) {
        Intent intent = new Intent(context, SearchGenericActivity.class);
        if (!TextUtils.isEmpty(term)) {
            intent.putExtra("query", term);
        }
        if (subscription != null && (subscription.isOtherFeed() || subscription.isMultiLike())) {
            intent.putExtra("subscription", subscription);
        }
        return intent;
    }

    /**
     * Opens generic search with no query; the subscription still passes through the same filter in
     * createGenericSearchIntent.
     */
    public static void openSearchGenericDefault(Context context, SubscriptionViewModel subscriptionViewModel) {
        openGenericSearch(context, null, subscriptionViewModel);
    }

    /**
     * An empty or null name leaves out the extra, which openSubredditSearchEmpty relies on.
     */
    public static void openSubredditSearch(Context context, String subredditName) {
        Intent intent = new Intent(context, SearchSubredditActivity.class);
        if (!TextUtils.isEmpty(subredditName)) {
            intent.putExtra("subreddit", subredditName);
        }
        context.startActivity(intent);
    }

    /**
     * Runs the submission search with no sort or period, so neither extra is set.
     */
    public static void searchSubmissions(Context context, String term, SubscriptionViewModel subscriptionViewModel) {
        startSubmissionSearch(context, term, subscriptionViewModel, null, null);
    }

    /**
     * term must not be null because it is trimmed before use. Surrounding spaces are removed: "
     * cats " is sent as "cats". Sort and period are added only when non-empty, and the
     * subscription only when non-null.
     */
    public static void startSubmissionSearch(Context context, String term, SubscriptionViewModel subscriptionViewModel,
                                             String sort, String period) {
        Intent intent = new Intent(context, SearchSubmissionsActivity.class);
        intent.setAction(Intent.ACTION_SEARCH);
        intent.putExtra(SearchManager.QUERY, term.trim());
        if (subscriptionViewModel != null) {
            intent.putExtra("subscription", subscriptionViewModel);
        }
        if (!TextUtils.isEmpty(sort)) {
            intent.putExtra("sort", sort);
        }
        if (!TextUtils.isEmpty(period)) {
            intent.putExtra("period", period);
        }
        context.startActivity(intent);
    }

    public static void openManageSearches(Context context) {
        Intent intent = new Intent(context, ManageSearchesActivity.class);
        context.startActivity(intent);

    }

    /**
     * Composes to a username with an empty subject and body.
     */
    public static void openComposeMessage(Activity context, String username) {
        openComposeWithSubject(context, username, "", "");
    }

    /**
     * Builds on createInboxIntent, so compose requests reach either the notifications or the inbox
     * screen depending on the current instance type.
     */
    private static void openComposeWithSubject(Context context, String username, String subject, String text) {
        Intent intent = createInboxIntent(context);
        intent.putExtra("message_compose", true);
        intent.putExtra("message_to", username);
        intent.putExtra("message_subject", subject);
        intent.putExtra("message_text", text);
        context.startActivity(intent);
    }

    /**
     * A remote flag decides the flow: thread mode opens ThreadActivity for the person, otherwise
     * the compose form with an empty body.
     */
    public static void openMessageToPerson(Context context, PersonModel author) {
        if (RemoteConfig.isMessagesAsThread()) {
            openThread(context, author);
            return;
        }

        openComposeToPerson(context, author, "");

    }

    /**
     * Passes the whole PersonModel under message_to_person, unlike openComposeWithSubject, which
     * passes only a username under message_to.
     */
    public static void openComposeToPerson(Context context, PersonModel author, String text) {
        Intent intent = createInboxIntent(context);
        intent.putExtra("message_compose", true);
        intent.putExtra("message_to_person", author);
        intent.putExtra("message_text", text);
        context.startActivity(intent);
    }

    /**
     * The thread screen receives the PersonModel under person, the same key the profile screen
     * uses.
     */
    public static void openThread(Context context, PersonModel person) {
        Intent intent = new Intent(context, ThreadActivity.class);
        intent.putExtra("person", person);
        context.startActivity(intent);
    }

    /**
     * overridePendingTransition applies to the transition just started, so it has to follow
     * startActivity. The 0 exit resource means no exit animation for the current screen.
     */
    public static void openSettings(Activity context) {
        context.startActivity(new Intent(context, SettingsActivityCompat.class));
        context.overridePendingTransition(2130772031, 0);
    }

    public static void openSettingsSearch(Context context) {
        context.startActivity(new Intent(context, SettingsSearchActivity.class));
    }

    /**
     * The Filters, Appearance, Messages, Search, Comments and Views openers below differ only in
     * the fragment class whose name goes under extra_show_fragment.
     */
    public static void openFiltersSettings(Context context) {
        Intent intent = new Intent(context, SettingsActivityCompat.class);
        intent.putExtra("extra_show_fragment", PreferenceFragmentFiltersCompat.class.getName());
        context.startActivity(intent);
    }

    public static void openAppearanceSettings(Context context) {
        Intent intent = new Intent(context, SettingsActivityCompat.class);
        intent.putExtra("extra_show_fragment", PreferenceFragmentAppearanceCompat.class.getName());
        context.startActivity(intent);
    }

    public static void openMessageSettings(Context context) {
        Intent intent = new Intent(context, SettingsActivityCompat.class);
        intent.putExtra("extra_show_fragment", PreferenceFragmentMessagesCompat.class.getName());
        context.startActivity(intent);
    }

    public static void openSearchSettings(Context context) {
        Intent intent = new Intent(context, SettingsActivityCompat.class);
        intent.putExtra("extra_show_fragment", PreferenceFragmentSearchCompat.class.getName());
        context.startActivity(intent);
    }

    public static void openCommentsSettings(Context context) {
        Intent intent = new Intent(context, SettingsActivityCompat.class);
        intent.putExtra("extra_show_fragment", PreferenceFragmentCommentsCompat.class.getName());
        context.startActivity(intent);
    }

    public static void openViewsSettings(Context context) {
        Intent intent = new Intent(context, SettingsActivityCompat.class);
        intent.putExtra("extra_show_fragment", PreferenceFragmentViewsCompat.class.getName());
        context.startActivity(intent);
    }

    /**
     * Same screen as openBlockedSearch but without search_type.
     */
    public static void openBlockedUsers(Activity context) {
        Intent intent = new Intent(context, BlockedActivity.class);
        context.startActivity(intent);
    }

    /**
     * Takes the fragment name as a raw string, so the caller must pass a name the settings host
     * can instantiate, such as a getName() value like the helpers above use.
     */
    public static void openSettingsFragment(Context context, String fragment) {
        Intent intent = new Intent(context, SettingsActivityCompat.class);
        intent.putExtra("extra_show_fragment", fragment);
        context.startActivity(intent);
    }

    public static void openSynccit(Context context) {
        Intent intent = new Intent(context, SynccitActivity.class);
        context.startActivity(intent);
    }

    /**
     * Needs an Activity because a custom enter and exit animation pair is applied after the wiki
     * screen starts.
     */
    public static void openWikiPage(Activity context, String subreddit, String path) {
        Intent intent = new Intent(context, WikiActivity.class);
        intent.putExtra("subreddit", subreddit);
        intent.putExtra("wiki_page", path);
        context.startActivity(intent);

        context.overridePendingTransition(2130772031, 2130772035);
    }

    /**
     * Wraps the submission's community in a SubscriptionViewModel and opens the sidebar with
     * animations.
     */
    public static void openSidebarForSubmission(Activity context, SubmissionModel submission) {
        startSidebar(context, new SubscriptionViewModel(submission));
    }

    public static void openSidebarForSubreddit(Activity context, SubredditModel subreddit) {
        startSidebar(context, new SubscriptionViewModel(subreddit));
    }

    /**
     * Context variant: the sidebar opens without transition overrides, since a plain Context
     * cannot apply them.
     */
    public static void openSidebarForSubmissionContext(Context context, SubmissionModel submission) {
        startSidebarContext(context, new SubscriptionViewModel(submission));
    }

    /**
     * The animation override must come after startActivity to apply to this launch.
     */
    private static void startSidebar(Activity context, SubscriptionViewModel subscriptionViewModel) {
        Intent intent = new Intent(context, SidebarActivity.class);
        intent.putExtra("subscription", subscriptionViewModel);
        context.startActivity(intent);

        context.overridePendingTransition(2130772031, 2130772034);
    }

    private static void startSidebarContext(Context context, SubscriptionViewModel subscriptionViewModel) {
        Intent intent = new Intent(context, SidebarActivity.class);
        intent.putExtra("subscription", subscriptionViewModel);
        context.startActivity(intent);
    }

    /**
     * Passes the name under subreddit, while openGalnoniaActivity passes a SubscriptionViewModel
     * under galnonia, so the two entries feed different extras.
     */
    public static void openGalnonia(Context context, String galnoniaName) {
        Intent intent = new Intent(context, GalnoniaActivity.class);
        intent.putExtra("subreddit", galnoniaName);
        context.startActivity(intent);
    }

    public static void openSupport(Context context) {
        Intent intent = new Intent(context, SupportActivity.class);
        context.startActivity(intent);
    }

    public static void openTheme(Context context) {
        Intent intent = new Intent(context, ThemeActivity.class);
        context.startActivity(intent);
    }

    /**
     * The subreddit extra is set only for a non-empty name.
     */
    public static void openSubmit(Activity context, String subredditName) {
        Intent intent = new Intent(context, SubmitActivity.class);
        if (!TextUtils.isEmpty(subredditName)) {
            intent.putExtra("subreddit", subredditName);
        }
        context.startActivity(intent);
    }

    /**
     * Builds a PersonModel with the name and -1, then goes through the common profile opener.
     */
    public static void openUserByName(Context context, String userName) {
        PersonModel person = new PersonModel(userName, -1);
        openUserProfile(context, person);
    }

    public static void openUserProfile(Context context, PersonModel person) {
        Intent intent = new Intent(context, UserActivity.class);
        intent.putExtra("person", person);
        context.startActivity(intent);
    }

    /**
     * Opens the profile of whoever getCreator returns for the contribution.
     */
    public static void openContributorProfile(Context context, PublicContributionModel contribution) {
        PersonModel person = contribution.getCreator();
        openUserProfile(context, person);
    }

    /**
     * Sets exactly one id extra, selected by isSubmission. openModLog forwards here unchanged.
     */
    public static void openVotes(Context context, boolean isSubmission, String id) {
        Intent intent = new Intent(context, VotesActivity.class);
        if (isSubmission) {
            intent.putExtra("submission_id", id);
        } else {
            intent.putExtra("comment_id", id);
        }
        context.startActivity(intent);
    }

    /**
     * The five openSubmitType* methods pass fixed type codes 0, 1, 2, 4 and 5 to the generic
     * submit screen under submission_type.
     */
    public static void openSubmitTypeZero(Context context, SubscriptionViewModel subscription) {
        startSubmitGeneric(context, subscription, 0);
    }

    public static void openSubmitTypeOne(Context context, SubscriptionViewModel subscription) {
        startSubmitGeneric(context, subscription, 1);
    }

    public static void openSubmitTypeTwo(Context context, SubscriptionViewModel subscription) {
        startSubmitGeneric(context, subscription, 2);
    }

    public static void openSubmitTypeFour(Context context, SubscriptionViewModel subscription) {
        startSubmitGeneric(context, subscription, 4);
    }

    public static void openSubmitTypeFive(Context context, SubscriptionViewModel subscription) {
        startSubmitGeneric(context, subscription, 5);
    }

    private static void startSubmitGeneric(Context context, SubscriptionViewModel subscription, int type) {
        context.startActivity(createSubmitGenericIntent(context, subscription, type));
    }

    /**
     * A null subscription opens the submit screen with no preselected community, only the type
     * code.
     */
    private static Intent createSubmitGenericIntent(Context context,
                                                    SubscriptionViewModel subscriptionViewModel, int type) {
        Intent intent = new Intent(context, SubmitGenericActivity.class);
        intent.putExtra("submission_type", type);
        if (subscriptionViewModel != null) {
            intent.putExtra("subreddit", subscriptionViewModel);
        }
        return intent;
    }

    /**
     * Activity variant with its own enter and exit animation pair; openSubredditWithContext starts
     * the same screen without animation.
     */
    public static void openSubredditActivity(Activity context, SubscriptionViewModel subscription) {
        Intent intent = new Intent(context, SubredditActivity.class);
        intent.putExtra("subreddit", subscription);
        context.startActivity(intent);

        context.overridePendingTransition(2130772027, 2130772028);
    }

    /**
     * Used by handleUrl and openResolvedObject, which may run with a non-Activity context.
     */
    public static void openSubredditWithContext(Context context, SubscriptionViewModel subscription) {
        Intent intent = new Intent(context, SubredditActivity.class);
        intent.putExtra("subreddit", subscription);
        context.startActivity(intent);
    }

    /**
     * Applies the same animation pair as the sidebar.
     */
    public static void openGalnoniaActivity(Activity context, SubscriptionViewModel galnonia) {
        Intent intent = new Intent(context, GalnoniaActivity.class);
        intent.putExtra("galnonia", galnonia);
        context.startActivity(intent);

        context.overridePendingTransition(2130772031, 2130772034);
    }

    /**
     * Builds the subscription from a bare name string; openFriendsSubreddit and openSubreddit
     * still call this.
     */
    @Deprecated
    public static void openSubredditByName(Activity context, String name) {
        SubscriptionViewModel subscription = new SubscriptionViewModel(name);
        openSubredditActivity(context, subscription);
    }

    /**
     * Context twin of openSubredditByName, reached through openCommunity.
     */
    @Deprecated
    public static void openSubredditByNameContext(Context context, String name) {
        SubscriptionViewModel subscription = new SubscriptionViewModel(name);
        openSubredditWithContext(context, subscription);
    }

    /**
     * Opens the post composer with the source submission and crosspost=true.
     */
    public static void openCrosspost(Context context, SubmissionModel submissionModel) {
        Intent intent = new Intent(context, PostActivity.class);
        intent.putExtra("submission", (Parcelable) submissionModel);
        intent.putExtra("crosspost", true);
        context.startActivity(intent);
    }

    /**
     * The subreddit extra is set only for a non-null subscription, so null opens an unscoped
     * composer.
     */
    public static void openPostForSubscription(Activity context, SubscriptionViewModel subscription) {
        Intent intent = new Intent(context, PostActivity.class);
        if (subscription != null) {
            intent.putExtra("subreddit", subscription);
        }
        context.startActivity(intent);
    }

    /**
     * Returns silently when the context or submission is null or the post has no flair text.
     */
    public static void searchFlairPosts(Context context, SubmissionModel submission) {
        if (context == null || submission == null || !submission.hasFlairText()) {
            return;
        }
        // Quotes the flair so multi-word values stay one term: flair text Game Day becomes
        // flair:"Game Day", scoped to the post's community by name.
        searchSubmissions(context, "flair:\"" + submission.getLinkFlairText() + "\"", new SubscriptionViewModel(submission.getCommunityName()));
    }

    /**
     * Opens comments from a full submission with the slide-in animation; openSubmissionComments is
     * the unanimated Context version.
     */
    public static void openCommentsWithSubmission(Activity context, SubmissionModel submissionModel) {
        Intent intent = new Intent(context, CommentsActivity.class);
        intent.putExtra("submission", (Parcelable) submissionModel);
        startActivityWithSlide(context, intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as an application
     * context, which Android otherwise rejects. Both link dispatchers use it.
     */
    public static void openCommentsBySubmissionId(Context context, String submissionId) {
        Intent intent = new Intent(context, CommentsActivity.class);
        intent.putExtra("submission_id", submissionId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Sends only comment_id; the comments screen has no submission id from this path.
     */
    public static void openCommentById(Context context, String commentId) {
        Intent intent = new Intent(context, CommentsActivity.class);
        intent.putExtra("comment_id", commentId);
        context.startActivity(intent);
    }

    /**
     * Passes the submission, comment, parent and path ids together so the comments screen can
     * place the comment in its thread.
     */
    public static void openCommentThread(Activity context, String submissionId, String commentId, String parentId, String commentPath) {
        Intent intent = new Intent(context, CommentsActivity.class);
        intent.putExtra("submission_id", submissionId);
        intent.putExtra("comment_id", commentId);
        intent.putExtra("parent_id", parentId);
        intent.putExtra("comment_path", commentPath);
        startActivityWithSlide(context, intent);
    }

    /**
     * Builds the PersonModel from id, name and karma, then opens the profile.
     */
    public static void openPersonDetails(Context context, String userId, String userName, int karma) {
        PersonModel person = new PersonModel(userId, userName, karma);
        openUserProfile(context, person);
    }

    /**
     * fullScreen picks CommentsIntentActivity instead of CommentsActivity. openResolvedObject
     * calls this with commentContext -1 and fullScreen true.
     */
    public static void openCommentContext(Context context, String submissionId, String commentId, int commentContext,
                                          boolean fullScreen) {
        Class<?> activity = fullScreen ? CommentsIntentActivity.class : CommentsActivity.class;
        Intent intent = new Intent(context, activity);
        intent.putExtra("submission_id", submissionId);
        intent.putExtra("comment_id", commentId);
        intent.putExtra("comment_context", commentContext);
        context.startActivity(intent);
    }

    /**
     * No animation here, so it works from any Context; showSubmissionOptions forwards here.
     */
    public static void openSubmissionComments(Context context, SubmissionModel submission) {
        Intent intent = new Intent(context, CommentsActivity.class);
        intent.putExtra("submission", (Parcelable) submission);
        context.startActivity(intent);
    }

    public static void openIndentActivity(Activity context) {
        Intent intent = new Intent(context, IndentActivity.class);
        context.startActivity(intent);
    }

    /**
     * Shared by the Activity-based comment openers. The 0 exit resource means the current screen
     * gets no exit animation.
     */
    private static void startActivityWithSlide(Activity context, Intent intent) {
        context.startActivity(intent);
        context.overridePendingTransition(2130772031, 0);
    }

    /**
     * Goes through createInboxIntent, so the animated open lands on whichever screen fits the
     * current instance.
     */
    public static void openInbox(Activity context) {
        Intent intent = ActivityLauncher.createInboxIntent(context);
        context.startActivity(intent);
        context.overridePendingTransition(2130772027, 2130772028);
    }

    /**
     * Piefed instances get NotificationsActivity and all others get InboxActivity. The compose
     * helpers and createNotificationsIntent all pass through here, so their extras reach the same
     * choice.
     */
    public static Intent createInboxIntent(Context context) {
        Class<?> activity = ServerList.isCurrentInstancePiefed() ? NotificationsActivity.class : InboxActivity.class;
        return new Intent(context, activity);
    }

    public static void openSubscriptions(Activity context) {
        Intent intent = new Intent(context, SubscriptionsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Adds target_subscription=true; openSubscriptions opens the same screen without it.
     */
    public static void openSubscriptionsTarget(Activity context) {
        Intent intent = new Intent(context, SubscriptionsActivity.class);
        intent.putExtra("target_subscription", true);
        context.startActivity(intent);
    }

    /**
     * Also reached through openDiscover.
     */
    public static void openCommunities(Activity context) {
        Intent intent = new Intent(context, CommunitiesActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(2130772031, 0);
    }

    public static void openBillingActivity(Context context) {
        Intent intent = new Intent(context, BillingActivity.class);
        context.startActivity(intent);
    }

    public static void openBillingPro(Context context) {
        Intent intent = new Intent(context, BillingProActivity.class);
        context.startActivity(intent);
    }

    /**
     * The isBpEnabled setting chooses between the two Play subscription pages; they differ only in
     * the query string of the target.
     */
    public static void openSubscriptionsPurchase(Context context) {
        boolean bpRedesign = SettingsUtils.getInstance().isBpEnabled();
        if (bpRedesign) {
            openPlayBoostSubscriptions(context);
            return;
        }

        openPlayAccountSubscriptions(context);
    }

    /**
     * These flags keep the store page out of the back stack and put it in its own task and
     * document.
     */
    private static void openPlayAccountSubscriptions(Context context) {
        String url = "https://play.google.com/store/account/subscriptions";
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(i);
        }
    }

    /**
     * Same launch and retry pattern as openPlayAccountSubscriptions, with the app's package name
     * appended to the query.
     */
    private static void openPlayBoostSubscriptions(Context context) {
        String url = "https://play.google.com/store/account/subscriptions?sku=YOUR_SUBSCRIPTION_SKU&package=" + context.getPackageName();
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(i);
        }
    }

    public static void openAppIcon(Context context) {
        Intent intent = new Intent(context, AppIconActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the subreddit named "friends" through the deprecated name-based path, with its
     * animation.
     */
    public static void openFriendsSubreddit(Activity context) {
        openSubredditByName(context, "friends");
    }

    public static void openImportantUsers(Context context) {
        Intent intent = new Intent(context, ImportantUsersActivity.class);
        context.startActivity(intent);
    }

    public static void openSavedViews(Context context) {
        Intent intent = new Intent(context, SavedViewsActivity.class);
        context.startActivity(intent);
    }

    /**
     * From Android 11 (API 30, VERSION_CODES.R) the Storage Access Framework folder screen is
     * used; older versions get FolderActivity.
     */
    public static void openFolders(Context context) {
        Class<?> className = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                ? FolderSAFActivity.class
                : FolderActivity.class;
        Intent intent = new Intent(context, className);
        context.startActivity(intent);
    }

    public static void openListMedia(Context context) {
        Intent intent = new Intent(context, ListMediaActivity.class);
        context.startActivity(intent);
    }

    public static void openSavedSorts(Context context) {
        Intent intent = new Intent(context, SavedSortsActivity.class);
        context.startActivity(intent);
    }

    public static void openLicenses(Context context) {
        Intent intent = new Intent(context, LicensesActivity.class);
        context.startActivity(intent);
    }

    public static void openModeration(Context context) {
        Intent intent = new Intent(context, ModerationActivity.class);
        context.startActivity(intent);
    }

    /**
     * A null url does nothing. Each matched step returns, so one link opens at most one screen.
     * The final API path returns at once and finishes later in a callback.
     */
    public static void handleUrl(Context context, String url) {
        // if URL is not null
        if (url != null) {
            // A string that does not parse as a URL, such as "/c/name" or "!name", leaves link
            // null. It skips the media and host steps and goes on to the prefix checks.
            URL link = null;
            try {
                link = new URL(url);
            } catch (MalformedURLException e) {
                // do nothing
            }
            if (link != null) {
                // MediaLinkResolver classifies the link from its host and full text. A throwaway
                // SubmissionModel carries that type, the media key, the domain and the url as
                // permalink, so the existing media openers can handle a bare link.
                MediaLinkResolver resolver = new MediaLinkResolver(link.getHost(), url);
                SubmissionModel submissionModel = new SubmissionModel();
                submissionModel.setDomain(link.getHost());
                submissionModel.setPermalink2(url);
                submissionModel.setPostType(resolver.getType());
                submissionModel.setMediaKey(resolver.getMediaId());

                // Each recognized post type goes to its gated opener, which falls back to
                // openExternalLink when its setting is off. For example, type 7 goes to
                // openGifSubmissionDefault, which is gated by the Streamable setting. Several
                // types (4, 5, 6, 10, 18) share the GIF-gated opener.
                switch (submissionModel.getPostType()) {
                    case 1:
                        openSubmissionGallery(context, submissionModel);
                        return;
                    case 2:
                        openYoutubeSubmission(context, submissionModel);
                        return;
                    case 3:
                        openImgurSubmissionDefault(context, submissionModel);
                        return;
                    case 4:
                    case 5:
                    case 6:
                    case 10:
                    case 18:
                        openSubmissionDefault(context, submissionModel);
                        return;
                    case 7:
                        openGifSubmissionDefault(context, submissionModel);
                        return;
                    case 8:
                        openVideoSubmissionDefault(context, submissionModel);
                        return;
                    case 14:
                        openXkcdGalleryDefault(context, submissionModel);
                        return;
                    case 15:
                        openMediaSubmissionDefault(context, submissionModel);
                        return;
                    case 16:
                        openExoVideoDefault(context, submissionModel);
                        return;
                    case 17:
                        openSubmissionMediaDefault(context, submissionModel);
                        return;
                    // Unrecognized types fall through to the link parsers below instead of
                    // returning.
                    default:
                        break;
                }
                // Same parser order as handleLemmyOrRedditLink: community, user, post, comment.
                // The first parser that yields a result wins. A known-host URL that none of them
                // matches continues to the checks below and usually ends at the API request.
                if (ServerList.isKnownHost(link.getHost())) {
                    Logger.log("Lemmy link");

                    CommunityLinkParser communityLinkParser = new CommunityLinkParser(url);
                    if (communityLinkParser.getSubscription() != null) {
                        openSubredditWithContext(context, communityLinkParser.getSubscription());
                        return;
                    }

                    UserLinkParser userLinkParser = new UserLinkParser(url);
                    if (!TextUtils.isEmpty(userLinkParser.getUsername())) {
                        openUserByName(context, userLinkParser.getUsername());
                        return;
                    }

                    PostLinkParser postLinkParser = new PostLinkParser(url);
                    // The parsers report -1 for "no id", so only a real id opens the comments
                    // screen.
                    if (postLinkParser.getPostId() != -1) {
                        openCommentsBySubmissionId(context, String.valueOf(postLinkParser.getPostId()));
                        return;
                    }

                    CommentLinkParser commentLinkParser = new CommentLinkParser(url);
                    if (commentLinkParser.getCommentId() != -1) {
                        openCommentById(context, String.valueOf(commentLinkParser.getCommentId()));
                        return;
                    }
                }
            }

            // Relative paths from rendered text. stripSlashes removes every slash, not only the
            // edges: "/c/news@host/" becomes "news@host", and parseHandle turns that into a
            // subscription.
            if (url.startsWith("/c/")) {
                String name = stripSlashes(url.substring(3));
                SubscriptionViewModel subscription = SubscriptionViewModel.parseHandle(name);

                openSubredditWithContext(context, subscription);
                return;
            }

            // Same stripping for users: "/u/alice/" opens the profile for "alice". An extra inner
            // slash would merge segments, so "/u/a/b" becomes "ab".
            if (url.startsWith("/u/")) {
                String username = stripSlashes(url.substring(3));
                openUserByName(context, username);
                return;
            }

            // "!" handles go to CommunityLinkParser. If it finds nothing, the code continues
            // instead of returning.
            if (url.startsWith("!")) {
                CommunityLinkParser communityLinkParser = new CommunityLinkParser(url);
                if (communityLinkParser.getSubscription() != null) {
                    openSubredditWithContext(context, communityLinkParser.getSubscription());
                    return;
                }
            }

            // "@" handles open the parsed PersonModel directly, not a name-only one, so any extra
            // fields the parser fills reach the profile.
            if (url.startsWith("@")) {
                UserLinkParser userLinkParser = new UserLinkParser(url);
                if (userLinkParser.getPerson() != null) {
                    openUserProfile(context, userLinkParser.getPerson());
                    return;
                }
            }

            // Fixed in-app links, matched by substring anywhere in the url, open the support,
            // premium billing and pro billing screens.
            if (url.contains("app.example/rocket")) {
                ActivityLauncher.openSupport(context);
                return;
            } else if (url.contains("app.example/premium")) {
                ActivityLauncher.openBillingActivity(context);
                return;
            } else if (url.contains("app.example/pro")) {
                ActivityLauncher.openBillingPro(context);
                return;
            }

            // A parsed URL on an unknown host is not sent to the API. openLinkFallback then fails
            // its host check and opens it externally. Unparseable strings and known hosts continue
            // to resolveObject.
            if (link != null && !ServerList.isKnownHost(link.getHost())) {
                openLinkFallback(context, url);
                return;
            }

            // try the API
            Map<String, String> params = new HashMap<>();
            // The server resolves the raw string passed as q. The request is enqueued, so
            // handleUrl has already returned when the callback runs.
            params.put("q", url);
            LemmyApi.getInstance().getService()
                    .resolveObject(params).enqueue(new Callback<ResolveObjectResponse>() {
                        @Override
                        public void onResponse(Call<ResolveObjectResponse> call, Response<ResolveObjectResponse> response) {
                            // Only a successful response with a body is routed; an HTTP error or
                            // an empty body falls through to openLinkFallback.
                            if (response.isSuccessful()) {
                                ResolveObjectResponse result = response.body();
                                if (result != null) {
                                    openResolvedObject(context, result, url);
                                    return;
                                }
                            }

                            ActivityLauncher.openLinkFallback(context, url);
                        }

                        // Network or conversion failures also end in openLinkFallback, so every
                        // path still opens something. openLinkFallback never calls handleUrl, so
                        // this cannot loop.
                        @Override
                        public void onFailure(Call<ResolveObjectResponse> call, Throwable throwable) {
                            ActivityLauncher.openLinkFallback(context, url);
                        }
                    });
        }
    }

    /**
     * Uses replace, so every slash is removed, then surrounding whitespace is trimmed.
     */
    private static String stripSlashes(String text) {
        return text.replace("/", "").trim();
    }

    /**
     * Tries the in-app parsers for known hosts first; anything they do not open goes through
     * openExternalLink with its domain exceptions and browser preference.
     */
    public static void openLinkFallback(Context context, String link) {
        if (!ActivityLauncher.tryOpenLink(context, link)) {
            ActivityLauncher.openExternalLink(context, link);
        }
    }

    /**
     * Checks post, community, person, then comment, and opens the first that is non-null. A
     * response with none of them sends the url to openLinkFallback.
     */
    private static void openResolvedObject(Context context, ResolveObjectResponse response, String url) {
        PostView post = response.getPost();
        CommunityView community = response.getCommunity();
        PersonView person = response.getPerson();
        CommentView comment = response.getComment();

        if (post != null) {
            openSubmissionComments(context, SubmissionModel.fromPostView(post));
            return;
        }

        if (community != null) {
            SubscriptionViewModel subscription = new SubscriptionViewModel(new SubredditModel(community));
            openSubredditWithContext(context, subscription);
            return;
        }

        if (person != null) {
            openUserProfile(context, new PersonModel(person));
            return;
        }

        if (comment != null) {
            // A resolved comment opens with its post id and comment id as strings, commentContext
            // -1 and fullScreen true, which picks CommentsIntentActivity.
            int postId = comment.getPost().getId();
            int commentId = comment.getComment().getId();
            openCommentContext(context, String.valueOf(postId), String.valueOf(commentId), -1, true);
            return;
        }

        openLinkFallback(context, url);
    }

    /**
     * Returns whatever handleLemmyOrRedditLink returns, with tryFetch=false.
     */
    public static boolean tryOpenLink(Context context, String link) {
        boolean handled = handleLemmyOrRedditLink(context, link, false);
        if (handled) {
            return true;
        }

        return false;
    }

    /**
     * Returns true only after starting a screen. Null, unparseable or unknown-host input returns
     * false without side effects, as does a known-host link that none of the four parsers match.
     */
    public static boolean handleLemmyOrRedditLink(final Context context, String url, boolean tryFetch) {
        // if URL is not null
        if (url != null) {
            URL link = null;
            try {
                link = new URL(url);
            } catch (MalformedURLException e) {
                // do nothing
            }
            // Only hosts in ServerList are parsed, so foreign links are never read as community or
            // user paths.
            if (link != null && ServerList.isKnownHost(link.getHost())) {
                Logger.log("Lemmy link");

                CommunityLinkParser communityLinkParser = new CommunityLinkParser(url);
                if (communityLinkParser.getSubscription() != null) {
                    openSubredditWithContext(context, communityLinkParser.getSubscription());
                    return true;
                }

                UserLinkParser userLinkParser = new UserLinkParser(url);
                if (!TextUtils.isEmpty(userLinkParser.getUsername())) {
                    openUserByName(context, userLinkParser.getUsername());
                    return true;
                }

                PostLinkParser postLinkParser = new PostLinkParser(url);
                if (postLinkParser.getPostId() != -1) {
                    openCommentsBySubmissionId(context, String.valueOf(postLinkParser.getPostId()));
                    return true;
                }

                CommentLinkParser commentLinkParser = new CommentLinkParser(url);
                if (commentLinkParser.getCommentId() != -1) {
                    openCommentById(context, String.valueOf(commentLinkParser.getCommentId()));
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Thin public entry to the in-app web view; openLinkByPreference reaches it when the browser
     * setting and the remote flag allow it.
     */
    public static void openWebViewLink(final Context context, String url) {
        openWebView(context, url);
    }

    /**
     * The toolbar color is always applied. The navigation and secondary toolbar colors match it
     * only when colored nav bars are on.
     */
    public static void openCustomTab(Context context, String link) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

        CustomTabColorSchemeParams.Builder colorBuilder = new CustomTabColorSchemeParams.Builder();
        int toolbarColor = ThemeUtils.getToolbarColor(context);
        colorBuilder.setToolbarColor(toolbarColor);
        boolean coloredNavBar = SettingsUtils.getInstance().isColoredNavBar();
        if (coloredNavBar) {
            colorBuilder.setNavigationBarColor(toolbarColor);
            colorBuilder.setSecondaryToolbarColor(toolbarColor);
        }
        builder.setDefaultColorSchemeParams(colorBuilder.build());

        // The light-theme setting alone decides which color scheme constant is passed to the tab.
        boolean themeModeColors = SettingsUtils.getInstance().isThemeModeLight();
        builder.setColorScheme(themeModeColors ? 1 : 2);

        // Shows the page title in the tab's toolbar, and the next call sets the tab's share state.
        builder.setShowTitle(true);

        builder.setShareState(1);

        // animations
        builder.setStartAnimations(context, 2130772031, 2130772034);
        // Start animations play when the tab opens and exit animations when it closes; each pair
        // is an enter and an exit animation resource.
        builder.setExitAnimations(context, 2130772030, 2130772035);

        // launchUrl receives the context cast to Activity. When reached from openExternalLink, a
        // failure here is caught there and shown as a toast.
        builder.build().launchUrl((Activity) context, Uri.parse(link));
    }

    private static void openLinkByPreference(Context context, String url) {
        // The url is normalized once, so every browser branch receives the same string.
        url = AppUtils.normalizeUrl(url);
        int linkBrowser = SettingsUtils.getInstance().getBrowserInt();
        // A browser setting of 0 opens a custom tab, 1 opens the web view when the remote flag
        // allows it and a custom tab otherwise, and 2 uses the system handler. Any other value
        // opens nothing and raises no error.
        switch (linkBrowser) {
            case 0:
                openCustomTab(context, url);
                break;
            case 1:
                if (RemoteConfig.isInternalBrowserEnabled()) {
                    openWebViewLink(context, url);
                } else {
                    openCustomTab(context, url);
                }
                break;
            case 2:
                openUriExternally(context, Uri.parse(url));
                break;
            default:
                break;
        }
    }

    /**
     * Animations are overridden only when the context is an Activity. WebViewActivity.createIntent
     * builds the intent for the url.
     */
    private static void openWebView(Context context, String url) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(2130772030, 2130772035);
        }

        context.startActivity(WebViewActivity.createIntent(context, url));
    }

    /**
     * Tries the market scheme first, with the same isolation flags as the subscription pages. If
     * no store app handles it, opens the web listing for the same package without flags.
     */
    public static void openPlayStoreListing(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    /**
     * String.replace substitutes every "[url]" occurrence with the raw url, without encoding. A
     * template of "view [url]" with "abc" becomes "view abc". A template without the marker is
     * launched unchanged.
     */
    public static void openUrlTemplate(Context context, String template, String url) {
        String targetUrl = template.replace("[url]", url);
        Uri uri = Uri.parse(targetUrl);
        Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(myIntent);
    }

    /**
     * Alias that returns the Imgur gallery intent.
     */
    public static Intent createGalleryIntent(Context context, SubmissionModel submissionModel, boolean isComment) {
        return createImgurGalleryIntent(context, submissionModel, isComment);
    }

    /**
     * Alias for createInboxIntent, so it follows the same Piefed check.
     */
    public static Intent createNotificationsIntent(Context context) {
        return createInboxIntent(context);
    }

    /**
     * Alias that keeps the isLinkImage gate.
     */
    public static void openImageChecked(Context context, SubmissionModel submissionModel, boolean isComment) {
        openSubmissionGalleryChecked(context, submissionModel, isComment);
    }

    /**
     * Alias for the Reddit gallery with the caller's position and grid flag, with no settings
     * gate.
     */
    public static void openMediaPosition(Context context, SubmissionModel submissionModel, boolean isComment, int position, boolean openGrid) {
        startRedditGallery(context, submissionModel, isComment, position, openGrid);
    }

    /**
     * Goes through the deprecated name-based Context path, so no animation is applied.
     */
    public static void openCommunity(Context context, String name) {
        openSubredditByNameContext(context, name);
    }

    public static void openCommunitySidebar(Context context, SubmissionModel submission) {
        openSidebarForSubmissionContext(context, submission);
    }

    /**
     * Activity alias for the deprecated name-based opener, with its animation.
     */
    public static void openSubreddit(Activity context, String name) {
        openSubredditByName(context, name);
    }

    /**
     * Unscoped generic search: the null subscription means no subscription extra.
     */
    public static void openSearch(Context context, String term) {
        openGenericSearch(context, term, null);
    }

    /**
     * Opens the communities list with its slide animation.
     */
    public static void openDiscover(Activity context) {
        openCommunities(context);
    }

    public static void openMultireddits(Activity context) {
        openSubscriptions(context);
    }

    /**
     * Opens the moderation screen; nothing from a sidebar is passed.
     */
    public static void openFromSidebar(Activity context) {
        openModeration(context);
    }

    /**
     * Opens the voters of the post or comment (the "View votes" entry), as openVotes does.
     */
    public static void openModLog(Context context, boolean isSubmission, String id) {
        openVotes(context, isSubmission, id);
    }

    public static void openFilterSettings(Context context) {
        openFiltersSettings(context);
    }

    public static void openSyncSettings(Activity context) {
        openSynccit(context);
    }

    public static void openSupportPage(Activity context) {
        openSupport(context);
    }

    public static void openRemoveAds(Activity context) {
        openBillingActivity(context);
    }

    public static void openRateApp(Activity context) {
        openPlayStoreListing(context);
    }

    public static void startReauthentication(Activity context) {
        openAccountForResult(context);
    }

    /**
     * Opens the comments screen for the submission; no options menu is built here.
     */
    public static void showSubmissionOptions(Context context, SubmissionModel submission) {
        openSubmissionComments(context, submission);
    }

    /**
     * Both openUrl and openOptionLink run the full handleUrl dispatch, including the asynchronous
     * API fallback.
     */
    public static void openUrl(Context context, String url) {
        handleUrl(context, url);
    }

    public static void openOptionLink(Context context, String link) {
        handleUrl(context, link);
    }

    /**
     * Skips handleUrl, so media resolution and instance parsing never run; only domain exceptions
     * and the browser preference apply.
     */
    public static void openWebPage(Activity context, String url) {
        openExternalLink(context, url);
    }

    /**
     * Goes straight to the system handler, bypassing domain exceptions, the browser preference and
     * URL normalization.
     */
    public static void openLinkExternally(Context context, String link) {
        openUriExternally(context, Uri.parse(link));
    }
}
