/*
 * Wraps the app's default SharedPreferences in a process-wide singleton whose typed getters and
 * setters read and write values by string key, most of them with a built-in default, and adds
 * public static fields that other code reads and toggles as shared session state.
 * initialize(context) must run once before getInstance(), which throws IllegalStateException until
 * then, and every instance method goes through getPreferences(). Several getters turn a stored
 * numeric string into an enum, a time period or a folder by chained comparisons. Colour,
 * theme-name and toolbar keys gain a "_night" suffix whenever the stored theme mode is not 0. The
 * private SettingsBackup class copies most settings, plus per-subscription views and sorts, user
 * tags and saved themes, into JSON through Gson for exportSettings, and importSettings writes back
 * each value the JSON carries.
 */
package app.settings;

import app.config.RemoteConfig;
import app.data.ModelStore;
import app.util.ConnectionPolicy;
import app.util.MenuOptionMapper;
import app.util.SortOption;
import app.util.ThemeUtils;
import app.util.TypefaceCache;
import app.util.UserTagStore;
import app.util.ViewPerSubscription;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.liuguangqiang.swipeback.SwipeBackLayout;
import com.melvevo.lemmy.datatypes.enums.CommentSortType;
import com.melvevo.reddit.aa.Theme;
import com.melvevo.reddit.models.synccit.SynccitData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.dean.jraw.paginators.SubmissionSearchPaginator;
import net.dean.jraw.paginators.TimePeriod;

public class SettingsUtils {
    public static String prefixText = "";
    public static boolean isConnectionFast = false;
    public static boolean isFavoritesFlag = false;
    /**
     * In-memory copies of the six stored filter lists. They stay empty until loadFilterLists
     * replaces each one with a fresh sorted list read from preferences. addFilter and
     * saveStringList change only the stored sets, so a caller must run loadFilterLists again
     * before these lists show a new entry.
     */
    public static List<String> subredditFilters = new ArrayList<>();
    public static List<String> domainFilters = new ArrayList<>();
    public static List<String> usernameFilters = new ArrayList<>();
    public static List<String> instanceFilters = new ArrayList<>();
    public static List<String> keywordFilters = new ArrayList<>();
    public static List<String> flairFilters = new ArrayList<>();
    /**
     * Assigned once by initialize and never cleared afterwards; getInstance throws while it is
     * still null.
     */
    private static SettingsUtils instance = null;
    /**
     * The default SharedPreferences of the context passed to initialize. Every instance getter and
     * setter reads or writes through this one object, and SettingsBackup reaches it again through
     * getInstance().
     */
    private SharedPreferences preferences;
    public static boolean isNightTheme = false;
    public static boolean isCompactMode = false;
    /**
     * Session toggles for which kinds of post are shown. They start false, resetMediaFilters turns
     * all of them on and takes nsfwEnabled from pref_nsfw, the static getters and instance setters
     * below read and assign them directly, and saveMediaFilters is the only method here that
     * copies them into preferences.
     */
    public static boolean nsfwEnabled = false;
    public static boolean videoEnabled = false;
    public static boolean imageEnabled = false;
    public static boolean albumEnabled = false;
    public static boolean linkEnabled = false;
    public static boolean selfEnabled = false;
    public static boolean gifEnabled = false;
    /**
     * This static field is separate from the instance method isAdsEnabled(), which asks
     * RemoteConfig and the pro and remove-ads flags; nothing in this class assigns the field or
     * links the two.
     */
    public static boolean isAdsEnabled = false;
    public static boolean isCommentsEnabled = false;
    public static boolean isDrawerEnabled = false;
    /**
     * Raised by the preference screens when a change needs the screens built from it redone.
     * navigationChanged is the drawer's: BaseDrawerActivity recreates while it is set.
     */
    public static boolean navigationChanged = false;
    /**
     * Like navigationChanged, these are plain static flags that this class never resets: each one
     * stays set until some caller assigns false to it.
     */
    public static boolean layoutChanged = false;
    public static boolean recreateNeeded = false;
    public static boolean fontSizeChanged = false;
    public static boolean commentsChanged = false;
    public static boolean nsfwChanged = false;
    public static boolean postsChanged = false;

    /**
     * Requires initialize to have run first; there is no lazy creation here, because building the
     * instance needs a Context that this method does not have.
     */
    public static SettingsUtils getInstance() {
        if(instance == null) {
            throw new IllegalStateException("SettingsUtils is not initialized, call initialize(applicationContext) static method first");
        }
        return instance;
    }

    /**
     * Reads pref_default_post_sorting as an int, 1 when unset, and hands it to
     * SortOption.fromValue; the stored value is an index, and setDefaultPostSorting writes the
     * same key.
     */
    public SortOption getPostSort() {
        int index = getDefaultPostSorting();
        return SortOption.fromValue(index);
    }

    /**
     * Returns true on every call; no preference key backs it.
     */
    public boolean isMediaAlwaysAllowed() {
        return true;
    }

    public boolean isFavoritesOnTop() {
        return getPreferences().getBoolean("pref_favorites_on_top", true);
    }

    public boolean isPullToBackEnabled() {
        return getPreferences().getBoolean("pref_swipe_back", true);
    }

    public boolean isHeaderShowDescription() {
        return getPreferences().getBoolean("pref_header_show_description", true);
    }

    public boolean isDrawerShowHome() {
        return getPreferences().getBoolean("pref_drawer_show_home", true);
    }

    public boolean isBottomNavigation() {
        return getPreferences().getBoolean("pref_bottom_navigation", true);
    }

    public boolean isBottomNavigationHideOnScroll() {
        return getPreferences().getBoolean("pref_bottom_navigation_hide_on_scroll", false);
    }

    /**
     * Despite its name this reads pref_drawer_show_subscribed, and SettingsBackup exports that key
     * as drawerShowSubscribed through this getter.
     */
    public boolean isDrawerShowLatest() {
        return getPreferences().getBoolean("pref_drawer_show_subscribed", false);
    }

    public boolean isDrawerShowLocal() {
        return getPreferences().getBoolean("pref_drawer_show_local", true);
    }

    public boolean isDrawerShowPopular() {
        return getPreferences().getBoolean("pref_drawer_show_popular", true);
    }

    public boolean isDrawerShowAll() {
        return getPreferences().getBoolean("pref_drawer_show_all", true);
    }

    public boolean isDrawerShowSaved() {
        return getPreferences().getBoolean("pref_drawer_show_saved", true);
    }

    public boolean isDrawerShowExplore() {
        return getPreferences().getBoolean("pref_drawer_show_explore", true);
    }

    public boolean isDrawerShowHistory() {
        return getPreferences().getBoolean("pref_drawer_show_history", false);
    }

    public boolean isDrawerShowFriends() {
        return getPreferences().getBoolean("pref_drawer_show_friends", false);
    }

    public boolean isDrawerShowProfile() {
        return getPreferences().getBoolean("pref_drawer_show_profile", true);
    }

    public boolean isDrawerShowInbox() {
        return getPreferences().getBoolean("pref_drawer_show_inbox", true);
    }

    public boolean isDrawerShowModQueue() {
        return getPreferences().getBoolean("pref_drawer_show_mod", true);
    }

    /**
     * isDrawerShowDrafts and isDrawerShowGoToUser return false on every call. SettingsBackup still
     * exports their results and imports pref_drawer_show_drafts and pref_drawer_show_go_to_user,
     * so an imported value is stored but never read back through these methods.
     */
    public boolean isDrawerShowDrafts() {
        return false;
    }

    public boolean isDrawerShowSearchGeneric() {
        return getPreferences().getBoolean("pref_drawer_show_search_generic", false);
    }

    /**
     * The three deprecated search entries are still read here and still carried both ways by
     * SettingsBackup, so dropping a key changes what export and import hold.
     */
    @Deprecated
    public boolean isDrawerShowSearch() {
        return getPreferences().getBoolean("pref_drawer_show_search", true);
    }

    @Deprecated
    public boolean isDrawerShowSearchSubreddits() {
        return getPreferences().getBoolean("pref_drawer_show_search_subreddits", false);
    }

    @Deprecated
    public boolean isDrawerShowSearchPosts() {
        return getPreferences().getBoolean("pref_drawer_show_search_posts", false);
    }

    public boolean isDrawerShowGoTo() {
        return getPreferences().getBoolean("pref_drawer_show_go_to", false);
    }

    public boolean isDrawerShowGoToSubreddit() {
        return getPreferences().getBoolean("pref_drawer_show_go_to_subreddit", false);
    }

    public boolean isDrawerShowGoToUser() {
        return false;
    }

    public boolean isDrawerShowTrending() {
        return getPreferences().getBoolean("pref_drawer_show_trending", false);
    }

    public boolean isDrawerShowCommunities() {
        return getPreferences().getBoolean("pref_drawer_show_communities", true);
    }

    public boolean isDrawerShowFeed() {
        return getPreferences().getBoolean("pref_drawer_show_feed", false);
    }

    public boolean isDrawerShowSync() {
        return getPreferences().getBoolean("pref_drawer_show_sync", false);
    }

    public boolean isDrawerShowMultireddits() {
        return getPreferences().getBoolean("pref_drawer_show_multireddits", false);
    }

    public boolean isDrawerShowSubredditSwitch() {
        return getPreferences().getBoolean("pref_drawer_show_subreddit_switch", false);
    }

    /**
     * Defaults to true, unlike isDrawerShowBlurSwitch further down, which reads the different key
     * pref_drawer_show_blur_switch and defaults to false.
     */
    public boolean isDrawerShowNsfwBlurSwitch() {
        return getPreferences().getBoolean("pref_drawer_show_nsfw_blur_switch", true);
    }

    /**
     * The blur switch only means something while NSFW posts can show, the same test the drawer
     * settings screen uses for it.
     */
    public boolean isNsfwBlurAvailable() {
        return isOver18() || isNsfwPref();
    }

    public boolean isDrawerShowNightMode() {
        return getPreferences().getBoolean("pref_drawer_show_night_mode", false);
    }

    public boolean isDrawerShowNsfwSwitch() {
        return getPreferences().getBoolean("pref_drawer_show_nsfw_switch", false);
    }

    /**
     * pref_drawer_show_blur_switch is one of the few drawer keys with a setter in this class; the
     * other drawer visibility keys change only through preference screens or an import.
     */
    public boolean isDrawerShowBlurSwitch() {
        return getPreferences().getBoolean("pref_drawer_show_blur_switch", false);
    }

    public void setDrawerShowBlurSwitch(boolean enabled) {
        getPreferences().edit().putBoolean("pref_drawer_show_blur_switch", enabled).apply();
    }

    public boolean isDrawerShowSettings() {
        return getPreferences().getBoolean("pref_drawer_show_settings", true);
    }

    /**
     * Reads pref_drawer_sticky_settings, and SettingsBackup exports that key as
     * drawerStickySettings through this getter.
     */
    public boolean isThemeItemSticky() {
        return getPreferences().getBoolean("pref_drawer_sticky_settings", false);
    }

    public boolean isAccountsShowAvatar() {
        return getPreferences().getBoolean("pref_accounts_show_avatar", true);
    }

    public boolean isAccountsShowUsername() {
        return getPreferences().getBoolean("pref_accounts_show_username", true);
    }

    public boolean isDrawerEnd() {
        return getPreferences().getBoolean("pref_drawer_end", false);
    }

    public boolean isSubscriptionsDrawer() {
        return getPreferences().getBoolean("pref_subscriptions_drawer", true);
    }

    public boolean isSubscriptionsDrawerShowIcon() {
        return getPreferences().getBoolean("pref_subscriptions_drawer_show_icon", true);
    }

    public boolean isSubscriptionsOnlyCasual() {
        return getPreferences().getBoolean("pref_subscriptions_only_casual", false);
    }

    public boolean isSubscriptionsKeyboard() {
        return getPreferences().getBoolean("pref_subscriptions_keyboard", false);
    }

    public boolean isSubscriptionsTop() {
        return getPreferences().getBoolean("pref_subscriptions_top", false);
    }

    public boolean isSplitScreen() {
        return getPreferences().getBoolean("pref_split_screen", true);
    }

    /**
     * Both percentages are stored as ints, 80 and 35 when unset. Nothing here clamps them to
     * 0..100, and an import writes whatever integer the backup holds.
     */
    public int getSwipeSensitivity() {
        return getPreferences().getInt("pref_swipe_sensitivity_percentage", 80);
    }

    public int getSwipeThreshold() {
        return getPreferences().getInt("pref_swipe_threshold_percentage", 35);
    }

    /**
     * Returns true on every call; no key backs it.
     */
    public boolean isAlwaysAllowed() {
        return true;
    }

    public boolean isCommentsButtonSave() {
        return getPreferences().getBoolean("pref_comments_button_save", true);
    }

    public boolean isCommentsButtonCollapse() {
        return getPreferences().getBoolean("pref_comments_button_collapse", false);
    }

    /**
     * True for any stored parent-button index other than 0. The index is kept as a string and
     * parsed by getCommentsButtonParentInt, so a non-numeric stored value makes this throw
     * NumberFormatException.
     */
    public boolean hasCommentsButtonParent() {
        return getCommentsButtonParentInt() != 0;
    }

    public boolean isCommentsButtonsCollapseAfterAction() {
        return getPreferences().getBoolean("pref_comments_buttons_collapse_after_action", false);
    }

    public boolean isCommentsButtons() {
        return getPreferences().getBoolean("pref_comments_buttons", false);
    }

    public boolean isCommentsClick() {
        return getPreferences().getBoolean("pref_comments_click", false);
    }

    public boolean isCommentsFullCollapse() {
        return getPreferences().getBoolean("pref_comments_full_collapse", true);
    }

    public boolean isCollapseThreadsOnLoad() {
        return getPreferences().getBoolean("pref_comments_load_collapsed", false);
    }

    public boolean isCommentsHighlightNew() {
        return getPreferences().getBoolean("pref_comments_highlight_new_comments", true);
    }

    public boolean isCommentsHighlightMine() {
        return getPreferences().getBoolean("pref_comments_highlight_mine", true);
    }

    public boolean isCommentsClickableUsername() {
        return getPreferences().getBoolean("pref_comments_clickable_username", true);
    }

    public boolean isCommentsAnimation() {
        return getPreferences().getBoolean("pref_comments_animation", true);
    }

    public boolean isCommentsCollapseAutomoderator() {
        return getPreferences().getBoolean("pref_comments_collapse_automoderator", false);
    }

    public boolean isCommentsCollapseCollapsed() {
        return getPreferences().getBoolean("pref_comments_collapse_collapsed", false);
    }

    public boolean isCommentsUserFlair() {
        return getPreferences().getBoolean("pref_comments_user_flair", true);
    }

    public boolean isUserFlairColors() {
        return getPreferences().getBoolean("pref_user_flair_colors", false);
    }

    public boolean isUserFlairEmojis() {
        return getPreferences().getBoolean("pref_user_flair_emojis", true);
    }

    public boolean isCommentsFloatingButton() {
        return getPreferences().getBoolean("pref_comments_floating_button", true);
    }

    public boolean isCommentsShowAvatar() {
        return getPreferences().getBoolean("pref_comments_show_avatar", false);
    }

    /**
     * Navigation mode 0 counts as the default. The string from pref_comments_default_navigation is
     * parsed first, so "0" when unset gives true, and a non-numeric value throws
     * NumberFormatException.
     */
    public boolean isDefaultNavigation() {
        return getCommentsNavigationInt() == 0;
    }

    public boolean isCommentsNavigationBar() {
        return getPreferences().getBoolean("pref_comments_navigation_bar", false);
    }

    public boolean isCommentsVolumeScroll() {
        return getPreferences().getBoolean("pref_comments_volume_scroll", false);
    }

    public boolean isSmoothScroll() {
        return getPreferences().getBoolean("pref_comments_scroll_animation", false);
    }

    /**
     * None of the keys read from isCollapseParentOnHide down to isCompactGallery is carried by
     * SettingsBackup, so export and import leave them unchanged; several of them concern cards and
     * previews even though they sit under pref_comments_ keys.
     */
    public boolean isCollapseParentOnHide() {
        return getPreferences().getBoolean("pref_comments_collapse_parent_on_hide", false);
    }

    public boolean isCondensedComments() {
        return getPreferences().getBoolean("pref_comments_condensed", false);
    }

    public boolean isJumpToNewComments() {
        return getPreferences().getBoolean("pref_comments_jump_to_new", false);
    }

    public boolean isReloadComments() {
        return getPreferences().getBoolean("pref_comments_reload", false);
    }

    public boolean isReplyInActivity() {
        return getPreferences().getBoolean("pref_comments_reply_in_activity", false);
    }

    public boolean isCardLayout() {
        return getPreferences().getBoolean("pref_comments_card_layout", false);
    }

    public boolean isShowThumbnails() {
        return getPreferences().getBoolean("pref_comments_show_thumbnails", true);
    }

    public boolean isLargeCards() {
        return getPreferences().getBoolean("pref_comments_large_cards", false);
    }

    public boolean isTrackVisits() {
        return getPreferences().getBoolean("pref_comments_track_visits", true);
    }

    public boolean isCommentsLargePreview() {
        return getPreferences().getBoolean("pref_comments_large_preview", true);
    }

    public boolean isCommentsBlurPreview() {
        return getPreferences().getBoolean("pref_comments_blur_preview", false);
    }

    public boolean isGalleryPreview() {
        return getPreferences().getBoolean("pref_comments_gallery_preview", true);
    }

    public boolean isGalleryInline() {
        return getPreferences().getBoolean("pref_comments_gallery_inline", false);
    }

    public boolean isCompactGallery() {
        return getPreferences().getBoolean("pref_comments_compact_gallery", false);
    }

    /**
     * Two panes need the split screen setting as well as a tablet layout.
     */
    public boolean isDualPane() {
        return isSplitScreen();
    }

    /**
     * The hidden state of the search dialog is the one comments flag in this group with a setter;
     * it is written with apply(), so reads on this object see it at once while the disk write
     * happens later.
     */
    public void setSearchDialogHidden(boolean hidden) {
        getPreferences().edit().putBoolean("pref_comments_search_dialog_hidden", hidden).apply();
    }

    public boolean isSearchDialogHidden() {
        return getPreferences().getBoolean("pref_comments_search_dialog_hidden", false);
    }

    public boolean isClickableAwardsComments() {
        return getPreferences().getBoolean("pref_clickable_awards_comments", true);
    }

    public boolean isCheckMessagesEnabled() {
        return getPreferences().getBoolean("pref_check_messages", true);
    }

    public boolean isCheckModmailEnabled() {
        return getPreferences().getBoolean("pref_check_modmail", true);
    }

    public boolean isMessagesOutsideAllowed() {
        return true;
    }

    public boolean isCheckMessagesPush() {
        return getPreferences().getBoolean("pref_check_messages_push", false);
    }

    public boolean isCheckMessagesPushClear() {
        return getPreferences().getBoolean("pref_check_messages_push_clear", true);
    }

    /**
     * The interval is stored as a string, "60" when unset, and setCheckMessagesInterval writes any
     * string without checking it.
     */
    public String getCheckMessagesInterval() {
        return getPreferences().getString("pref_check_messages_interval", "60");
    }

    /**
     * Parses the stored interval with Integer.valueOf and unboxes it, so "60" becomes 60; a
     * non-numeric value throws NumberFormatException.
     */
    public int getCheckMessagesIntervalInt() {
        return Integer.valueOf(getCheckMessagesInterval());
    }

    public String getMessagesRingtone() {
        return getPreferences().getString("pref_messages_ringtone", "content://settings/system/notification_sound");
    }

    public boolean isSearchPostsAdvanced() {
        return getPreferences().getBoolean("pref_search_posts_advanced", false);
    }

    /**
     * The default follows pref_nsfw, so until pref_search_include_over_18 has been written,
     * turning NSFW on also turns this on; once setSearchIncludeOver18 has stored a value,
     * pref_nsfw no longer affects it.
     */
    public boolean isSearchIncludeOver18() {
        return getPreferences().getBoolean("pref_search_include_over_18", isNsfwPref());
    }

    public boolean isSearchHistorySave() {
        return getPreferences().getBoolean("pref_search_history_save", true);
    }

    public boolean isSearchShowTrending() {
        return getPreferences().getBoolean("pref_search_show_trending", true);
    }

    public boolean isSearchShowTrendingSearches() {
        return getPreferences().getBoolean("pref_search_show_trending_searches", false);
    }

    public boolean isRandomSearchShown() {
        return false;
    }

    public boolean isRandomSearchNsfwShown() {
        return false;
    }

    public void addSubredditFilter(String filter) {
        addFilter("pref_filter_subreddit", filter);
    }

    public void addDomainFilter(String filter) {
        addFilter("pref_filter_domain", filter);
    }

    public void addUsernameFilter(String filter) {
        addFilter("pref_filter_username", filter);
    }

    public void addInstanceFilter(String filter) {
        addFilter("pref_filter_instance", filter);
    }

    public void addFlairFilter(String filter) {
        addFilter("pref_filter_flair", filter);
    }

    /**
     * Loads the stored set as a sorted list and, only when the exact string is missing (the check
     * is case-sensitive, so "Foo" and "foo" both count), adds it and writes the whole set back.
     * The insert at index 0 does not last: saveStringList turns the list into a HashSet and
     * getStringList sorts case-insensitively on the next read, so adding "b" to {"a","c"} reads
     * back as [a, b, c]. The static lists are not touched.
     */
    public void addFilter(String type, String filter) {
        List<String> filters = getStringList(type);
        if (!filters.contains(filter)) {
            filters.add(0, filter);
            saveStringList(type, filters);
        }
    }

    /**
     * Each filter getter returns a fresh sorted copy, so changing the returned list has no effect
     * on storage unless it is passed to saveStringList.
     */
    public List<String> getSubredditFilters() {
        return getStringList("pref_filter_subreddit");
    }

    public List<String> getDomainFilters() {
        return getStringList("pref_filter_domain");
    }

    public List<String> getUsernameFilters() {
        return getStringList("pref_filter_username");
    }

    public List<String> getInstanceFilters() {
        return getStringList("pref_filter_instance");
    }

    public List<String> getKeywordFilters() {
        return getStringList("pref_filter_keyword");
    }

    public List<String> getFlairFilters() {
        return getStringList("pref_filter_flair");
    }

    /**
     * Both stored flags must agree: audio enabled (true when unset) and not started muted (false
     * when unset). With neither key written this returns true.
     */
    public boolean shouldPlayVideoAudio() {
        return !isVideoAudioStartMuted() && isVideoAudioEnabled();
    }

    /**
     * These static getters return the session fields, not preferences, so they reflect
     * resetMediaFilters and the setters below, not pref_image and its sibling keys.
     */
    public static boolean isAlbumEnabled() {
        return albumEnabled;
    }

    public static boolean isGifEnabled() {
        return gifEnabled;
    }

    public static boolean isImageEnabled() {
        return imageEnabled;
    }

    public static boolean isLinkEnabled() {
        return linkEnabled;
    }

    public static boolean isNsfwEnabled() {
        return nsfwEnabled;
    }

    public static boolean isSelfEnabled() {
        return selfEnabled;
    }

    public static boolean isVideoEnabled() {
        return videoEnabled;
    }

    /**
     * API level 26 is Android 8.0; isColoredNavBar uses this test as its default.
     */
    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= 26;
    }

    /**
     * These instance setters assign the static toggles only; nothing reaches preferences until
     * saveMediaFilters runs.
     */
    public void setAlbumEnabled(boolean albumEnabled) {
        SettingsUtils.albumEnabled = albumEnabled;
    }

    public void setGifEnabled(boolean gifEnabled) {
        SettingsUtils.gifEnabled = gifEnabled;
    }

    public void setImageEnabled(boolean imageEnabled) {
        SettingsUtils.imageEnabled = imageEnabled;
    }

    public void setLinkEnabled(boolean linkEnabled) {
        SettingsUtils.linkEnabled = linkEnabled;
    }

    public void setNsfwEnabled(boolean nsfwEnabled) {
        SettingsUtils.nsfwEnabled = nsfwEnabled;
    }

    public void setSelfEnabled(boolean selfEnabled) {
        SettingsUtils.selfEnabled = selfEnabled;
    }

    public void setVideoEnabled(boolean videoEnabled) {
        SettingsUtils.videoEnabled = videoEnabled;
    }

    public boolean isInfoColorIndicators() {
        return getPreferences().getBoolean("pref_info_color_indicators", true);
    }

    public boolean isInfoUsername() {
        return getPreferences().getBoolean("pref_info_username", true);
    }

    public boolean isInfoPostFlair() {
        return getPreferences().getBoolean("pref_info_post_flair", true);
    }

    public boolean isFlairColors() {
        return getPreferences().getBoolean("pref_flair_colors", true);
    }

    public boolean isFlairEmojis() {
        return getPreferences().getBoolean("pref_flair_emojis", true);
    }

    public boolean isFlairClickable() {
        return getPreferences().getBoolean("pref_flair_clickable", true);
    }

    /**
     * Returns false on every call, and SettingsBackup exports that constant as
     * pref_info_post_upvote_percentage.
     */
    public boolean isInfoPostUpvotePercentage() {
        return false;
    }

    public boolean isPostsFloatingButton() {
        return getPreferences().getBoolean("pref_posts_floating_button", true);
    }

    public boolean isInfoPostSelfImage() {
        return getPreferences().getBoolean("pref_info_post_self_image", true);
    }

    public boolean isInfoPostShortenScore() {
        return getPreferences().getBoolean("pref_info_post_shorten_score", true);
    }

    public boolean isInfoPostViewCount() {
        return getPreferences().getBoolean("pref_info_post_view_count", true);
    }

    public boolean isPostClickableSubreddit() {
        return getPreferences().getBoolean("pref_post_clickable_subreddit", true);
    }

    public boolean isPostClickableUsername() {
        return getPreferences().getBoolean("pref_post_clickable_username", true);
    }

    public boolean isPostShowShareButton() {
        return getPreferences().getBoolean("pref_post_show_share_button", false);
    }

    public boolean isPostShowCommentsButton() {
        return getPreferences().getBoolean("pref_post_show_comments_button", true);
    }

    public boolean isPostShowOpenButton() {
        return getPreferences().getBoolean("pref_post_show_open_button", true);
    }

    public boolean isUpvoteOnSave() {
        return getPreferences().getBoolean("pref_upvote_on_save", false);
    }

    public boolean isEmbeddedImages() {
        return getPreferences().getBoolean("pref_embedded_images", true);
    }

    /**
     * isHistorySaveEnabled, isRecentPostsSave, isRecentPostsSaveNsfw and isSuggestedCommentSorting
     * all return false on every call; SettingsBackup still exports and imports their keys, so an
     * imported true is stored but these methods keep returning false.
     */
    public boolean isHistorySaveEnabled() {
        return false;
    }

    public boolean isRecentPostsSave() {
        return false;
    }

    public boolean isRecentPostsSaveNsfw() {
        return false;
    }

    public boolean isSuggestedCommentSorting() {
        return false;
    }

    public boolean isShowSubredditHeader() {
        return getPreferences().getBoolean("pref_show_subreddit_header", true);
    }

    public boolean isShowSubredditPrefix() {
        return false;
    }

    /**
     * When pref_colored_nav_bar is unset, the default is true on API 26 and above and false below,
     * so the same unset key reads differently across devices.
     */
    public boolean isColoredNavBar() {
        return getPreferences().getBoolean("pref_colored_nav_bar", isOreoOrLater());
    }

    public boolean isColoredStatusBar() {
        return getPreferences().getBoolean("pref_colored_status_bar", true);
    }

    public boolean isDynamicColors() {
        return getPreferences().getBoolean("pref_dynamic_colors", false);
    }

    public void setDynamicColors(boolean enabled) {
        getPreferences().edit().putBoolean("pref_dynamic_colors", enabled).apply();
    }

    public boolean isHideReadPermanently() {
        return false;
    }

    public boolean isLeftHanded() {
        return getPreferences().getBoolean("pref_left_handed", false);
    }

    public boolean isLockSidebar() {
        return false;
    }

    /**
     * pref_ra and pref_bp feed canUseSystemFeature, isSupporter and getResolvedThemeIndex; either
     * flag set to true turns the system feature off, and pref_bp also keeps dynamic themes from
     * being normalised.
     */
    public boolean isRaEnabled() {
        return getPreferences().getBoolean("pref_ra", false);
    }

    public void setRaEnabled(boolean switchedToRa) {
        getPreferences().edit().putBoolean("pref_ra", switchedToRa).apply();
    }

    public boolean isBpEnabled() {
        return getPreferences().getBoolean("pref_bp", false);
    }

    public void setBpEnabled(boolean enabled) {
        getPreferences().edit().putBoolean("pref_bp", enabled).apply();
    }

    public boolean isAdvancedEditorAvailable() {
        return true;
    }

    public boolean isDraftsEnabled() {
        return getPreferences().getBoolean("pref_drafts", true);
    }

    public boolean isSendFloatingButton() {
        return getPreferences().getBoolean("pref_send_floating_button", false);
    }

    public boolean isAskExit() {
        return getPreferences().getBoolean("pref_ask_exit", false);
    }

    public boolean isDoubleExit() {
        return getPreferences().getBoolean("pref_double_exit", true);
    }

    /**
     * Starts true and markAdmobInitialized turns it to false; no method in this class sets it back
     * to true.
     */
    public boolean isAdmobFirstInitialization() {
        return getPreferences().getBoolean("is_admob_first_initialization", true);
    }

    public void markAdmobInitialized() {
        getPreferences().edit().putBoolean("is_admob_first_initialization", false).apply();
    }

    public boolean isGoToSubDialog() {
        return getPreferences().getBoolean("pref_go_to_sub_dialog", false);
    }

    public boolean isToolbarEnabled() {
        return getPreferences().getBoolean("pref_toolbar", true);
    }

    public boolean isToolbarTapToGo() {
        return getPreferences().getBoolean("pref_toolbar_tap_to_go", true);
    }

    public boolean isToolbarDropdown() {
        return getPreferences().getBoolean("pref_toolbar_dropdown", false);
    }

    public boolean isAutoTheme() {
        return "auto".equals(getMediaOverlayVisibility());
    }

    public boolean isTapToDismiss() {
        return getPreferences().getBoolean("pref_tap_to_dismiss", false);
    }

    /**
     * Holds one of the strings tested in shouldShowMediaOverlay and isAutoTheme, "show" when
     * unset.
     */
    private String getMediaOverlayVisibility() {
        return getPreferences().getString("pref_media_overlay_visibility", "show");
    }

    /**
     * "hide" gives false, "remember" returns the last stored media_overlay_visible value (true
     * when unset), and any other string, including the default "show", gives true.
     */
    public boolean shouldShowMediaOverlay() {
        String visibility = getMediaOverlayVisibility();
        return "hide".equals(visibility) ? false : ("remember".equals(visibility) ? isMediaOverlayVisible() : true);
    }

    private boolean isMediaOverlayVisible() {
        return getPreferences().getBoolean("media_overlay_visible", true);
    }

    /**
     * -1 when no profile has been stored yet, so callers can tell "never set" apart from any index
     * 0 or above.
     */
    public int getLastProfile() {
        return getPreferences().getInt("last_profile", -1);
    }

    /**
     * 0 when no version has been stored yet.
     */
    public int getSavedVersion() {
        return getPreferences().getInt("pref_saved_version", 0);
    }

    public void setSavedVersion(int version) {
        getPreferences().edit().putInt("pref_saved_version", version).apply();
    }

    public void setLastProfile(int profile) {
        getPreferences().edit().putInt("last_profile", profile).apply();
    }

    /**
     * The username is appended to the key with no separator, so "bob" reads
     * last_notification_timebob, and a null username becomes the literal text "null" in the key;
     * the time is 0 for a user never stored.
     */
    public long getLastNotificationTime(String username) {
        return getPreferences().getLong("last_notification_time" + username, 0);
    }

    public void setLastNotificationTime(long time, String username) {
        getPreferences().edit().putLong("last_notification_time" + username, time).apply();
    }

    /**
     * The default depends on another setting: isSwitchViewVisible, true when unset, makes it "1",
     * otherwise "0". A stored value wins, and SettingsBackup exports this resolved string.
     */
    public String getToolbarMainAction() {
        return getPreferences().getString("pref_toolbar_main_action", String.valueOf(getSwitchViewIndex()));
    }

    /**
     * Parses the stored string; with nothing stored and the switch view visible this gives 1, and
     * a non-numeric value throws NumberFormatException.
     */
    public int getToolbarMainActionInt() {
        return ((Integer.valueOf(getToolbarMainAction()))).intValue();
    }

    public boolean isShowHiddenPosts() {
        return getPreferences().getBoolean("pref_show_hidden_posts", false);
    }

    public void setShowHiddenPosts(boolean enabled) {
        getPreferences().edit().putBoolean("pref_show_hidden_posts", enabled).apply();
    }

    public boolean isShowHide() {
        return getPreferences().getBoolean("pref_show_hide", false);
    }

    public boolean isShowRead() {
        return getPreferences().getBoolean("pref_show_read", false);
    }

    public int getThemeResId() {
        return 2131689511;
    }

    public String getToolbarHeaderType() {
        return getPreferences().getString("pref_toolbar_header_type", "left");
    }

    public boolean isGalleryCarouselEnabled() {
        return false;
    }

    /**
     * Parses pref_default_comment_sorting, "0" when unset; commentSortFromIndex turns this index
     * into a sort type.
     */
    public int getDefaultCommentSortingInt() {
        return Integer.parseInt(getDefaultCommentSorting());
    }

    public String getDefaultCommentSorting() {
        return getPreferences().getString("pref_default_comment_sorting", "0");
    }

    /**
     * Parses pref_default_post_period, "1" when unset, for getPostTimePeriod.
     */
    public int getDefaultPostPeriodInt() {
        return Integer.parseInt(getDefaultPostPeriod());
    }

    public String getDefaultPostPeriod() {
        return getPreferences().getString("pref_default_post_period", "1");
    }

    /**
     * Maps 0..5 to HOUR, DAY, WEEK, MONTH, YEAR and ALL, and any other number to null, so the
     * unset default "1" gives DAY while a stored "7" gives null to the caller.
     */
    public TimePeriod getPostTimePeriod() {
        int period = getDefaultPostPeriodInt();
        if (period != 0) {
            if (period != 1) {
                if (period != 2) {
                    if (period != 3) {
                        if (period != 4) {
                            if (period != 5) {
                                return null;
                            }
                            return TimePeriod.ALL;
                        }
                        return TimePeriod.YEAR;
                    }
                    return TimePeriod.MONTH;
                }
                return TimePeriod.WEEK;
            }
            return TimePeriod.DAY;
        }
        return TimePeriod.HOUR;
    }

    /**
     * Parses pref_default_search_period, "5" when unset, for getSearchTimePeriod.
     */
    public int getDefaultSearchPeriodInt() {
        return Integer.parseInt(getDefaultSearchPeriod());
    }

    public String getDefaultSearchPeriod() {
        return getPreferences().getString("pref_default_search_period", "5");
    }

    /**
     * Maps 0..4 to HOUR, DAY, WEEK, MONTH and YEAR; 5 and every other number give ALL, so the
     * unset default "5" and an out-of-range value like "9" both give ALL and this method never
     * returns null.
     */
    public TimePeriod getSearchTimePeriod() {
        int period = getDefaultSearchPeriodInt();
        if (period != 0) {
            if (period != 1) {
                if (period != 2) {
                    if (period != 3) {
                        if (period != 4) {
                            if (period != 5) {
                                return TimePeriod.ALL;
                            }
                            return TimePeriod.ALL;
                        }
                        return TimePeriod.YEAR;
                    }
                    return TimePeriod.MONTH;
                }
                return TimePeriod.WEEK;
            }
            return TimePeriod.DAY;
        }
        return TimePeriod.HOUR;
    }

    public int getDefaultSearchSortingInt() {
        return Integer.parseInt(getDefaultSearchSorting());
    }

    public String getDefaultSearchSorting() {
        return getPreferences().getString("pref_default_search_sorting", "0");
    }

    /**
     * Maps 0 to RELEVANCE, 1 to NEW, 2 to TOP, 3 to HOT and 4 to COMMENTS; anything else also
     * gives RELEVANCE, so the unset default "0" and an unknown index agree.
     */
    public SubmissionSearchPaginator.SearchSort getSearchSort() {
        int sorting = getDefaultSearchSortingInt();
        if (sorting != 0) {
            if (sorting != 1) {
                if (sorting != 2) {
                    if (sorting != 3) {
                        if (sorting != 4) {
                            return SubmissionSearchPaginator.SearchSort.RELEVANCE;
                        }
                        return SubmissionSearchPaginator.SearchSort.COMMENTS;
                    }
                    return SubmissionSearchPaginator.SearchSort.HOT;
                }
                return SubmissionSearchPaginator.SearchSort.TOP;
            }
            return SubmissionSearchPaginator.SearchSort.NEW;
        }
        return SubmissionSearchPaginator.SearchSort.RELEVANCE;
    }

    /**
     * Each colour getter reads the key for the current mode, for example pref_color_sticky in
     * light mode and pref_color_sticky_night otherwise. An unset body, highlight, link, read,
     * sticky or title colour comes back as -100000000, a value callers can test for.
     */
    public int getStickyColor() {
        return readStickyColor(getNightSuffix());
    }

    /**
     * Private int reader, 1 when unset; getPostSort maps it and SettingsBackup exports it as
     * defaultPostSorting.
     */
    private int getDefaultPostSorting() {
        return getPreferences().getInt("pref_default_post_sorting", 1);
    }

    public int getHighlightColor() {
        return readHighlightColor(getNightSuffix());
    }

    public int getLinkColor() {
        return readLinkColor(getNightSuffix());
    }

    public int getBodyColor() {
        return readBodyColor(getNightSuffix());
    }

    public int getTitleColor() {
        return readTitleColor(getNightSuffix());
    }

    public int getReadColor() {
        return readReadColor(getNightSuffix());
    }

    /**
     * getBoostTag returns a constant, so isBoostApp is true on every call.
     */
    public String getBoostTag() {
        return "boost";
    }

    public boolean isBoostApp() {
        return "boost".equals(getBoostTag());
    }

    /**
     * Stored as a name, "glide" when unset; isGlideLoader compares against that exact string.
     */
    public String getImageLoader() {
        return getPreferences().getString("pref_image_loader", "glide");
    }

    public boolean isGlideLoader() {
        return "glide".equals(getImageLoader());
    }

    public boolean isBottomNavigationAlwaysShown() {
        return !isBottomNavigationHideOnScroll();
    }

    /**
     * Reads the swipe autoplay mode: 0 allows, 1 asks ConnectionPolicy.isMobilePolicy, 3 falls
     * through to the card rule in isStorageAccessAllowed, and any other value refuses. With both
     * keys unset, swipe is "3", so the card rule with its "0" decides and the result is true.
     */
    public boolean isMediaStorageAllowed(Context context) {
        int value = getAutoplaySwipeInt();
        if (value != 0) {
            if (value != 1) {
                if (value != 3) {
                    return false;
                } else {
                    return isStorageAccessAllowed(context);
                }
            } else {
                return new ConnectionPolicy(context).isMobilePolicy();
            }
        } else {
            return true;
        }
    }

    /**
     * Reads the card autoplay mode: 0 allows, 1 asks ConnectionPolicy.isMobilePolicy for the given
     * context, and any other value refuses; a non-numeric stored mode throws
     * NumberFormatException.
     */
    public boolean isStorageAccessAllowed(Context context) {
        int value = getAutoplayCardsInt();
        if (value != 0) {
            if (value != 1) {
                return false;
            } else {
                return new ConnectionPolicy(context).isMobilePolicy();
            }
        } else {
            return true;
        }
    }

    public boolean isThemeModeAuto() {
        return getPreferences().getBoolean("pref_theme_mode_auto", false);
    }

    public void setThemeModeAuto(boolean enabled) {
        getPreferences().edit().putBoolean("pref_theme_mode_auto", enabled).apply();
    }

    /**
     * pref_theme_mode_type holds one of "off", "on", "scheduled" or "system", "system" when unset.
     * The four is/isThemeScheduledOrSystem tests compare exact strings, so an unknown value makes
     * all of them false. These setters change only this string, never the int pref_theme_mode
     * below.
     */
    public String getThemeModeType() {
        return getPreferences().getString("pref_theme_mode_type", "system");
    }

    /**
     * setThemeModeOff and setThemeModeOn write only the two values they name; nothing here writes
     * "scheduled" or "system".
     */
    public void setThemeModeOff() {
        getPreferences().edit().putString("pref_theme_mode_type", "off").apply();
    }

    public void setThemeModeOn() {
        getPreferences().edit().putString("pref_theme_mode_type", "on").apply();
    }

    public boolean isThemeModeOff() {
        return "off".equals(getThemeModeType());
    }

    public boolean isNightThemeEnabled() {
        return "on".equals(getThemeModeType());
    }

    public boolean isThemeScheduled() {
        return "scheduled".equals(getThemeModeType());
    }

    public boolean isThemeSystem() {
        return "system".equals(getThemeModeType());
    }

    public boolean isThemeScheduledOrSystem() {
        return isThemeScheduled() || isThemeSystem();
    }

    /**
     * An int separate from the type string above, 0 when unset. Only 0 and 1 are written by these
     * helpers; getNightSuffix picks "_night" for any value other than 0, while isThemeModeDark is
     * true only for 1, so a stored 2 reads night colours but the day theme key in getThemeKey.
     */
    public int getThemeModeValue() {
        return getPreferences().getInt("pref_theme_mode", 0);
    }

    public void setThemeMode(int mode) {
        getPreferences().edit().putInt("pref_theme_mode", mode).apply();
    }

    public void setThemeModeLight() {
        setThemeMode(0);
    }

    public void setThemeModeDark() {
        setThemeMode(1);
    }

    public boolean isThemeModeLight() {
        return getThemeModeValue() == 0;
    }

    public boolean isThemeModeDark() {
        return getThemeModeValue() == 1;
    }

    /**
     * The night window is kept as hour and minute pairs, 19:00 to 7:00 when unset; each part is
     * its own key with its own apply, and nothing here checks the ranges.
     */
    public int getThemeNightStartHour() {
        return getPreferences().getInt("pref_theme_night_start_hour", 19);
    }

    public void setThemeNightStartHour(int hour) {
        getPreferences().edit().putInt("pref_theme_night_start_hour", hour).apply();
    }

    public int getThemeNightStartMinute() {
        return getPreferences().getInt("pref_theme_night_start_minute", 0);
    }

    public void setThemeNightStartMinute(int minute) {
        getPreferences().edit().putInt("pref_theme_night_start_minute", minute).apply();
    }

    public int getThemeNightEndHour() {
        return getPreferences().getInt("pref_theme_night_end_hour", 7);
    }

    public void setThemeNightEndHour(int hour) {
        getPreferences().edit().putInt("pref_theme_night_end_hour", hour).apply();
    }

    public int getThemeNightEndMinute() {
        return getPreferences().getInt("pref_theme_night_end_minute", 0);
    }

    public void setThemeNightEndMinute(int minute) {
        getPreferences().edit().putInt("pref_theme_night_end_minute", minute).apply();
    }

    /**
     * The defaults 1140 and 420 equal 19×60 and 7×60, matching the hour defaults above; these keys
     * are read and written apart from the hour and minute keys, and no method here keeps the two
     * forms in step.
     */
    public int getThemeNightStartMinutes() {
        return getPreferences().getInt("pref_theme_night_start_minutes", 1140);
    }

    public int getThemeNightEndMinutes() {
        return getPreferences().getInt("pref_theme_night_end_minutes", 420);
    }

    /**
     * The day theme index is stored as a string, "0" when unset; setThemeName and
     * setThemeForSuffix store the string form of an int, and getThemeKey parses it later.
     */
    public String getThemeName() {
        return getPreferences().getString("pref_theme", String.valueOf(0));
    }

    public void setThemeName(int theme) {
        getPreferences().edit().putString("pref_theme", String.valueOf(theme)).apply();
    }

    /**
     * This writes pref_theme in light mode and pref_theme_night otherwise. For example, with the
     * mode value 1, setThemeForSuffix(3) stores "3" under pref_theme_night.
     */
    public void setThemeForSuffix(int theme) {
        getPreferences().edit().putString("pref_theme" + getNightSuffix(), String.valueOf(theme)).apply();
    }

    /**
     * The night theme index is stored as a string, "5" when unset, and is used by getThemeKey
     * whenever the mode is dark and dynamic colours are off.
     */
    public String getThemeNight() {
        return getPreferences().getString("pref_theme_night", String.valueOf(5));
    }

    public void setThemeNight(int theme) {
        getPreferences().edit().putString("pref_theme_night", String.valueOf(theme)).apply();
    }

    /**
     * The empty suffix applies only when pref_theme_mode is 0; every other stored value selects
     * the "_night" keys for all colour, toolbar and accent reads and writes.
     */
    private String getNightSuffix() {
        if (isThemeModeLight()) {
            return "";
        }
        return "_night";
    }

    public boolean isLoadNsfwImages() {
        return getPreferences().getBoolean("pref_load_nsfw_images", false);
    }

    public boolean isBlurNsfwImages() {
        return getPreferences().getBoolean("pref_blur_nsfw_images", false);
    }

    /**
     * Returns "0" on every call; SettingsBackup exports it as pref_load_images and an import
     * writes that key, but this method keeps returning "0".
     */
    public String getLoadImagesMode() {
        return String.valueOf(0);
    }

    /**
     * Card autoplay defaults to "0" and swipe autoplay to "3"; see isMediaStorageAllowed for how
     * the two values combine.
     */
    public String getAutoplayCards() {
        return getPreferences().getString("pref_autoplay_cards", String.valueOf(0));
    }

    public String getAutoplaySwipe() {
        return getPreferences().getString("pref_autoplay_swipe", String.valueOf(3));
    }

    public int getLoadImagesModeInt() {
        return Integer.parseInt(getLoadImagesMode());
    }

    /**
     * Parses the stored card mode; a non-numeric value throws NumberFormatException, which
     * isStorageAccessAllowed passes up to its caller.
     */
    public int getAutoplayCardsInt() {
        return Integer.parseInt(getAutoplayCards());
    }

    public boolean isCardsPreviewSelf() {
        return getPreferences().getBoolean("pref_cards_preview_self", true);
    }

    public int getCardsPreviewSelfLines() {
        return getPreferences().getInt("pref_cards_preview_self_lines", 5);
    }

    /**
     * Despite its name this reads pref_cards_links_as_thumbnails, true when unset, and
     * SettingsBackup exports it as cardsLinksAsThumbnails.
     */
    public boolean isHideLinkPreview() {
        return getPreferences().getBoolean("pref_cards_links_as_thumbnails", true);
    }

    public int getAutoplaySwipeInt() {
        return Integer.parseInt(getAutoplaySwipe());
    }

    /**
     * The browser choice is an index stored as a string, "0" when unset; getBrowserInt parses it
     * and throws NumberFormatException on a non-numeric value.
     */
    public String getBrowser() {
        return getPreferences().getString("pref_browser", "0");
    }

    public int getBrowserInt() {
        return ((Integer.valueOf(getBrowser()))).intValue();
    }

    public boolean isButtonsVisibleImage() {
        return getPreferences().getBoolean("buttons_visible_image", false);
    }

    public List<String> getDomainExceptions() {
        return getStringList("pref_domain_exceptions");
    }

    public boolean isReduceMobile() {
        return getPreferences().getBoolean("pref_reduce_mobile", true);
    }

    public boolean isReduceWifi() {
        return getPreferences().getBoolean("pref_reduce_wifi", false);
    }

    /**
     * Quality, minimum and maximum are stored as strings ("0", "480", "1080" when unset) and
     * parsed by the Int variants below; nothing here checks that the minimum stays below the
     * maximum.
     */
    public String getVideoQuality() {
        return getPreferences().getString("pref_video_quality", String.valueOf(0));
    }

    public String getVideoQualityMin() {
        return getPreferences().getString("pref_video_quality_min", "480");
    }

    public String getVideoQualityMax() {
        return getPreferences().getString("pref_video_quality_max", "1080");
    }

    /**
     * Integer.parseInt throws NumberFormatException if an import or a preference screen stored a
     * non-numeric string.
     */
    public int getVideoQualityInt() {
        return Integer.parseInt(getVideoQuality());
    }

    public int getVideoQualityMinInt() {
        return Integer.parseInt(getVideoQualityMin());
    }

    public int getVideoQualityMaxInt() {
        return Integer.parseInt(getVideoQualityMax());
    }

    public boolean isLinkAlbumEnabled() {
        return getPreferences().getBoolean("pref_link_album", true);
    }

    public boolean isLinkGif() {
        return getPreferences().getBoolean("pref_link_gif", true);
    }

    public boolean isLinkImage() {
        return getPreferences().getBoolean("pref_link_image", true);
    }

    public boolean isLinkVideo() {
        return getPreferences().getBoolean("pref_link_video", true);
    }

    public void setLinkVideo(boolean enabled) {
        getPreferences().edit().putBoolean("pref_link_video", enabled).apply();
    }

    public boolean isLinkXkcd() {
        return getPreferences().getBoolean("pref_link_xkcd", true);
    }

    public boolean isLinkStreamable() {
        return getPreferences().getBoolean("pref_link_streamable", true);
    }

    public boolean isLinkNeatclip() {
        return getPreferences().getBoolean("pref_link_neatclip", true);
    }

    public boolean isLinkVidme() {
        return getPreferences().getBoolean("pref_link_vidme", true);
    }

    public boolean isLinkVreddit() {
        return getPreferences().getBoolean("pref_link_vreddit", true);
    }

    public boolean isLinkDeviant() {
        return getPreferences().getBoolean("pref_link_deviant", true);
    }

    private boolean isVideoAudioEnabled() {
        return getPreferences().getBoolean("pref_video_audio_enabled", true);
    }

    public boolean isDownloadFolderPerSubreddit() {
        return getPreferences().getBoolean("pref_download_folder_per_subreddit", false);
    }

    public void setDownloadFolderPerSubreddit(boolean enabled) {
        getPreferences().edit().putBoolean("pref_download_folder_per_subreddit", enabled).apply();
    }

    public boolean isImagesDeepZoom() {
        return getPreferences().getBoolean("pref_images_deepzoom", false);
    }

    public boolean isImagesFit() {
        return getPreferences().getBoolean("pref_images_fit", false);
    }

    /**
     * Enum.valueOf needs the exact, case-sensitive constant name, so a stored "Medium" works while
     * "medium" throws IllegalArgumentException; the unset default is FontSize.Medium's name, so a
     * fresh install never throws here.
     */
    public FontSize getFontSizeEnum() {
        return FontSize.valueOf(getFontSize());
    }

    public TitleFontSize getTitleFontSize() {
        return TitleFontSize.valueOf(getFontSizeTitle());
    }

    public String getFontSize() {
        return getPreferences().getString("pref_font_size", FontSize.Medium.name());
    }

    public String getFontSizeTitle() {
        return getPreferences().getString("pref_font_size_title", TitleFontSize.Medium.name());
    }

    /**
     * Font names default to an empty string, and the typeface for that name comes from
     * TypefaceCache.
     */
    public String getTitleFont() {
        return getPreferences().getString("pref_title_font", "");
    }

    public Typeface getTitleTypeface(Context context) {
        return loadTypeface(context, getTitleFont());
    }

    public String getCommentsFont() {
        return getPreferences().getString("pref_comments_font", "");
    }

    public Typeface getCommentsTypeface(Context context) {
        return loadTypeface(context, getCommentsFont());
    }

    /**
     * Every typeface lookup goes through the shared TypefaceCache singleton with the caller's
     * context.
     */
    public Typeface loadTypeface(Context context, String name) {
        return TypefaceCache.getInstance().getTypeface(context, name);
    }

    public boolean isCardsFull() {
        return getPreferences().getBoolean("pref_cards_full", true);
    }

    public boolean isCardsFullPreview() {
        return getPreferences().getBoolean("pref_cards_full_preview", true);
    }

    public boolean isCardsPreviewTop() {
        return getPreferences().getBoolean("pref_cards_preview_top", false);
    }

    public boolean isCardsSubredditIcon() {
        return getPreferences().getBoolean("pref_cards_subreddit_icon", true);
    }

    public boolean isCardsRoundedCorners() {
        return getPreferences().getBoolean("pref_cards_rounded_corners", false);
    }

    /**
     * Compact needs both: full previews turned off (pref_cards_full_preview, true when unset) and
     * RemoteConfig.isFixedHeight() true, so with defaults this is false whatever the remote value.
     */
    public boolean isCardsCompact() {
        return !isCardsFullPreview() && RemoteConfig.isFixedHeight();
    }

    public boolean isCardsLegacy() {
        return getPreferences().getBoolean("pref_cards_legacy", false);
    }

    public boolean isMiniCardsFull() {
        return getPreferences().getBoolean("pref_mini_cards_full", false);
    }

    public boolean isMiniCardsRoundedCorners() {
        return getPreferences().getBoolean("pref_mini_cards_rounded_corners", true);
    }

    public boolean isMiniCardsTruncateTitle() {
        return getPreferences().getBoolean("pref_mini_cards_truncate_title", false);
    }

    public boolean isMiniCardsButtonsVisible() {
        return getPreferences().getBoolean("pref_mini_cards_buttons_visible", false);
    }

    public boolean isDenseButtonsVisible() {
        return getPreferences().getBoolean("pref_dense_buttons_visible", false);
    }

    public boolean isLoadReadability() {
        return getPreferences().getBoolean("pref_load_readability", true);
    }

    public String getCommentsDefaultNavigation() {
        return getPreferences().getString("pref_comments_default_navigation", String.valueOf(0));
    }

    public String getCommentsImage() {
        return getPreferences().getString("pref_comments_image", String.valueOf(1));
    }

    /**
     * True only for image mode 3 or 4 while RemoteConfig.isFixedHeight() is true; the stored
     * string is parsed twice, once per comparison.
     */
    public boolean isPostsImageCardsSupported() {
        return (getCommentsImageInt() == 4 || getCommentsImageInt() == 3) && RemoteConfig.isFixedHeight();
    }

    /**
     * Modes 2, 3 and 4 count as custom layouts; the unset default "1" is not custom, and
     * isSingleColumnCards below is true for it.
     */
    public boolean isCardsLayoutCustom() {
        int commentsImageInt = getCommentsImageInt();
        return commentsImageInt == 2 || commentsImageInt == 3 || commentsImageInt == 4;
    }

    /**
     * isSingleColumnCards and isTwoColumnCards test modes 1 and 2 only, so modes 3 and 4 make both
     * false.
     */
    public boolean isSingleColumnCards() {
        return getCommentsImageInt() == 1;
    }

    public boolean isTwoColumnCards() {
        return getCommentsImageInt() == 2;
    }

    public boolean isSortPerSubscription() {
        return getPreferences().getBoolean("pref_sort_per_subscription", false);
    }

    /**
     * Both deprecated swipe-to-dismiss flags are still exported and imported by SettingsBackup.
     */
    @Deprecated
    public boolean isSwipeToDismissVideo() {
        return getPreferences().getBoolean("pref_swipe_to_dismiss_video", true);
    }

    @Deprecated
    public boolean isSwipeToDismissAlbum() {
        return getPreferences().getBoolean("pref_swipe_to_dismiss_album", true);
    }

    public boolean isSwipeUpToDismissImage() {
        return getPreferences().getBoolean("pref_swipe_up_to_dismiss_image", true);
    }

    public boolean isTapToDismissYoutube() {
        return getPreferences().getBoolean("pref_tap_to_dismiss_youtube_videos", false);
    }

    /**
     * Stored as a string, "0" when unset; hasCommentsButtonParent treats any other parsed value as
     * enabled.
     */
    public String getCommentsButtonParent() {
        return getPreferences().getString("pref_comments_button_parent", String.valueOf(0));
    }

    public int getCommentsButtonParentInt() {
        return Integer.valueOf(getCommentsButtonParent());
    }

    /**
     * Integer.valueOf then unboxing; a non-numeric stored value throws NumberFormatException in
     * every card-layout test that calls this.
     */
    public int getCommentsImageInt() {
        return Integer.valueOf(getCommentsImage());
    }

    public int getCommentsNavigationInt() {
        return Integer.valueOf(getCommentsDefaultNavigation());
    }

    /**
     * The indent style is stored as a string, "1" when unset, and getIndentStyleInt parses it.
     */
    public String getIndentStyle() {
        return getPreferences().getString("pref_indent_style", String.valueOf(1));
    }

    public int getIndentStyleInt() {
        return Integer.parseInt(getIndentStyle());
    }

    public boolean isMarkRead() {
        return getPreferences().getBoolean("pref_mark_read", true);
    }

    /**
     * A stored true counts only while RemoteConfig.isMarkAsReadOnScroll() is also true, and
     * SettingsBackup exports this combined value rather than the raw key.
     */
    public boolean isMarkReadOnScroll() {
        return getPreferences().getBoolean("pref_mark_read_on_scroll", false) && RemoteConfig.isMarkAsReadOnScroll();
    }

    public boolean isMarkReadDimImages() {
        return getPreferences().getBoolean("pref_mark_read_dim_images", false);
    }

    /**
     * pref_over_eighteen is false when unset; setOver18 can only turn it on, and no method here
     * turns it off.
     */
    public boolean isOver18() {
        return getPreferences().getBoolean("pref_over_eighteen", false);
    }

    /**
     * Writes true with apply(); isNsfwBlurAvailable reads it together with pref_nsfw.
     */
    public void setOver18() {
        getPreferences().edit().putBoolean("pref_over_eighteen", true).apply();
    }

    /**
     * pref_nsfw is read by resetMediaFilters, by the default of isSearchIncludeOver18 and by
     * isNsfwBlurAvailable, so writing it changes all three.
     */
    public boolean isNsfwPref() {
        return getPreferences().getBoolean("pref_nsfw", false);
    }

    /**
     * Replaces each static list with a fresh sorted copy from storage; earlier references held by
     * callers keep the old lists.
     */
    public void loadFilterLists() {
        subredditFilters = getSubredditFilters();
        domainFilters = getDomainFilters();
        usernameFilters = getUsernameFilters();
        instanceFilters = getInstanceFilters();
        keywordFilters = getKeywordFilters();
        flairFilters = getFlairFilters();
    }

    /**
     * Turns every session media toggle on except nsfwEnabled, which follows the stored pref_nsfw;
     * nothing is written to preferences.
     */
    public void resetMediaFilters() {
        nsfwEnabled = isNsfwPref();
        videoEnabled = true;
        imageEnabled = true;
        albumEnabled = true;
        selfEnabled = true;
        linkEnabled = true;
        gifEnabled = true;
    }

    /**
     * Writes all seven toggles in one editor and one apply(), so readers never see some of them
     * updated without the others; this is the only place the static values reach pref_image and
     * its sibling keys.
     */
    public void saveMediaFilters() {
        SharedPreferences.Editor e = getPreferences().edit();
        e.putBoolean("pref_image", imageEnabled);
        e.putBoolean("pref_gif", gifEnabled);
        e.putBoolean("pref_album", albumEnabled);
        e.putBoolean("pref_video", videoEnabled);
        e.putBoolean("pref_self", selfEnabled);
        e.putBoolean("pref_link", linkEnabled);
        e.putBoolean("pref_nsfw", nsfwEnabled);
        e.apply();
    }

    /**
     * All three must hold: RemoteConfig reports ads enabled and neither pref_bp nor pref_ra is
     * true. Either stored flag alone turns the result false.
     */
    public boolean canUseSystemFeature() {
        return RemoteConfig.isAdsEnabled() && !isBpEnabled() && !isRaEnabled();
    }

    /**
     * Ads run under the same terms as canUseSystemFeature.
     */
    public boolean isAdsEnabled() {
        return canUseSystemFeature();
    }

    /**
     * A supporter has pro (pref_bp) or removed ads (pref_ra).
     */
    public boolean isSupporter() {
        return isBpEnabled() || isRaEnabled();
    }

    public int getCacheMaxSizeInt() {
        return Integer.parseInt(getCacheMaxSize());
    }

    /**
     * The cache limit is stored as a string, "128" when unset; getCacheMaxSizeInt parses it and
     * throws NumberFormatException on a non-numeric value.
     */
    public String getCacheMaxSize() {
        return getPreferences().getString("pref_cache_max_size", "128");
    }

    private String getImageSwipeDirectionMode() {
        return getPreferences().getString("pref_swipe_dismiss_direction_mode_image", "vertical");
    }

    /**
     * Only the exact string "horizontal" gives HORIZONTAL; the default "vertical" and any other
     * string give VERTICAL.
     */
    public SwipeBackLayout.DragDirectMode getImageSwipeDirection() {
        String direction = getImageSwipeDirectionMode();
        return toSwipeDirection(direction);
    }

    /**
     * Read only by SettingsBackup, so the video direction key still travels through export and
     * import.
     */
    @Deprecated
    private String getVideoSwipeDirectionMode() {
        return getPreferences().getString("pref_swipe_dismiss_direction_mode_video", "vertical");
    }

    public String getVideoPlayer() {
        return getPreferences().getString("pref_video_player", String.valueOf(0));
    }

    private boolean isVideoAudioStartMuted() {
        return getPreferences().getBoolean("pref_video_audio_start_muted", false);
    }

    /**
     * An exact, case-sensitive comparison, so "Horizontal" maps to VERTICAL.
     */
    private static SwipeBackLayout.DragDirectMode toSwipeDirection(String str) {
        return "horizontal".equals(str) ? SwipeBackLayout.DragDirectMode.HORIZONTAL : SwipeBackLayout.DragDirectMode.VERTICAL;
    }

    /**
     * Picks the folder from the URL's ending, e.g. "clip.GIF" gives type 3 and key
     * pref_download_folder_gif; when that key is unset, the value comes from
     * pref_download_folder_default and then from the Boost pictures directory.
     */
    public String getDownloadFolderForUrl(String url) {
        int type = getMediaType(url);
        return getDownloadFolder(type);
    }

    // 3 = gif, 2 = mp4, 1 = anything else
    private int getMediaType(String str) {
        // An empty or null string skips both tests and gives 1. Only the suffix is compared, after
        // lowercasing, so a URL ending in "gif" with no dot, or one with a query string after the
        // extension, gives 1 rather than 3.
        if (!TextUtils.isEmpty(str)) {
            if (str.toLowerCase().endsWith("gif")) {
                return 3;
            }
            if (str.toLowerCase().endsWith("mp4")) {
                return 2;
            }
        }
        return 1;
    }

    /**
     * Appends "/Boost" to the string form of the public Pictures directory; this is the last
     * fallback for both plain and SAF download folders.
     */
    private static String getBoostPicturesDirectory() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Boost";
    }

    /**
     * The trailing slash is part of the value that getBackupFolder returns when pref_backup_folder
     * is unset.
     */
    private String getDownloadsDirectory() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/";
    }

    public boolean isCommentsColorCoded() {
        return getPreferences().getBoolean("pref_comments_color_coded", true);
    }

    /**
     * Starts from the colour array in resources and overwrites its first entries with the stored
     * comma-separated ints, leaving the rest at their resource values.
     */
    public int[] getCommentColors(Context context) {
        int[] colorsDefault = context.getResources().getIntArray(2130903050);
        String colors = getCommentsColorPattern();
        // An empty pattern, the unset default, leaves every resource colour in place.
        if (!TextUtils.isEmpty(colors)) {
            // String.split drops trailing empty strings, so the trailing comma written by
            // setCommentColors adds no entry: "1,2," gives two values.
            String[] arr = colors.split(",");
            for (int i = 0; i < arr.length; i++) {
                // A pattern with more entries than the resource array throws
                // ArrayIndexOutOfBoundsException, and a non-numeric entry throws
                // NumberFormatException.
                colorsDefault[i] = Integer.valueOf(arr[i]);
            }
        }
        return colorsDefault;
    }

    private String getCommentsColorPattern() {
        return getPreferences().getString("pref_comments_color_pattern", "");
    }

    /**
     * Joins the colours as decimal ints, each followed by a comma, e.g. {10, -5} becomes "10,-5,";
     * an empty array stores "", which getCommentColors treats as unset.
     */
    public void setCommentColors(int[] colors) {
        int length = colors.length;
        String str = "";
        for (int i = 0; i < length; i++) {
            // Builds the string by repeated concatenation, one new string per colour.
            str = str + colors[i] + ",";
        }
        setCommentsColorPattern(str);
    }

    private void setCommentsColorPattern(String colors) {
        getPreferences().edit().putString("pref_comments_color_pattern", colors).apply();
    }

    public boolean isShowAwardsPosts() {
        return getPreferences().getBoolean("pref_show_awards_posts", true);
    }

    public boolean isClickableAwardsPosts() {
        return getPreferences().getBoolean("pref_clickable_awards_posts", true);
    }

    public boolean isShowAwardsComments() {
        return getPreferences().getBoolean("pref_show_awards_comments", true);
    }

    /**
     * With dynamic colours on, the key is the fixed index "14" in dark mode or "13" otherwise, and
     * the stored theme names are ignored. With them off, dark mode uses pref_theme_night, "5" when
     * unset, and every other mode uses pref_theme, "0" when unset.
     */
    private String getThemeKey() {
        return isDynamicColors() ? isThemeModeDark() ? String.valueOf(14) : String.valueOf(13) : isThemeModeDark() ? getThemeNight() : getThemeName();
    }

    /**
     * Parses the key from getThemeKey; a non-numeric stored theme throws NumberFormatException.
     */
    public int getResolvedThemeIndex() {
        int index = Integer.parseInt(getThemeKey());
        // Only when RemoteConfig has subscriptions enabled, pref_bp is false and ThemeUtils
        // reports the index as dynamic is it replaced by ThemeUtils.normalizeTheme(index); in
        // every other case the parsed index comes back unchanged.
        return RemoteConfig.isSubscriptionsEnabled() && !getInstance().isBpEnabled() && ThemeUtils.isDynamicTheme(index) ? ThemeUtils.normalizeTheme(index) : index;
    }

    /**
     * Gives "1" while the switch view is visible and "0" otherwise; only getToolbarMainAction uses
     * it, as its default.
     */
    private String getSwitchViewIndex() {
        return String.valueOf(isSwitchViewVisible() ? 1 : 0);
    }

    public boolean isSwitchViewVisible() {
        return getPreferences().getBoolean("pref_switch_view_visible", true);
    }

    /**
     * Accent value and name are read and written under the current mode's suffix, so a change made
     * in dark mode lands on the _night keys and leaves the day accent alone.
     */
    public int getAccentColor() {
        return readAccentColor(getNightSuffix());
    }

    /**
     * Writes only the current mode's key; switching the theme mode afterwards reads the other key,
     * which keeps its old value.
     */
    public void setAccentColor(int accentColor) {
        getPreferences().edit().putInt("pref_color_accent" + getNightSuffix(), accentColor).apply();
    }

    public String getAccentColorName() {
        return readAccentColorName(getNightSuffix());
    }

    public void setAccentColorName(String accentColorName) {
        getPreferences().edit().putString("pref_color_accent_name" + getNightSuffix(), accentColorName).apply();
    }

    public int getPrimaryColor() {
        return readPrimaryColor(getNightSuffix());
    }

    public void setToolbarStyle(int toolbarStyle) {
        getPreferences().edit().putInt("pref_toolbar_style" + getNightSuffix(), toolbarStyle).apply();
    }

    /**
     * After removal, getToolbarStyleValue falls back to ThemeUtils.getThemeShade() for this mode,
     * as long as dynamic colours are off.
     */
    public void removeToolbarStyle() {
        getPreferences().edit().remove("pref_toolbar_style" + getNightSuffix()).apply();
    }

    /**
     * With dynamic colours on, the stored style is ignored and the result is 200 in dark mode or
     * 100 otherwise; with them off, it is the stored style for the current suffix, or
     * ThemeUtils.getThemeShade() when unset.
     */
    public int getToolbarStyleValue() {
        return isDynamicColors() ? isThemeModeDark() ? 200 : 100 : readToolbarStyle(getNightSuffix());
    }

    /**
     * Returns the same value as getToolbarStyleValue, under another name.
     */
    public int getToolbarTheme() {
        return getToolbarStyleValue();
    }

    public String getAdFormat() {
        return getPreferences().getString("pref_ad_format", String.valueOf(0));
    }

    public boolean isStatisticsEnabled() {
        return getPreferences().getBoolean("pref_statistics", true);
    }

    public boolean isShortcutIconCrop() {
        return getPreferences().getBoolean("pref_shortcut_icon_crop", true);
    }

    /**
     * getCommentSortType and getDefaultCommentSort give the same result; both parse the stored
     * index and map it through commentSortFromIndex.
     */
    public CommentSortType getCommentSortType() {
        return commentSortFromIndex(getDefaultCommentSortingInt());
    }

    public CommentSortType getDefaultCommentSort() {
        return getCommentSortType();
    }

    /**
     * 0 gives Hot, 1 Top, 2 New, 3 Old and 4 Controversial; any other index also gives Hot, so an
     * unknown stored value behaves like the default "0".
     */
    public static CommentSortType commentSortFromIndex(int index) {
        if (index != 0) {
            if (index != 1) {
                if (index != 2) {
                    if (index != 3) {
                        if (index != 4) {
                            return CommentSortType.Hot;
                        }
                        return CommentSortType.Controversial;
                    }
                    return CommentSortType.Old;
                }
                return CommentSortType.New;
            }
            return CommentSortType.Top;
        }
        return CommentSortType.Hot;
    }

    /**
     * Meant to be called with the application context; the first call decides which preferences
     * file every later getInstance() uses.
     */
    public static void initialize(Context context) {
        // Rejects null before the instance check, so even a repeat call with null throws, carrying
        // its own message.
        if (context == null) {
            throw new NullPointerException("Provided application context is null");
        }
        // The unlocked check skips synchronisation once the instance exists.
        if (instance == null) {
            // The second check under the class lock keeps two threads that both saw null from each
            // creating an instance; later calls keep the first instance whatever context they
            // pass.
            synchronized(SettingsUtils.class) {
                if (instance == null) instance = new SettingsUtils(context);
            }
        }
    }

    /**
     * Keeps only the SharedPreferences object, not the context; PreferenceManager opens the
     * default preferences file of the context's package.
     */
    private SettingsUtils(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public SharedPreferences getPreferences() {
        return this.preferences;
    }

    /**
     * Static, so it works before initialize; it opens the default preferences of the given
     * context, which within the same app is the file the singleton uses. SharedPreferences keeps
     * registered listeners only weakly, so the caller must hold its own reference or callbacks can
     * stop; unregisterPreferenceListener must get the same listener object.
     */
    public static void registerPreferenceListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public static void unregisterPreferenceListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * The read helpers take the suffix as an argument instead of calling getNightSuffix, so
     * SettingsBackup can read the day and night values side by side whatever the current mode.
     */
    private int readToolbarStyle(String suffix) {
        return getPreferences().getInt("pref_toolbar_style" + suffix, ThemeUtils.getThemeShade());
    }

    private int readPrimaryColor(String suffix) {
        return getPreferences().getInt("pref_color_primary" + suffix, -1);
    }

    private int readAccentColor(String suffix) {
        return getPreferences().getInt("pref_color_accent" + suffix, -1);
    }

    private String readAccentColorName(String suffix) {
        return getPreferences().getString("pref_color_accent_name" + suffix, "default");
    }

    /**
     * Each colour setter writes under the current mode's suffix; the parameter is named primary in
     * every one of them, whatever colour it sets.
     */
    public void setColorPrimary(int primary) {
        getPreferences().edit().putInt("pref_color_primary" + getNightSuffix(), primary).apply();
    }

    /**
     * Every unset body, highlight, link, read, sticky and title key returns -100000000 here, and
     * SettingsBackup exports that value for an unset key, so an import then stores it explicitly.
     */
    private int readBodyColor(String suffix) {
        return getPreferences().getInt("pref_color_body" + suffix, -100000000);
    }

    public void setColorBody(int primary) {
        getPreferences().edit().putInt("pref_color_body" + getNightSuffix(), primary).apply();
    }

    private int readHighlightColor(String suffix) {
        return getPreferences().getInt("pref_color_highlight" + suffix, -100000000);
    }

    public void setColorHighlight(int primary) {
        getPreferences().edit().putInt("pref_color_highlight" + getNightSuffix(), primary).apply();
    }

    private int readLinkColor(String suffix) {
        return getPreferences().getInt("pref_color_link" + suffix, -100000000);
    }

    public void setColorLink(int primary) {
        getPreferences().edit().putInt("pref_color_link" + getNightSuffix(), primary).apply();
    }

    private int readReadColor(String suffix) {
        return getPreferences().getInt("pref_color_read" + suffix, -100000000);
    }

    public void setColorRead(int primary) {
        getPreferences().edit().putInt("pref_color_read" + getNightSuffix(), primary).apply();
    }

    private int readStickyColor(String suffix) {
        return getPreferences().getInt("pref_color_sticky" + suffix, -100000000);
    }

    public void setColorSticky(int primary) {
        getPreferences().edit().putInt("pref_color_sticky" + getNightSuffix(), primary).apply();
    }

    private int readTitleColor(String suffix) {
        return getPreferences().getInt("pref_color_title" + suffix, -100000000);
    }

    public void setColorTitle(int primary) {
        getPreferences().edit().putInt("pref_color_title" + getNightSuffix(), primary).apply();
    }

    public void setAskExit(boolean askExit) {
        getPreferences().edit().putBoolean("pref_ask_exit", askExit).apply();
    }

    public void setFavoritesOnTop(boolean favoritesOnTop) {
        getPreferences().edit().putBoolean("pref_favorites_on_top", favoritesOnTop).apply();
    }

    /**
     * Stores the raw index that getPostSort later hands to SortOption.fromValue; nothing here
     * checks the range.
     */
    public void setDefaultPostSorting(int sorting) {
        getPreferences().edit().putInt("pref_default_post_sorting", sorting).apply();
    }

    /**
     * false until setAnonymousSubsPopulated(true) is called; the flag is not part of
     * SettingsBackup.
     */
    public boolean isAnonymousSubsPopulated() {
        return getPreferences().getBoolean("pref_anonymous_subs_populated", false);
    }

    public void setAnonymousSubsPopulated(boolean populated) {
        getPreferences().edit().putBoolean("pref_anonymous_subs_populated", populated).apply();
    }

    public boolean isViewPerSubscription() {
        return getPreferences().getBoolean("pref_view_per_subscription", false);
    }

    /**
     * The view mode is an int stored as a string, "0" when unset; setViewMode writes
     * String.valueOf(page).
     */
    public String getViewMode() {
        return getPreferences().getString("pref_view", String.valueOf(0));
    }

    /**
     * Integer.valueOf then unboxing; a non-numeric stored view throws NumberFormatException.
     */
    public int getViewModeInt() {
        return Integer.valueOf(getViewMode());
    }

    /**
     * contains() tells a folder the user chose apart from the Downloads default that
     * getBackupFolder returns when nothing is stored.
     */
    public boolean hasBackupFolder() {
        return getPreferences().contains("pref_backup_folder");
    }

    public void clearBackupFolder() {
        getPreferences().edit().remove("pref_backup_folder").apply();
    }

    /**
     * Falls back to the public Downloads path with a trailing slash whenever pref_backup_folder is
     * absent, including right after clearBackupFolder.
     */
    public String getBackupFolder() {
        return getPreferences().getString("pref_backup_folder", getDownloadsDirectory());
    }

    public void setBackupFolder(String directory) {
        getPreferences().edit().putString("pref_backup_folder", directory).apply();
    }

    /**
     * Type 1, 2 and 3 map to the img, mp4 and gif keys, and any other type to
     * pref_download_folder_default, so hasDownloadFolder(0) reports whether the shared default
     * itself is set.
     */
    public boolean hasDownloadFolder(int type) {
        String key = getDownloadFolderKey(type);
        return getPreferences().contains(key);
    }

    /**
     * The lookup has two levels: the type's key, then pref_download_folder_default, then the Boost
     * pictures directory.
     */
    public String getDownloadFolder(int type) {
        String key = getDownloadFolderKey(type);
        return getPreferences().getString(key, getDefaultDownloadFolder());
    }

    /**
     * Reads the shared default key; for an unknown type the type key is this same key, so the
     * lookup simply falls through to the Boost directory.
     */
    private String getDefaultDownloadFolder() {
        return getPreferences().getString("pref_download_folder_default", getBoostPicturesDirectory());
    }

    /**
     * setDownloadFolder(0, dir) and any other unknown type write pref_download_folder_default,
     * changing the fallback for every type.
     */
    public void setDownloadFolder(int type, String directory) {
        String key = getDownloadFolderKey(type);
        getPreferences().edit().putString(key, directory).apply();
    }

    public void removeDownloadFolder(int type) {
        String key = getDownloadFolderKey(type);
        getPreferences().edit().remove(key).apply();
    }

    /**
     * 1 gives img, 2 mp4 and 3 gif; every other value, including 0 and negatives, gives the shared
     * default key.
     */
    private static String getDownloadFolderKey(int type) {
        if (type != 1) {
            if (type != 2) {
                if (type != 3) {
                    return "pref_download_folder_default";
                }
                return "pref_download_folder_gif";
            }
            return "pref_download_folder_mp4";
        }
        return "pref_download_folder_img";
    }

    /**
     * The SAF variants use the same type mapping with "_saf" appended, so they never overlap the
     * plain folder keys.
     */
    public boolean hasSafDownloadFolder(int type) {
        String key = getSafDownloadFolderKey(type);
        return getPreferences().contains(key);
    }

    public String getSafDownloadFolder(int type) {
        String key = getSafDownloadFolderKey(type);
        return getPreferences().getString(key, getSafDefaultFolder());
    }

    /**
     * Type 0 maps to pref_download_folder_default_saf, so the SAF fallback is that key and then
     * the Boost pictures directory; it never reads the plain default folder.
     */
    private String getSafDefaultFolder() {
        return getPreferences().getString(getSafDownloadFolderKey(0), getBoostPicturesDirectory());
    }

    public void setSafDownloadFolder(int type, String directory) {
        String key = getSafDownloadFolderKey(type);
        getPreferences().edit().putString(key, directory).apply();
    }

    public void removeSafDownloadFolder(int type) {
        String key = getSafDownloadFolderKey(type);
        getPreferences().edit().remove(key).apply();
    }

    /**
     * Appends "_saf", e.g. type 2 gives pref_download_folder_mp4_saf.
     */
    private static String getSafDownloadFolderKey(int type) {
        return getDownloadFolderKey(type) + "_saf";
    }

    /**
     * Font sizes stored by constant name under pref_font_size; each constant carries a resource id
     * that getResId returns and a label set in the constructor.
     */
    public enum FontSize {
        XSmall(2132017849, "XSmall"),
        Small(2132017840, "Small"),
        Medium(2132017839, "Medium"),
        Large(2132017838, "Large"),
        XLarge(2132017848, "XLarge"),
        XXLarge(2132017850, "XXLarge");

        /**
         * Set only by the constructor for each constant.
         */
        private int resId;
        private String label;

        FontSize(int resId, String label) {
            this.resId = resId;
            this.label = label;
        }

        public int getResId() {
            return resId;
        }
    }

    /**
     * The title counterpart of FontSize, stored by name under pref_font_size_title and read back
     * through valueOf in getTitleFontSize.
     */
    public enum TitleFontSize {
        XSmall(2132017846, "XSmall"),
        Small(2132017844, "Small"),
        Medium(2132017843, "Medium"),
        Large(2132017842, "Large"),
        XLarge(2132017845, "XLarge"),
        XXLarge(2132017847, "XXLarge");

        private int resId;
        private String label;

        TitleFontSize(int resId, String label) {
            this.resId = resId;
            this.label = label;
        }

        public int getResId() {
            return resId;
        }
    }

    public void setCommentsVolumeScroll(boolean enabled) {
        getPreferences().edit().putBoolean("pref_comments_volume_scroll", enabled).apply();
    }

    public void setMediaOverlayVisible(boolean visible) {
        getPreferences().edit().putBoolean("media_overlay_visible", visible).apply();
    }

    public void setCheckMessagesInterval(String interval) {
        getPreferences().edit().putString("pref_check_messages_interval", interval).apply();
    }

    public void setButtonsVisibleImage(boolean visible) {
        getPreferences().edit().putBoolean("buttons_visible_image", visible).apply();
    }

    public void setBlurNsfwImages(boolean enabled) {
        getPreferences().edit().putBoolean("pref_blur_nsfw_images", enabled).apply();
    }

    public void setNsfwPref(boolean enabled) {
        getPreferences().edit().putBoolean("pref_nsfw", enabled).apply();
    }

    public void setLoadReadability(boolean enabled) {
        getPreferences().edit().putBoolean("pref_load_readability", enabled).apply();
    }

    public void setSearchIncludeOver18(boolean enabled) {
        getPreferences().edit().putBoolean("pref_search_include_over_18", enabled).apply();
    }

    public void setSearchPostsAdvanced(boolean enabled) {
        getPreferences().edit().putBoolean("pref_search_posts_advanced", enabled).apply();
    }

    public void setVideoAudioEnabled(boolean enabled) {
        getPreferences().edit().putBoolean("pref_video_audio_enabled", enabled).apply();
    }

    /**
     * Stores the page index as a string, which getViewModeInt parses back.
     */
    public void setViewMode(int page) {
        getPreferences().edit().putString("pref_view", String.valueOf(page)).apply();
    }

    public void setViewPerSubscription(boolean enabled) {
        getPreferences().edit().putBoolean("pref_view_per_subscription", enabled).apply();
    }

    public void setSortPerSubscription(boolean enabled) {
        getPreferences().edit().putBoolean("pref_sort_per_subscription", enabled).apply();
    }

    public String getSynccitAuth() {
        return getPreferences().getString("synccit_auth", "");
    }

    public void setSynccitAuth(String synccitAuth) {
        getPreferences().edit().putString("synccit_auth", synccitAuth).apply();
    }

    public String getSynccitUsername() {
        return getPreferences().getString("synccit_username", "");
    }

    public void setSynccitUsername(String synccitUsername) {
        getPreferences().edit().putString("synccit_username", synccitUsername).apply();
    }

    /**
     * Returns data only when both the stored username and auth are non-empty; with either one
     * missing or empty, the result is null, so callers must check for null.
     */
    public SynccitData getSynccitData() {
        String username = getSynccitUsername();
        String auth = getSynccitAuth();
        // TextUtils.isEmpty treats the unset default "" and a stored empty string alike.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(auth)) {
            return new SynccitData(username, auth);
        }
        return null;
    }

    /**
     * The HashSet drops duplicates and order, so whatever order the list had is lost;
     * getStringList sorts on every read.
     */
    public void saveStringList(String type, List<String> values) {
        Set<String> stringList = new HashSet<>(values);
        getPreferences().edit().putStringSet(type, stringList).apply();
    }

    /**
     * Copies the stored set into a new list, so callers never hold the set that SharedPreferences
     * returned; an unset key gives an empty list.
     */
    public List<String> getStringList(String type) {
        List<String> filters = new ArrayList<>();
        filters.addAll(getPreferences().getStringSet(type, new HashSet<>()));
        // Case-insensitive sorting puts "apple" before "Banana"; entries that differ only in case
        // both stay.
        Collections.sort(filters, String.CASE_INSENSITIVE_ORDER);
        return filters;
    }

    /**
     * A JSON snapshot of settings whose Gson names match the preference keys. Building one for
     * export reads the values through the enclosing instance, and applyAllSettings writes back
     * each field that is not null.
     */
    private class SettingsBackup {

        /**
         * Declared apart from the other drawer fields, but filled the same way in the constructor
         * body and written back to pref_drawer_show_search_generic by applyAllSettings.
         */
        @SerializedName("pref_drawer_show_search_generic")
        Boolean drawerShowSearchGeneric;

        /**
         * Java runs the field initializers below before this body, so all "Standard settings"
         * fields are read first, then the media filters are reset and the remaining fields, tags,
         * views, sorts and themes are filled.
         */
        private SettingsBackup(Context context) {

            /* Standard settings */
            resetMediaFilters();
            // image through link copy the values resetMediaFilters has just set, so an export
            // always holds true for them, and the session toggles are reset as a side effect of
            // exporting.
            image = imageEnabled;
            album = albumEnabled;
            gif = gifEnabled;
            video = videoEnabled;
            self = selfEnabled;
            link = linkEnabled;
            // nsfw is read from pref_nsfw, which is also the value resetMediaFilters just gave
            // nsfwEnabled.
            nsfw = isNsfwPref();
            loadNsfwImages = isLoadNsfwImages();
            blurNsfwImages = isBlurNsfwImages();
            browser = getBrowser();
            domainExceptions = getDomainExceptions();
            linkImage = isLinkImage();
            linkAlbum = isLinkAlbumEnabled();
            linkGif = isLinkGif();
            linkVideo = isLinkVideo();
            linkStreamable = isLinkStreamable();
            linkNeatclip = isLinkNeatclip();
            linkVidme = isLinkVidme();
            linkVreddit = isLinkVreddit();
            linkXkcd = isLinkXkcd();
            linkDeviant = isLinkDeviant();
            downloadFolderPerSubreddit = isDownloadFolderPerSubreddit();
            imagesDeepzoom = isImagesDeepZoom();
            imagesFit = isImagesFit();
            tapToDismiss = isTapToDismiss();
            swipeUpToDismissImage = isSwipeUpToDismissImage();
            swipeDismissDirectionModeImage = getImageSwipeDirectionMode();
            videoPlayer = getVideoPlayer();
            videoAudioStartMuted = isVideoAudioStartMuted();
            // The deprecated getters still feed the backup, so their keys survive a round trip.
            swipeToDismissVideo = isSwipeToDismissVideo();
            swipeDismissDirectionModeVideo = getVideoSwipeDirectionMode();
            swipeToDismissAlbum = isSwipeToDismissAlbum();
            tapToDismissYoutubeVideos = isTapToDismissYoutube();
            cacheMaxSize = getCacheMaxSize();
            mediaOverlayVisibility = getMediaOverlayVisibility();
            drawerShowHome = isDrawerShowHome();
            // drawerShowSubscribed takes isDrawerShowLatest because that getter reads
            // pref_drawer_show_subscribed.
            drawerShowSubscribed = isDrawerShowLatest();
            drawerShowLocal = isDrawerShowLocal();
            drawerShowPopular = isDrawerShowPopular();
            drawerShowAll = isDrawerShowAll();
            drawerShowSaved = isDrawerShowSaved();
            drawerShowExplore = isDrawerShowExplore();
            drawerShowHistory = isDrawerShowHistory();
            drawerShowFriends = isDrawerShowFriends();
            drawerShowProfile = isDrawerShowProfile();
            drawerShowInbox = isDrawerShowInbox();
            drawerShowMod = isDrawerShowModQueue();
            drawerShowDrafts = isDrawerShowDrafts();
            drawerShowSearchGeneric = isDrawerShowSearchGeneric();
            drawerShowSearch = isDrawerShowSearch();
            drawerShowSearchSubreddits = isDrawerShowSearchSubreddits();
            drawerShowSearchPosts = isDrawerShowSearchPosts();
            drawerShowGoTo = isDrawerShowGoTo();
            drawerShowGoToSubreddit = isDrawerShowGoToSubreddit();
            drawerShowGoToUser = isDrawerShowGoToUser();
            drawerShowNightMode = isDrawerShowNightMode();
            drawerShowNsfwSwitch = isDrawerShowNsfwSwitch();
            drawerShowBlurSwitch = isDrawerShowBlurSwitch();
            drawerShowSettings = isDrawerShowSettings();
            drawerStickySettings = isThemeItemSticky();
            accountsShowAvatar = isAccountsShowAvatar();
            accountsShowUsername = isAccountsShowUsername();
            drawerEnd = isDrawerEnd();
            subscriptionsDrawer = isSubscriptionsDrawer();
            subscriptionsDrawerShowIcon = isSubscriptionsDrawerShowIcon();
            subscriptionsOnlyCasual = isSubscriptionsOnlyCasual();
            subscriptionsKeyboard = isSubscriptionsKeyboard();
            subscriptionsTop = isSubscriptionsTop();
            adFormat = getAdFormat();
            toolbarTapToGo = isToolbarTapToGo();
            toolbarDropdown = isToolbarDropdown();
            goToSubDialog = isGoToSubDialog();
            statistics = isStatisticsEnabled();
            shortcutIconCrop = isShortcutIconCrop();

            /* User tags */
            userTags = new ArrayList<>();
            // UserTagStore may return null; the list is created before the check, so an export
            // then holds an empty user_tags list rather than leaving it out.
            Map<String, String> tagMap = UserTagStore.getAllTags(context);
            // Each map entry becomes one UserTagEntry with the key as username and the value as
            // tag.
            if (tagMap != null) {
                for (Map.Entry<String, String> entry: tagMap.entrySet()) {
                    userTags.add(new UserTagEntry(entry.getKey(), entry.getValue()));
                }
            }

            /* Saved views */
            savedViews = new ArrayList<>();
            // Keys starting with "!" stand for the built-in feeds and are renamed to a "_" prefix,
            // e.g. "!all" with view 2 is exported as {"sub":"_all","view":2}; applyAllSettings
            // turns them back. Other keys are copied as they are.
            Map<String, Integer> viewMap = ViewPerSubscription.getInstance().getAll();
            if (viewMap != null) {
                for (Map.Entry<String, Integer> entry: viewMap.entrySet()) {
                    String subreddit = entry.getKey();
                    // The five checks run one after another on the same variable; each renamed
                    // value starts with "_", so a later check can never match it again.
                    if ("!subscribed".equals(subreddit)) {
                        subreddit = "_subscribed";
                    }
                    if ("!saved".equals(subreddit)) {
                        subreddit = "_saved";
                    }
                    if ("!local".equals(subreddit)) {
                        subreddit = "_local";
                    }
                    if ("!popular".equals(subreddit)) {
                        subreddit = "_popular";
                    }
                    if ("!all".equals(subreddit)) {
                        subreddit = "_all";
                    }
                    savedViews.add(new SubredditViewEntry(subreddit, entry.getValue()));
                }
            }

            /* Saved sort */
            savedSort = new ArrayList<>();
            // Per-subscription sorts use the same five renames as the saved views;
            // applyAllSettings reverses them for both lists.
            Map<String, Integer> sortMap = MenuOptionMapper.getInstance().getAll();
            if (sortMap != null) {
                for (Map.Entry<String, Integer> entry: sortMap.entrySet()) {
                    String subreddit = entry.getKey();
                    if ("!subscribed".equals(subreddit)) {
                        subreddit = "_subscribed";
                    }
                    if ("!saved".equals(subreddit)) {
                        subreddit = "_saved";
                    }
                    if ("!local".equals(subreddit)) {
                        subreddit = "_local";
                    }
                    if ("!popular".equals(subreddit)) {
                        subreddit = "_popular";
                    }
                    if ("!all".equals(subreddit)) {
                        subreddit = "_all";
                    }
                    savedSort.add(new SubredditSortEntry(subreddit, entry.getValue()));
                }
            }

            /* Saved themes */
            savedThemes = new ArrayList<>();
            // Each stored theme becomes a name and value pair; applyAllSettings hands them back to
            // ModelStore.saveTheme.
            List<Theme> themes = ModelStore.getThemes();
            for (Theme theme: themes) {
                savedThemes.add(new ThemeEntry(theme));
            }
        }

        /* Standard settings */
        @SerializedName("pref_reduce_mobile")
        Boolean reduceMobile = isReduceMobile();
        /**
         * Every initializer in this block calls the enclosing SettingsUtils when a backup is built
         * for export, so each field holds the getter's result, including defaults for keys never
         * written, and a later import stores those defaults explicitly.
         */
        @SerializedName("pref_reduce_wifi")
        Boolean reduceWifi = isReduceWifi();
        @SerializedName("pref_video_quality")
        String videoQuality = getVideoQuality();
        @SerializedName("pref_video_quality_min")
        String videoQualityMin = getVideoQualityMin();
        @SerializedName("pref_video_quality_max")
        String videoQualityMax = getVideoQualityMax();
        @SerializedName("pref_load_images")
        String loadImages = getLoadImagesMode();
        /**
         * toolbarMainAction holds the resolved value, so an unset key exports as "1" or "0"
         * depending on the switch-view flag at export time.
         */
        @SerializedName("pref_toolbar_main_action")
        String toolbarMainAction = getToolbarMainAction();
        @SerializedName("pref_bottom_navigation")
        Boolean bottomNavigation = isBottomNavigation();
        @SerializedName("pref_bottom_navigation_hide_on_scroll")
        Boolean bottomNavigationHideOnScroll = isBottomNavigationHideOnScroll();
        @SerializedName("pref_show_subreddit_header")
        Boolean showSubredditHeader = isShowSubredditHeader();
        @SerializedName("pref_header_show_description")
        Boolean headerShowDescription = isHeaderShowDescription();
        @SerializedName("pref_toolbar_header_type")
        String toolbarHeaderType = getToolbarHeaderType();
        @SerializedName("pref_show_subreddit_prefix")
        Boolean showSubredditPrefix = isShowSubredditPrefix();
        @SerializedName("pref_toolbar")
        Boolean toolbar = isToolbarEnabled();
        @SerializedName("pref_split_screen")
        Boolean splitScreen = isSplitScreen();
        @SerializedName("pref_favorites_on_top")
        Boolean favoritesOnTop = isFavoritesOnTop();
        @SerializedName("pref_history_save")
        Boolean historySave= isHistorySaveEnabled();
        @SerializedName("pref_recent_posts_save")
        Boolean recentPostsSave = isRecentPostsSave();
        @SerializedName("pref_recent_posts_save_nsfw")
        Boolean recentPostsSaveNsfw = isRecentPostsSaveNsfw();
        @SerializedName("pref_use_advanced_editor")
        Boolean useAdvancedEditor = isAdvancedEditorAvailable();
        @SerializedName("pref_drafts")
        Boolean drafts = isDraftsEnabled();
        @SerializedName("pref_send_floating_button")
        Boolean sendFloatingButton = isSendFloatingButton();
        @SerializedName("pref_ask_exit")
        Boolean askExit = isAskExit();
        @SerializedName("pref_double_exit")
        Boolean doubleExit = isDoubleExit();
        @SerializedName("pref_theme_mode")
        Integer themeMode = getThemeModeValue();
        @SerializedName("pref_theme_mode_auto")
        Boolean themeModeAuto = isThemeModeAuto();
        @SerializedName("pref_theme_mode_type")
        String themeModeType = getThemeModeType();
        @SerializedName("pref_theme_night_start_hour")
        Integer themeNightStartHour = getThemeNightStartHour();
        @SerializedName("pref_theme_night_start_minute")
        Integer themeNightStartMinute = getThemeNightStartMinute();
        @SerializedName("pref_theme_night_end_hour")
        Integer themeNightEndHour = getThemeNightEndHour();
        @SerializedName("pref_theme_night_end_minute")
        Integer themeNightEndMinute = getThemeNightEndMinute();
        @SerializedName("pref_theme_night_start_minutes")
        Integer themeNightStartMinutes = getThemeNightStartMinutes();
        @SerializedName("pref_theme_night_end_minutes")
        Integer themeNightEndMinutes = getThemeNightEndMinutes();
        @SerializedName("pref_theme")
        String theme = getThemeName();
        @SerializedName("pref_theme_night")
        String themeNight = getThemeNight();
        /**
         * Day and night values are read through the suffix helpers directly, so both are exported
         * whatever the current theme mode.
         */
        @SerializedName("pref_toolbar_style")
        Integer toolbarStyle = readToolbarStyle("");
        @SerializedName("pref_toolbar_style_night")
        Integer toolbarStyleNight = readToolbarStyle("_night");
        /**
         * Unset primary and accent colours export as -1, and unset body, highlight, link, read,
         * sticky and title colours as -100000000.
         */
        @SerializedName("pref_color_primary")
        Integer colorPrimary = readPrimaryColor("");
        @SerializedName("pref_color_primary_night")
        Integer colorPrimaryNight = readPrimaryColor("_night");
        @SerializedName("pref_color_accent")
        Integer colorAccent = readAccentColor("");
        @SerializedName("pref_color_accent_night")
        Integer colorAccentNight = readAccentColor("_night");
        @SerializedName("pref_color_accent_name")
        String colorAccentName = readAccentColorName("");
        @SerializedName("pref_color_accent_name_night")
        String colorAccentNameNight = readAccentColorName("_night");
        @SerializedName("pref_color_body")
        Integer colorBody = readBodyColor("");
        @SerializedName("pref_color_body_night")
        Integer colorBodyNight = readBodyColor("_night");
        @SerializedName("pref_color_highlight")
        Integer colorHighlight = readHighlightColor("");
        @SerializedName("pref_color_highlight_night;")
        Integer colorHighlightNight = readHighlightColor("_night");
        @SerializedName("pref_color_link")
        Integer colorLink = readLinkColor("");
        @SerializedName("pref_color_link_night")
        Integer colorLinkNight = readLinkColor("_night");
        @SerializedName("pref_color_read")
        Integer colorRead = readReadColor("");
        @SerializedName("pref_color_read_night")
        Integer colorReadNight = readReadColor("_night");
        @SerializedName("pref_color_sticky;")
        Integer colorSticky = readStickyColor("");
        @SerializedName("pref_color_sticky_night")
        Integer colorStickyNight = readStickyColor("_night");
        @SerializedName("pref_color_title")
        Integer colorTitle = readTitleColor("");
        @SerializedName("pref_color_title_night")
        Integer colorTitleNight = readTitleColor("_night");
        @SerializedName("pref_font_size_title")
        String fontSizeTitle = getFontSizeTitle();
        @SerializedName("pref_font_size")
        String fontSize = getFontSize();
        @SerializedName("pref_title_font")
        String titleFont = getTitleFont();
        @SerializedName("pref_comments_font")
        String commentsFont = getCommentsFont();
        /**
         * Holds the resolved value, so a device on API 26 or above exports true for an unset key
         * and a device below exports false.
         */
        @SerializedName("pref_colored_nav_bar")
        Boolean coloredNavBar = isColoredNavBar();
        @SerializedName("pref_colored_status_bar")
        Boolean coloredStatusBar = isColoredStatusBar();
        @SerializedName("pref_dynamic_colors")
        Boolean dynamicColors = isDynamicColors();
        @SerializedName("pref_view")
        String view = getViewMode();
        @SerializedName("pref_view_per_subscription")
        Boolean viewPerSubscription = isViewPerSubscription();
        @SerializedName("pref_sort_per_subscription")
        Boolean sortPerSubscription = isSortPerSubscription();
        @SerializedName("pref_switch_view_visible")
        Boolean switchViewVisible = isSwitchViewVisible();
        @SerializedName("pref_left_handed")
        Boolean leftHanded = isLeftHanded();
        @SerializedName("pref_cards_rounded_corners")
        Boolean cardsRoundedCorners = isCardsRoundedCorners();
        @SerializedName("pref_cards_full")
        Boolean cardsFull = isCardsFull();
        @SerializedName("pref_cards_full_preview")
        Boolean cardsFullPreview = isCardsFullPreview();
        @SerializedName("pref_cards_preview_top")
        Boolean cardsPreviewTop = isCardsPreviewTop();
        @SerializedName("pref_cards_subreddit_icon")
        Boolean cardsSubredditIcon = isCardsSubredditIcon();
        @SerializedName("pref_cards_gallery_carousel")
        Boolean cardsGalleryCarousel = isGalleryCarouselEnabled();
        @SerializedName("pref_cards_links_as_thumbnails")
        Boolean cardsLinksAsThumbnails = isHideLinkPreview();
        @SerializedName("pref_cards_preview_self")
        Boolean cardsPreviewSelf = isCardsPreviewSelf();
        @SerializedName("pref_cards_preview_self_lines")
        Integer cardsPreviewSelfLines = getCardsPreviewSelfLines();
        @SerializedName("pref_mini_cards_rounded_corners")
        Boolean miniCardsRoundedCorners = isMiniCardsRoundedCorners();
        @SerializedName("pref_mini_cards_full")
        Boolean miniCardsFull = isMiniCardsFull();
        @SerializedName("pref_mini_cards_truncate_title")
        Boolean miniCardsTruncateTitle = isMiniCardsTruncateTitle();
        @SerializedName("pref_mini_cards_buttons_visible")
        Boolean miniCardsButtonsVisible = isMiniCardsButtonsVisible();
        @SerializedName("pref_dense_buttons_visible")
        Boolean denseButtonsVisible = isDenseButtonsVisible();
        @SerializedName("pref_autoplay_cards")
        String autoplayCards = getAutoplayCards();
        @SerializedName("pref_autoplay_swipe")
        String autoplaySwipe = getAutoplaySwipe();
        @SerializedName("pref_load_readability")
        Boolean loadReadability = isLoadReadability();
        @SerializedName("pref_lock_sidebar")
        Boolean lockSidebar = isLockSidebar();
        @SerializedName("pref_default_post_sorting")
        Integer defaultPostSorting = getDefaultPostSorting();
        @SerializedName("pref_default_post_period")
        String defaultPostPeriod = getDefaultPostPeriod();
        @SerializedName("pref_mark_read")
        Boolean markRead = isMarkRead();
        /**
         * Holds the stored flag combined with RemoteConfig.isMarkAsReadOnScroll(), so a stored
         * true exports as false while the remote flag is off.
         */
        @SerializedName("pref_mark_read_on_scroll")
        Boolean markReadOnScroll = isMarkReadOnScroll();
        @SerializedName("pref_hide_read_permanently")
        Boolean hideReadPermanently = isHideReadPermanently();
        @SerializedName("pref_mark_read_dim_images")
        Boolean markReadDimImages = isMarkReadDimImages();
        @SerializedName("synccit_username")
        String syncciUsername = getSynccitUsername();
        @SerializedName("synccit_auth")
        String syncciAuth = getSynccitAuth();
        @SerializedName("pref_info_color_indicators")
        Boolean infoColorIndicators = isInfoColorIndicators();
        @SerializedName("pref_info_username")
        Boolean infoUsername = isInfoUsername();
        @SerializedName("pref_info_post_flair")
        Boolean infoPostFlair = isInfoPostFlair();
        @SerializedName("pref_flair_colors")
        Boolean flairColors = isFlairColors();
        @SerializedName("pref_flair_emojis")
        Boolean flairEmojis = isFlairEmojis();
        @SerializedName("pref_flair_clickable")
        Boolean flairClickable = isFlairClickable();
        @SerializedName("pref_info_post_upvote_percentage")
        Boolean infoPostUpvotePercentage = isInfoPostUpvotePercentage();
        @SerializedName("pref_posts_floating_button")
        Boolean postsFloatingButton = isPostsFloatingButton();
        @SerializedName("pref_info_post_self_image")
        Boolean infoPostSelfImage = isInfoPostSelfImage();
        @SerializedName("pref_info_post_shorten_score")
        Boolean infoPostShortenScore = isInfoPostShortenScore();
        @SerializedName("pref_info_post_view_count")
        Boolean infoPostViewCount = isInfoPostViewCount();
        @SerializedName("pref_post_clickable_subreddit")
        Boolean postClickableSubreddit = isPostClickableSubreddit();
        @SerializedName("pref_post_clickable_username")
        Boolean postClickableUsername = isPostClickableUsername();
        @SerializedName("pref_show_hide")
        Boolean showHide = isShowHide();
        @SerializedName("pref_show_read")
        Boolean showRead = isShowRead();
        @SerializedName("pref_post_show_share_button")
        Boolean postShowShareButton = isPostShowShareButton();
        @SerializedName("pref_post_show_comments_button")
        Boolean postShowCommentsButton = isPostShowCommentsButton();
        @SerializedName("pref_post_show_open_button")
        Boolean postShowOpenButton = isPostShowOpenButton();
        @SerializedName("pref_upvote_on_save")
        Boolean upvoteOnSave = isUpvoteOnSave();
        @SerializedName("pref_embedded_images")
        Boolean embeddedImages = isEmbeddedImages();
        @SerializedName("pref_default_comment_sorting")
        String defaultCommentSorting = getDefaultCommentSorting();
        @SerializedName("pref_suggested_comment_sorting")
        Boolean suggestedCommentSorting = isSuggestedCommentSorting();
        @SerializedName("pref_comments_buttons")
        Boolean commentsButtons = isCommentsButtons();
        @SerializedName("pref_comments_click")
        Boolean commentsClick = isCommentsClick();
        @SerializedName("pref_comments_buttons_collapse_after_action")
        Boolean commentsButtonsCollapseAfterAction = isCommentsButtonsCollapseAfterAction();
        @SerializedName("pref_comments_full_collapse")
        Boolean commentsFullCollapse = isCommentsFullCollapse();
        @SerializedName("pref_comments_load_collapsed")
        Boolean commentsLoadCollapsed = isCollapseThreadsOnLoad();
        @SerializedName("pref_comments_highlight_new_comments")
        Boolean commentsHighlightNewComments = isCommentsHighlightNew();
        @SerializedName("pref_comments_clickable_username")
        Boolean commentsClickableUsername = isCommentsClickableUsername();
        @SerializedName("pref_comments_highlight_mine")
        Boolean commentsHighlightMine = isCommentsHighlightMine();
        @SerializedName("pref_comments_animation")
        Boolean commentsAnimation = isCommentsAnimation();
        @SerializedName("pref_comments_collapse_automoderator")
        Boolean commentsCollapseAutomoderator = isCommentsCollapseAutomoderator();
        @SerializedName("pref_comments_collapse_collapsed")
        Boolean commentsCollapseCollapsed = isCommentsCollapseCollapsed();
        @SerializedName("pref_indent_style")
        String indentStyle = getIndentStyle();
        @SerializedName("pref_comments_color_coded")
        Boolean commentsColorCoded = isCommentsColorCoded();
        @SerializedName("pref_comments_color_pattern")
        String commentsColorPattern = getCommentsColorPattern();
        @SerializedName("pref_comments_user_flair")
        Boolean commentsUserFlair = isCommentsUserFlair();
        @SerializedName("pref_user_flair_colors")
        Boolean userFlairColors = isUserFlairColors();
        @SerializedName("pref_user_flair_emojis")
        Boolean userFlairEmojis = isUserFlairEmojis();
        @SerializedName("pref_comments_floating_button")
        Boolean commentsFloatingButton = isCommentsFloatingButton();
        @SerializedName("pref_comments_image")
        String commentsImage = getCommentsImage();
        @SerializedName("pref_comments_show_avatar")
        Boolean commentsShowAvatar = isCommentsShowAvatar();
        @SerializedName("pref_comments_default_navigation")
        String commentsDefaultNavigation = getCommentsDefaultNavigation();
        @SerializedName("pref_comments_navigation_bar")
        Boolean commentsNavigationBar = isCommentsNavigationBar();
        @SerializedName("pref_comments_volume_scroll")
        Boolean commentsVolumeScroll = isCommentsVolumeScroll();
        @SerializedName("pref_comments_scroll_animation")
        Boolean commentsScrollAnimation = isSmoothScroll();
        @SerializedName("pref_comments_button_parent")
        String commentsButtonParent = getCommentsButtonParent();
        @SerializedName("pref_comments_button_save")
        Boolean commentsButtonSave = isCommentsButtonSave();
        @SerializedName("pref_comments_button_collapse")
        Boolean commentsButtonCollapse = isCommentsButtonCollapse();
        @SerializedName("pref_swipe_back")
        Boolean swipeBack = isPullToBackEnabled();
        @SerializedName("pref_swipe_sensitivity_percentage")
        Integer swipeSensitivityPercentage = getSwipeSensitivity();
        @SerializedName("pref_swipe_threshold_percentage")
        Integer swipeThresholdPercentage = getSwipeThreshold();
        @SerializedName("pref_show_awards_posts")
        Boolean showAwardsPosts = isShowAwardsPosts();
        @SerializedName("pref_show_awards_comments")
        Boolean showAwardsComments = isShowAwardsComments();
        @SerializedName("pref_clickable_awards_posts")
        Boolean clickableAwardsPosts = isClickableAwardsPosts();
        @SerializedName("pref_clickable_awards_comments")
        Boolean clickableAwardsComments = isClickableAwardsComments();
        @SerializedName("pref_check_messages")
        Boolean checkMessages = isCheckMessagesEnabled();
        @SerializedName("pref_check_modmail")
        Boolean checkModmail = isCheckModmailEnabled();
        @SerializedName("pref_check_messages_outside")
        Boolean checkMessagesOutside = isMessagesOutsideAllowed();
        @SerializedName("pref_check_messages_interval")
        String checkMessagesInterval = getCheckMessagesInterval();
        @SerializedName("pref_check_messages_push")
        Boolean checkMessagesPush = isCheckMessagesPush();
        @SerializedName("pref_check_messages_push_clear")
        Boolean checkMessagesPushClear = isCheckMessagesPushClear();
        @SerializedName("pref_default_search_sorting")
        String defaultSearchSorting = getDefaultSearchSorting();
        @SerializedName("pref_default_search_period")
        String defaultSearchPeriod = getDefaultSearchPeriod();
        @SerializedName("pref_search_history_save")
        Boolean searchHistorySave = isSearchHistorySave();
        @SerializedName("pref_search_show_trending")
        Boolean searchShowTrending = isSearchShowTrending();
        @SerializedName("pref_search_show_trending_searches")
        Boolean searchShowTrendingSearches = isSearchShowTrendingSearches();
        @SerializedName("pref_search_show_random")
        Boolean searchShowRandom = isRandomSearchShown();
        @SerializedName("pref_search_show_random_nsfw")
        Boolean searchShowRandomNsfw = isRandomSearchNsfwShown();
        /**
         * Each filter list is exported already sorted, and putStringListSetting turns it back into
         * a set on import.
         */
        @SerializedName("pref_filter_subreddit")
        List<String> filterSubreddit = getSubredditFilters();
        @SerializedName("pref_filter_domain")
        List<String> filterDomain = getDomainFilters();
        @SerializedName("pref_filter_username")
        List<String> filterUsername = getUsernameFilters();
        @SerializedName("pref_filter_instance")
        List<String> filterInstance = getInstanceFilters();
        @SerializedName("pref_filter_keyword")
        List<String> filterKeyword = getKeywordFilters();
        @SerializedName("pref_filter_flair")
        List<String> filterFlair = getFlairFilters();

        /* Filters */
        @SerializedName("pref_image")
        Boolean image;
        /**
         * image through nsfw, and every field down to shortcutIconCrop, have no initializer; the
         * constructor body fills them on export, and a JSON key missing on import leaves them
         * null.
         */
        @SerializedName("pref_album")
        Boolean album;
        @SerializedName("pref_gif")
        Boolean gif;
        @SerializedName("pref_video")
        Boolean video;
        @SerializedName("pref_self")
        Boolean self;
        @SerializedName("pref_link")
        Boolean link;
        @SerializedName("pref_nsfw")
        Boolean nsfw;


        /* Media and browser */
        @SerializedName("pref_load_nsfw_images")
        Boolean loadNsfwImages;
        @SerializedName("pref_blur_nsfw_images")
        Boolean blurNsfwImages;
        @SerializedName("pref_browser")
        String browser;
        @SerializedName("pref_domain_exceptions")
        List<String> domainExceptions;
        @SerializedName("pref_link_image")
        Boolean linkImage;
        @SerializedName("pref_link_album")
        Boolean linkAlbum;
        @SerializedName("pref_link_gif")
        Boolean linkGif;
        @SerializedName("pref_link_video")
        Boolean linkVideo;
        @SerializedName("pref_link_streamable")
        Boolean linkStreamable;
        @SerializedName("pref_link_neatclip")
        Boolean linkNeatclip;
        @SerializedName("pref_link_vidme")
        Boolean linkVidme;
        @SerializedName("pref_link_vreddit")
        Boolean linkVreddit;
        @SerializedName("pref_link_xkcd")
        Boolean linkXkcd;
        @SerializedName("pref_link_deviant")
        Boolean linkDeviant;

        /* Files manager */
        @SerializedName("pref_download_folder_per_subreddit")
        Boolean downloadFolderPerSubreddit;

        /* MediaViewer */
        @SerializedName("pref_images_deepzoom")
        Boolean imagesDeepzoom;
        @SerializedName("pref_images_fit")
        Boolean imagesFit;
        @SerializedName("pref_tap_to_dismiss")
        Boolean tapToDismiss;
        @SerializedName("pref_swipe_up_to_dismiss_image")
        Boolean swipeUpToDismissImage;
        @SerializedName("pref_swipe_dismiss_direction_mode_image")
        String swipeDismissDirectionModeImage;
        @SerializedName("pref_video_player")
        String videoPlayer;
        @SerializedName("pref_video_audio_start_muted")
        Boolean videoAudioStartMuted;
        @SerializedName("pref_swipe_to_dismiss_video")
        Boolean swipeToDismissVideo;
        @SerializedName("pref_swipe_dismiss_direction_mode_video")
        String swipeDismissDirectionModeVideo;
        @SerializedName("pref_swipe_to_dismiss_album")
        Boolean swipeToDismissAlbum;
        @SerializedName("pref_tap_to_dismiss_youtube_videos")
        Boolean tapToDismissYoutubeVideos;

        /* Cache */
        @SerializedName("pref_cache_max_size")
        String cacheMaxSize;
        @SerializedName("pref_media_overlay_visibility")
        String mediaOverlayVisibility;

        /* Drawer */
        @SerializedName("pref_drawer_show_home")
        Boolean drawerShowHome;
        @SerializedName("pref_drawer_show_subscribed")
        Boolean drawerShowSubscribed;
        @SerializedName("pref_drawer_show_local")
        Boolean drawerShowLocal;
        @SerializedName("pref_drawer_show_popular")
        Boolean drawerShowPopular;
        @SerializedName("pref_drawer_show_all")
        Boolean drawerShowAll;
        @SerializedName("pref_drawer_show_saved")
        Boolean drawerShowSaved;
        @SerializedName("pref_drawer_show_explore")
        Boolean drawerShowExplore;
        @SerializedName("pref_drawer_show_history")
        Boolean drawerShowHistory;
        @SerializedName("pref_drawer_show_friends")
        Boolean drawerShowFriends;
        @SerializedName("pref_drawer_show_profile")
        Boolean drawerShowProfile;
        @SerializedName("pref_drawer_show_inbox")
        Boolean drawerShowInbox;
        @SerializedName("pref_drawer_show_mod")
        Boolean drawerShowMod;
        @SerializedName("pref_drawer_show_drafts")
        Boolean drawerShowDrafts;
        @SerializedName("pref_drawer_show_search")
        Boolean drawerShowSearch;
        @SerializedName("pref_drawer_show_search_subreddits")
        Boolean drawerShowSearchSubreddits;
        @SerializedName("pref_drawer_show_search_posts")
        Boolean drawerShowSearchPosts;
        @SerializedName("pref_drawer_show_go_to")
        Boolean drawerShowGoTo;
        @SerializedName("pref_drawer_show_go_to_subreddit")
        Boolean drawerShowGoToSubreddit;
        @SerializedName("pref_drawer_show_go_to_user")
        Boolean drawerShowGoToUser;
        @SerializedName("pref_drawer_show_night_mode")
        Boolean drawerShowNightMode;
        @SerializedName("pref_drawer_show_nsfw_switch")
        Boolean drawerShowNsfwSwitch;
        @SerializedName("pref_drawer_show_blur_switch")
        Boolean drawerShowBlurSwitch;
        @SerializedName("pref_drawer_show_settings")
        Boolean drawerShowSettings;
        @SerializedName("pref_drawer_sticky_settings")
        Boolean drawerStickySettings;
        @SerializedName("pref_accounts_show_avatar")
        Boolean accountsShowAvatar;
        @SerializedName("pref_accounts_show_username")
        Boolean accountsShowUsername;
        @SerializedName("pref_drawer_end")
        Boolean drawerEnd;
        @SerializedName("pref_subscriptions_drawer")
        Boolean subscriptionsDrawer;
        @SerializedName("pref_subscriptions_drawer_show_icon")
        Boolean subscriptionsDrawerShowIcon;
        @SerializedName("pref_subscriptions_only_casual")
        Boolean subscriptionsOnlyCasual;
        @SerializedName("pref_subscriptions_keyboard")
        Boolean subscriptionsKeyboard;
        @SerializedName("pref_subscriptions_top")
        Boolean subscriptionsTop;

        /* Ads */
        @SerializedName("pref_ad_format")
        String adFormat;

        /* Other */
        @SerializedName("pref_toolbar_tap_to_go")
        Boolean toolbarTapToGo;
        @SerializedName("pref_toolbar_dropdown")
        Boolean toolbarDropdown;
        @SerializedName("pref_go_to_sub_dialog")
        Boolean goToSubDialog;
        @SerializedName("pref_statistics")
        Boolean statistics;
        @SerializedName("pref_shortcut_icon_crop")
        Boolean shortcutIconCrop;
        /**
         * Tags, views, sorts and themes are written to their own stores by applyAllSettings, not
         * to these preferences.
         */
        @SerializedName("user_tags")
        List<UserTagEntry> userTags;

        /**
         * Each view entry is serialized as {"sub": name, "view": int} under saved_views.
         */
        @SerializedName("saved_views")
        List<SubredditViewEntry> savedViews;

        @SerializedName("saved_sort")
        List<SubredditSortEntry> savedSort;

        /**
         * Each saved theme is serialized as {"name": ..., "value": ...} under saved_themes.
         */
        @SerializedName("saved_themes")
        List<ThemeEntry> savedThemes;

        /**
         * Writes every non-null value of this backup into the preferences.
         */
        private void applyAllSettings(Context context) {
            /* Standard settings */
            if (reduceMobile != null) {
                // Every key gets its own edit and apply(), so an exception partway through leaves
                // the keys already written in place; only fields that are not null are written,
                // and any key whose field is null keeps its current stored value.
                putBooleanSetting("pref_reduce_mobile", reduceMobile);
            }
            if (reduceWifi != null) {
                putBooleanSetting("pref_reduce_wifi", reduceWifi);
            }
            if (videoQuality != null) {
                putStringSetting("pref_video_quality", videoQuality);
            }
            if (videoQualityMin != null) {
                putStringSetting("pref_video_quality_min", videoQualityMin);
            }
            if (videoQualityMax != null) {
                putStringSetting("pref_video_quality_max", videoQualityMax);
            }
            if (loadImages != null) {
                putStringSetting("pref_load_images", loadImages);
            }
            if (toolbarMainAction != null) {
                putStringSetting("pref_toolbar_main_action", toolbarMainAction);
            }
            if (bottomNavigation != null) {
                putBooleanSetting("pref_bottom_navigation", bottomNavigation);
            }
            if (bottomNavigationHideOnScroll != null) {
                putBooleanSetting("pref_bottom_navigation_hide_on_scroll", bottomNavigationHideOnScroll);
            }
            if (showSubredditHeader != null) {
                putBooleanSetting("pref_show_subreddit_header", showSubredditHeader);
            }
            if (headerShowDescription != null) {
                putBooleanSetting("pref_header_show_description", headerShowDescription);
            }
            if (toolbarHeaderType != null) {
                putStringSetting("pref_toolbar_header_type", toolbarHeaderType);
            }
            if (showSubredditPrefix != null) {
                putBooleanSetting("pref_show_subreddit_prefix", showSubredditPrefix);
            }
            if (toolbar != null) {
                putBooleanSetting("pref_toolbar", toolbar);
            }
            if (splitScreen != null) {
                putBooleanSetting("pref_split_screen", splitScreen);
            }
            if (favoritesOnTop != null) {
                putBooleanSetting("pref_favorites_on_top", favoritesOnTop);
            }
            if (historySave != null) {
                putBooleanSetting("pref_history_save", historySave);
            }
            if (recentPostsSave != null) {
                putBooleanSetting("pref_recent_posts_save", recentPostsSave);
            }
            if (recentPostsSaveNsfw != null) {
                putBooleanSetting("pref_recent_posts_save_nsfw", recentPostsSaveNsfw);
            }
            if (useAdvancedEditor != null) {
                putBooleanSetting("pref_use_advanced_editor", useAdvancedEditor);
            }
            if (drafts != null) {
                putBooleanSetting("pref_drafts", drafts);
            }
            if (sendFloatingButton != null) {
                putBooleanSetting("pref_send_floating_button", sendFloatingButton);
            }
            if (askExit != null) {
                putBooleanSetting("pref_ask_exit", askExit);
            }
            if (doubleExit != null) {
                putBooleanSetting("pref_double_exit", doubleExit);
            }
            // Theme mode is written as an int, and from then on getNightSuffix picks day or night
            // keys from it.
            if (themeMode != null) {
                putIntSetting("pref_theme_mode", themeMode);
            }
            if (themeModeAuto != null) {
                putBooleanSetting("pref_theme_mode_auto", themeModeAuto);
            }
            if (themeModeType != null) {
                putStringSetting("pref_theme_mode_type", themeModeType);
            }
            if (themeNightStartHour != null) {
                putIntSetting("pref_theme_night_start_hour", themeNightStartHour);
            }
            if (themeNightStartMinute != null) {
                putIntSetting("pref_theme_night_start_minute", themeNightStartMinute);
            }
            if (themeNightEndHour != null) {
                putIntSetting("pref_theme_night_end_hour", themeNightEndHour);
            }
            if (themeNightEndMinute != null) {
                putIntSetting("pref_theme_night_end_minute", themeNightEndMinute);
            }
            if (themeNightStartMinutes != null) {
                putIntSetting("pref_theme_night_start_minutes", themeNightStartMinutes);
            }
            if (themeNightEndMinutes != null) {
                putIntSetting("pref_theme_night_end_minutes", themeNightEndMinutes);
            }
            if (theme != null) {
                putStringSetting("pref_theme", theme);
            }
            if (themeNight != null) {
                putStringSetting("pref_theme_night", themeNight);
            }
            // Toolbar styles and colours go back to their suffixed keys directly, whatever theme
            // mode is current during the import.
            if (toolbarStyle != null) {
                putIntSetting("pref_toolbar_style", toolbarStyle);
            }
            if (toolbarStyleNight != null) {
                putIntSetting("pref_toolbar_style_night", toolbarStyleNight);
            }
            if (colorPrimary != null) {
                putIntSetting("pref_color_primary", colorPrimary);
            }
            if (colorPrimaryNight != null) {
                putIntSetting("pref_color_primary_night", colorPrimaryNight);
            }
            if (colorAccent != null) {
                putIntSetting("pref_color_accent", colorAccent);
            }
            if (colorAccentNight != null) {
                putIntSetting("pref_color_accent_night", colorAccentNight);
            }
            if (colorAccentName != null) {
                putStringSetting("pref_color_accent_name", colorAccentName);
            }
            if (colorAccentNameNight != null) {
                putStringSetting("pref_color_accent_name_night", colorAccentNameNight);
            }
            if (colorBody != null) {
                putIntSetting("pref_color_body", colorBody);
            }
            if (colorBodyNight != null) {
                putIntSetting("pref_color_body_night", colorBodyNight);
            }
            if (colorHighlight != null) {
                putIntSetting("pref_color_highlight", colorHighlight);
            }
            if (colorHighlightNight != null) {
                putIntSetting("pref_color_highlight_night", colorHighlightNight);
            }
            if (colorLink != null) {
                putIntSetting("pref_color_link", colorLink);
            }
            if (colorLinkNight != null) {
                putIntSetting("pref_color_link_night", colorLinkNight);
            }
            if (colorRead != null) {
                putIntSetting("pref_color_read", colorRead);
            }
            if (colorReadNight != null) {
                putIntSetting("pref_color_read_night", colorReadNight);
            }
            if (colorSticky != null) {
                putIntSetting("pref_color_sticky", colorSticky);
            }
            if (colorStickyNight != null) {
                putIntSetting("pref_color_sticky_night", colorStickyNight);
            }
            if (colorTitle != null) {
                putIntSetting("pref_color_title", colorTitle);
            }
            if (colorTitleNight != null) {
                putIntSetting("pref_color_title_night", colorTitleNight);
            }
            if (fontSizeTitle != null) {
                putStringSetting("pref_font_size_title", fontSizeTitle);
            }
            if (fontSize != null) {
                putStringSetting("pref_font_size", fontSize);
            }
            if (titleFont != null) {
                putStringSetting("pref_title_font", titleFont);
            }
            if (commentsFont != null) {
                putStringSetting("pref_comments_font", commentsFont);
            }
            if (coloredNavBar != null) {
                putBooleanSetting("pref_colored_nav_bar", coloredNavBar);
            }
            if (coloredStatusBar != null) {
                putBooleanSetting("pref_colored_status_bar", coloredStatusBar);
            }
            if (dynamicColors != null) {
                putBooleanSetting("pref_dynamic_colors", dynamicColors);
            }
            if (view != null) {
                putStringSetting("pref_view", view);
            }
            if (viewPerSubscription != null) {
                putBooleanSetting("pref_view_per_subscription", viewPerSubscription);
            }
            if (sortPerSubscription != null) {
                putBooleanSetting("pref_sort_per_subscription", sortPerSubscription);
            }
            if (switchViewVisible != null) {
                putBooleanSetting("pref_switch_view_visible", switchViewVisible);
            }
            if (leftHanded != null) {
                putBooleanSetting("pref_left_handed", leftHanded);
            }

            if (cardsRoundedCorners != null) {
                putBooleanSetting("pref_cards_rounded_corners", cardsRoundedCorners);
            }
            if (cardsFull != null) {
                putBooleanSetting("pref_cards_full", cardsFull);
            }
            if (cardsFullPreview!= null) {
                putBooleanSetting("pref_cards_full_preview", cardsFullPreview);
            }
            if (cardsPreviewTop != null) {
                putBooleanSetting("pref_cards_preview_top", cardsPreviewTop);
            }
            if (cardsSubredditIcon != null) {
                putBooleanSetting("pref_cards_subreddit_icon", cardsSubredditIcon);
            }
            if (cardsGalleryCarousel != null) {
                putBooleanSetting("pref_cards_gallery_carousel", cardsGalleryCarousel);
            }
            if (cardsLinksAsThumbnails != null) {
                putBooleanSetting("pref_cards_links_as_thumbnails", cardsLinksAsThumbnails);
            }
            if (cardsPreviewSelf != null) {
                putBooleanSetting("pref_cards_preview_self", cardsPreviewSelf);
            }
            if (cardsPreviewSelfLines != null) {
                putIntSetting("pref_cards_preview_self_lines", cardsPreviewSelfLines);
            }
            if (miniCardsRoundedCorners != null) {
                putBooleanSetting("pref_mini_cards_rounded_corners", miniCardsRoundedCorners);
            }
            if (miniCardsFull != null) {
                putBooleanSetting("pref_mini_cards_full", miniCardsFull);
            }
            if (miniCardsTruncateTitle != null) {
                putBooleanSetting("pref_mini_cards_truncate_title", miniCardsTruncateTitle);
            }
            if (miniCardsButtonsVisible != null) {
                putBooleanSetting("pref_mini_cards_buttons_visible", miniCardsButtonsVisible);
            }
            if (denseButtonsVisible != null) {
                putBooleanSetting("pref_dense_buttons_visible", denseButtonsVisible);
            }
            if (autoplayCards != null) {
                putStringSetting("pref_autoplay_cards", autoplayCards);
            }
            if (autoplaySwipe != null) {
                putStringSetting("pref_autoplay_swipe", autoplaySwipe);
            }
            if (loadReadability != null) {
                putBooleanSetting("pref_load_readability", loadReadability);
            }

            if (lockSidebar != null) {
                putBooleanSetting("pref_lock_sidebar", lockSidebar);
            }

            if (defaultPostSorting != null) {
                putIntSetting("pref_default_post_sorting", defaultPostSorting);
            }
            if (defaultPostPeriod != null) {
                putStringSetting("pref_default_post_period", defaultPostPeriod);
            }
            if (markRead != null) {
                putBooleanSetting("pref_mark_read", markRead);
            }
            if (markReadOnScroll != null) {
                putBooleanSetting("pref_mark_read_on_scroll", markReadOnScroll);
            }
            if (hideReadPermanently != null) {
                putBooleanSetting("pref_hide_read_permanently", hideReadPermanently);
            }

            if (markReadDimImages != null) {
                putBooleanSetting("pref_mark_read_dim_images", markReadDimImages);
            }
            if (syncciUsername != null) {
                putStringSetting("synccit_username", syncciUsername);
            }
            if (syncciAuth != null) {
                putStringSetting("synccit_auth", syncciAuth);
            }

            if (infoColorIndicators != null) {
                putBooleanSetting("pref_info_color_indicators", infoColorIndicators);
            }
            if (infoUsername != null) {
                putBooleanSetting("pref_info_username", infoUsername);
            }
            if (infoPostFlair != null) {
                putBooleanSetting("pref_info_post_flair", infoPostFlair);
            }
            if (flairColors != null) {
                putBooleanSetting("pref_flair_colors", flairColors);
            }
            if (flairEmojis != null) {
                putBooleanSetting("pref_flair_emojis", flairEmojis);
            }
            if (flairClickable != null) {
                putBooleanSetting("pref_flair_clickable", flairClickable);
            }
            if (infoPostUpvotePercentage != null) {
                putBooleanSetting("pref_info_post_upvote_percentage", infoPostUpvotePercentage);
            }
            if (postsFloatingButton != null) {
                putBooleanSetting("pref_posts_floating_button", postsFloatingButton);
            }

            if (infoPostSelfImage != null) {
                putBooleanSetting("pref_info_post_self_image", infoPostSelfImage);
            }
            if (infoPostShortenScore != null) {
                putBooleanSetting("pref_info_post_shorten_score", infoPostShortenScore);
            }
            if (infoPostViewCount != null) {
                putBooleanSetting("pref_info_post_view_count", infoPostViewCount);
            }

            if (postClickableSubreddit != null) {
                putBooleanSetting("pref_post_clickable_subreddit", postClickableSubreddit);
            }
            if (postClickableUsername != null) {
                putBooleanSetting("pref_post_clickable_username", postClickableUsername);
            }

            if (showHide != null) {
                putBooleanSetting("pref_show_hide", showHide);
            }
            if (showRead != null) {
                putBooleanSetting("pref_show_read", showRead);
            }

            if (postShowShareButton != null) {
                putBooleanSetting("pref_post_show_share_button", postShowShareButton);
            }
            if (postShowCommentsButton != null) {
                putBooleanSetting("pref_post_show_comments_button", postShowCommentsButton);
            }
            if (postShowOpenButton != null) {
                putBooleanSetting("pref_post_show_open_button", postShowOpenButton);
            }
            if (upvoteOnSave != null) {
                putBooleanSetting("pref_upvote_on_save", upvoteOnSave);
            }
            if (embeddedImages != null) {
                putBooleanSetting("pref_embedded_images", embeddedImages);
            }

            if (defaultCommentSorting != null) {
                putStringSetting("pref_default_comment_sorting", defaultCommentSorting);
            }
            if (suggestedCommentSorting != null) {
                putBooleanSetting("pref_suggested_comment_sorting", suggestedCommentSorting);
            }

            if (commentsButtons != null) {
                putBooleanSetting("pref_comments_buttons", commentsButtons);
            }
            if (commentsClick != null) {
                putBooleanSetting("pref_comments_click", commentsClick);
            }
            if (commentsButtonsCollapseAfterAction != null) {
                putBooleanSetting("pref_comments_buttons_collapse_after_action", commentsButtonsCollapseAfterAction);
            }
            if (commentsFullCollapse != null) {
                putBooleanSetting("pref_comments_full_collapse", commentsFullCollapse);
            }

            if (commentsLoadCollapsed != null) {
                putBooleanSetting("pref_comments_load_collapsed", commentsLoadCollapsed);
            }
            if (commentsHighlightNewComments != null) {
                putBooleanSetting("pref_comments_highlight_new_comments", commentsHighlightNewComments);
            }
            if (commentsClickableUsername != null) {
                putBooleanSetting("pref_comments_clickable_username", commentsClickableUsername);
            }
            if (commentsHighlightMine != null) {
                putBooleanSetting("pref_comments_highlight_mine", commentsHighlightMine);
            }
            if (commentsAnimation != null) {
                putBooleanSetting("pref_comments_animation", commentsAnimation);
            }
            if (commentsCollapseAutomoderator != null) {
                putBooleanSetting("pref_comments_collapse_automoderator", commentsCollapseAutomoderator);
            }
            if (commentsCollapseCollapsed != null) {
                putBooleanSetting("pref_comments_collapse_collapsed", commentsCollapseCollapsed);
            }
            if (indentStyle != null) {
                putStringSetting("pref_indent_style", indentStyle);
            }
            if (commentsColorCoded != null) {
                putBooleanSetting("pref_comments_color_coded", commentsColorCoded);
            }
            if (commentsColorPattern != null) {
                putStringSetting("pref_comments_color_pattern", commentsColorPattern);
            }

            if (commentsUserFlair != null) {
                putBooleanSetting("pref_comments_user_flair", commentsUserFlair);
            }
            if (userFlairColors != null) {
                putBooleanSetting("pref_user_flair_colors", userFlairColors);
            }
            if (userFlairEmojis != null) {
                putBooleanSetting("pref_user_flair_emojis", userFlairEmojis);
            }
            if (commentsFloatingButton != null) {
                putBooleanSetting("pref_comments_floating_button", commentsFloatingButton);
            }
            if (commentsImage != null) {
                putStringSetting("pref_comments_image", commentsImage);
            }
            if (commentsShowAvatar != null) {
                putBooleanSetting("pref_comments_show_avatar", commentsShowAvatar);
            }
            if (commentsDefaultNavigation != null) {
                putStringSetting("pref_comments_default_navigation", commentsDefaultNavigation);
            }
            if (commentsNavigationBar!= null) {
                putBooleanSetting("pref_comments_navigation_bar", commentsNavigationBar);
            }
            if (commentsVolumeScroll != null) {
                putBooleanSetting("pref_comments_volume_scroll", commentsVolumeScroll);
            }
            if (commentsScrollAnimation != null) {
                putBooleanSetting("pref_comments_scroll_animation", commentsScrollAnimation);
            }
            if (commentsButtonParent != null) {
                putStringSetting("pref_comments_button_parent", commentsButtonParent);
            }
            if (commentsButtonSave != null) {
                putBooleanSetting("pref_comments_button_save", commentsButtonSave);
            }
            if (commentsButtonCollapse != null) {
                putBooleanSetting("pref_comments_button_collapse", commentsButtonCollapse);
            }

            if (swipeBack != null) {
                putBooleanSetting("pref_swipe_back", swipeBack);
            }
            if (swipeSensitivityPercentage != null) {
                putIntSetting("pref_swipe_sensitivity_percentage", swipeSensitivityPercentage);
            }
            if (swipeThresholdPercentage != null) {
                putIntSetting("pref_swipe_threshold_percentage", swipeThresholdPercentage);
            }

            if (showAwardsPosts != null) {
                putBooleanSetting("pref_show_awards_posts", showAwardsPosts);
            }
            if (showAwardsComments != null) {
                putBooleanSetting("pref_show_awards_comments", showAwardsComments);
            }
            if (clickableAwardsPosts != null) {
                putBooleanSetting("pref_clickable_awards_posts", clickableAwardsPosts);
            }
            if (clickableAwardsComments != null) {
                putBooleanSetting("pref_clickable_awards_comments", clickableAwardsComments);
            }

            if (checkMessages != null) {
                putBooleanSetting("pref_check_messages", checkMessages);
            }
            if (checkModmail != null) {
                putBooleanSetting("pref_check_modmail", checkModmail);
            }
            if (checkMessagesOutside != null) {
                putBooleanSetting("pref_check_messages_outside", checkMessagesOutside);
            }
            if (checkMessagesInterval != null) {
                putStringSetting("pref_check_messages_interval", checkMessagesInterval);
            }
            if (checkMessagesPush != null) {
                putBooleanSetting("pref_check_messages_push", checkMessagesPush);
            }
            if (checkMessagesPushClear != null) {
                putBooleanSetting("pref_check_messages_push_clear", checkMessagesPushClear);
            }

            if (defaultSearchSorting != null) {
                putStringSetting("pref_default_search_sorting", defaultSearchSorting);
            }
            if (defaultSearchPeriod != null) {
                putStringSetting("pref_default_search_period", defaultSearchPeriod);
            }
            if (searchHistorySave != null) {
                putBooleanSetting("pref_search_history_save", searchHistorySave);
            }
            if (searchShowTrending != null) {
                putBooleanSetting("pref_search_show_trending", searchShowTrending);
            }
            if (searchShowTrendingSearches != null) {
                putBooleanSetting("pref_search_show_trending_searches", searchShowTrendingSearches);
            }
            if (searchShowRandom != null) {
                putBooleanSetting("pref_search_show_random", searchShowRandom);
            }
            if (searchShowRandomNsfw != null) {
                putBooleanSetting("pref_search_show_random_nsfw", searchShowRandomNsfw);
            }

            // Filter lists are written as string sets; the static filter lists change only after
            // loadFilterLists runs.
            if (filterSubreddit != null) {
                putStringListSetting("pref_filter_subreddit", filterSubreddit);
            }
            if (filterDomain != null) {
                putStringListSetting("pref_filter_domain", filterDomain);
            }
            if (filterUsername != null) {
                putStringListSetting("pref_filter_username", filterUsername);
            }
            if (filterInstance != null) {
                putStringListSetting("pref_filter_instance", filterInstance);
            }
            if (filterKeyword != null) {
                putStringListSetting("pref_filter_keyword", filterKeyword);
            }
            if (filterFlair != null) {
                putStringListSetting("pref_filter_flair", filterFlair);
            }

            // These writes change the stored pref_image and sibling keys only; the static session
            // toggles keep their current values until resetMediaFilters or the setters run.
            if (image != null) {
                putBooleanSetting("pref_image", image);
            }
            if (album != null) {
                putBooleanSetting("pref_album", album);
            }
            if (gif != null) {
                putBooleanSetting("pref_gif", gif);
            }
            if (video != null) {
                putBooleanSetting("pref_video", video);
            }
            if (self != null) {
                putBooleanSetting("pref_self", self);
            }
            if (link != null) {
                putBooleanSetting("pref_link", link);
            }
            if (nsfw != null) {
                putBooleanSetting("pref_nsfw", nsfw);
            }

            if (loadNsfwImages != null) {
                putBooleanSetting("pref_load_nsfw_images", loadNsfwImages);
            }
            if (blurNsfwImages != null) {
                putBooleanSetting("pref_blur_nsfw_images", blurNsfwImages);
            }
            if (browser != null) {
                putStringSetting("pref_browser", browser);
            }
            // Domain exceptions are stored as a set like the filters, so duplicates in the backup
            // collapse into one entry.
            if (domainExceptions != null) {
                putStringListSetting("pref_domain_exceptions", domainExceptions);
            }
            if (linkImage != null) {
                putBooleanSetting("pref_link_image", linkImage);
            }
            if (linkAlbum != null) {
                putBooleanSetting("pref_link_album", linkAlbum);
            }
            if (linkGif != null) {
                putBooleanSetting("pref_link_gif", linkGif);
            }
            if (linkVideo != null) {
                putBooleanSetting("pref_link_video", linkVideo);
            }

            if (linkStreamable != null) {
                putBooleanSetting("pref_link_streamable", linkStreamable);
            }
            if (linkNeatclip != null) {
                putBooleanSetting("pref_link_neatclip", linkNeatclip);
            }
            if (linkVidme != null) {
                putBooleanSetting("pref_link_vidme", linkVidme);
            }

            if (linkVreddit != null) {
                putBooleanSetting("pref_link_vreddit", linkVreddit);
            }
            if (linkXkcd != null) {
                putBooleanSetting("pref_link_xkcd", linkXkcd);
            }
            if (linkDeviant != null) {
                putBooleanSetting("pref_link_deviant", linkDeviant);
            }

            if (downloadFolderPerSubreddit != null) {
                putBooleanSetting("pref_download_folder_per_subreddit", downloadFolderPerSubreddit);
            }

            if (imagesDeepzoom != null) {
                putBooleanSetting("pref_images_deepzoom", imagesDeepzoom);
            }
            if (imagesFit != null) {
                putBooleanSetting("pref_images_fit", imagesFit);
            }
            if (tapToDismiss != null) {
                putBooleanSetting("pref_tap_to_dismiss", tapToDismiss);
            }
            if (swipeUpToDismissImage != null) {
                putBooleanSetting("pref_swipe_up_to_dismiss_image", swipeUpToDismissImage);
            }
            if (swipeDismissDirectionModeImage != null) {
                putStringSetting("pref_swipe_dismiss_direction_mode_image", swipeDismissDirectionModeImage);
            }
            if (videoPlayer != null) {
                putStringSetting("pref_video_player", videoPlayer);
            }
            if (videoAudioStartMuted != null) {
                putBooleanSetting("pref_video_audio_start_muted", videoAudioStartMuted);
            }
            if (swipeToDismissVideo != null) {
                putBooleanSetting("pref_swipe_to_dismiss_video", swipeToDismissVideo);
            }
            if (swipeDismissDirectionModeVideo != null) {
                putStringSetting("pref_swipe_dismiss_direction_mode_video", swipeDismissDirectionModeVideo);
            }
            if (swipeToDismissAlbum != null) {
                putBooleanSetting("pref_swipe_to_dismiss_album", swipeToDismissAlbum);
            }
            if (tapToDismissYoutubeVideos != null) {
                putBooleanSetting("pref_tap_to_dismiss_youtube_videos", tapToDismissYoutubeVideos);
            }

            if (cacheMaxSize != null) {
                putStringSetting("pref_cache_max_size", cacheMaxSize);
            }
            if (mediaOverlayVisibility != null) {
                putStringSetting("pref_media_overlay_visibility", mediaOverlayVisibility);
            }

            if (drawerShowHome != null) {
                putBooleanSetting("pref_drawer_show_home", drawerShowHome);
            }
            if (drawerShowSubscribed != null) {
                putBooleanSetting("pref_drawer_show_subscribed", drawerShowSubscribed);
            }
            if (drawerShowLocal != null) {
                putBooleanSetting("pref_drawer_show_local", drawerShowLocal);
            }
            if (drawerShowPopular != null) {
                putBooleanSetting("pref_drawer_show_popular", drawerShowPopular);
            }
            if (drawerShowAll != null) {
                putBooleanSetting("pref_drawer_show_all", drawerShowAll);
            }
            if (drawerShowSaved != null) {
                putBooleanSetting("pref_drawer_show_saved", drawerShowSaved);
            }
            if (drawerShowExplore != null) {
                putBooleanSetting("pref_drawer_show_explore", drawerShowExplore);
            }
            if (drawerShowHistory != null) {
                putBooleanSetting("pref_drawer_show_history", drawerShowHistory);
            }
            if (drawerShowFriends != null) {
                putBooleanSetting("pref_drawer_show_friends", drawerShowFriends);
            }
            if (drawerShowProfile != null) {
                putBooleanSetting("pref_drawer_show_profile", drawerShowProfile);
            }
            if (drawerShowInbox != null) {
                putBooleanSetting("pref_drawer_show_inbox", drawerShowInbox);
            }
            if (drawerShowMod != null) {
                putBooleanSetting("pref_drawer_show_mod", drawerShowMod);
            }
            if (drawerShowDrafts != null) {
                putBooleanSetting("pref_drawer_show_drafts", drawerShowDrafts);
            }
            if (drawerShowSearchGeneric != null) {
                putBooleanSetting("pref_drawer_show_search_generic", drawerShowSearchGeneric);
            }
            if (drawerShowSearch != null) {
                putBooleanSetting("pref_drawer_show_search", drawerShowSearch);
            }
            if (drawerShowSearchSubreddits != null) {
                putBooleanSetting("pref_drawer_show_search_subreddits", drawerShowSearchSubreddits);
            }
            if (drawerShowSearchPosts != null) {
                putBooleanSetting("pref_drawer_show_search_posts", drawerShowSearchPosts);
            }
            if (drawerShowGoTo != null) {
                putBooleanSetting("pref_drawer_show_go_to", drawerShowGoTo);
            }
            if (drawerShowGoToSubreddit != null) {
                putBooleanSetting("pref_drawer_show_go_to_subreddit", drawerShowGoToSubreddit);
            }
            if (drawerShowGoToUser != null) {
                putBooleanSetting("pref_drawer_show_go_to_user", drawerShowGoToUser);
            }
            if (drawerShowNightMode != null) {
                putBooleanSetting("pref_drawer_show_night_mode", drawerShowNightMode);
            }
            if (drawerShowNsfwSwitch != null) {
                putBooleanSetting("pref_drawer_show_nsfw_switch", drawerShowNsfwSwitch);
            }
            if (drawerShowBlurSwitch != null) {
                putBooleanSetting("pref_drawer_show_blur_switch", drawerShowBlurSwitch);
            }
            if (drawerShowSettings != null) {
                putBooleanSetting("pref_drawer_show_settings", drawerShowSettings);
            }
            if (drawerStickySettings != null) {
                putBooleanSetting("pref_drawer_sticky_settings", drawerStickySettings);
            }
            if (accountsShowAvatar != null) {
                putBooleanSetting("pref_accounts_show_avatar", accountsShowAvatar);
            }
            if (accountsShowUsername != null) {
                putBooleanSetting("pref_accounts_show_username", accountsShowUsername);
            }

            if (drawerEnd != null) {
                putBooleanSetting("pref_drawer_end", drawerEnd);
            }
            if (subscriptionsDrawer != null) {
                putBooleanSetting("pref_subscriptions_drawer", subscriptionsDrawer);
            }
            if (subscriptionsDrawerShowIcon != null) {
                putBooleanSetting("pref_subscriptions_drawer_show_icon", subscriptionsDrawerShowIcon);
            }
            if (subscriptionsOnlyCasual != null) {
                putBooleanSetting("pref_subscriptions_only_casual", subscriptionsOnlyCasual);
            }
            if (subscriptionsKeyboard != null) {
                putBooleanSetting("pref_subscriptions_keyboard", subscriptionsKeyboard);
            }
            if (subscriptionsTop != null) {
                putBooleanSetting("pref_subscriptions_top", subscriptionsTop);
            }

            if (adFormat != null) {
                putStringSetting("pref_ad_format", adFormat);
            }
            if (toolbarTapToGo != null) {
                putBooleanSetting("pref_toolbar_tap_to_go", toolbarTapToGo);
            }
            if (toolbarDropdown != null) {
                putBooleanSetting("pref_toolbar_dropdown", toolbarDropdown);
            }
            if (goToSubDialog != null) {
                putBooleanSetting("pref_go_to_sub_dialog", goToSubDialog);
            }
            if (statistics != null) {
                putBooleanSetting("pref_statistics", statistics);
            }
            if (shortcutIconCrop != null) {
                putBooleanSetting("pref_shortcut_icon_crop", shortcutIconCrop);
            }
            // Each entry is stored with putTagForKey; entries already in UserTagStore that the
            // backup lacks are not removed.
            if (userTags != null) {
                for (UserTagEntry entry: userTags) {
                    UserTagStore.putTagForKey(context, entry.username, entry.tag);
                }
            }
            // Built-in feeds come back from the "_" prefix to "!", undoing the renames done on
            // export; other names pass through unchanged.
            if (savedViews != null) {
                for (SubredditViewEntry entry: savedViews) {
                    String subreddit = entry.subreddit;
                    if ("_subscribed".equals(subreddit)) {
                        subreddit = "!subscribed";
                    }
                    if ("_saved".equals(subreddit)) {
                        subreddit = "!saved";
                    }
                    if ("_all".equals(subreddit)) {
                        subreddit = "!all";
                    }
                    if ("_local".equals(subreddit)) {
                        subreddit = "!local";
                    }
                    if ("_popular".equals(subreddit)) {
                        subreddit = "!popular";
                    }
                    // "_history" is renamed only on import and only for views; the export loop
                    // never produces it, and the sort loop below has no such case.
                    if ("_history".equals(subreddit)) {
                        subreddit = "_load_history_this_is_not_a_subreddit";
                    }
                    ViewPerSubscription.getInstance().setViewModeForKey(subreddit, entry.view);
                }
            }
            // Sort entries get the same "_" to "!" renames as views, minus the history case.
            if (savedSort != null) {
                for (SubredditSortEntry entry: savedSort) {
                    String subreddit = entry.subreddit;
                    if ("_subscribed".equals(subreddit)) {
                        subreddit = "!subscribed";
                    }
                    if ("_saved".equals(subreddit)) {
                        subreddit = "!saved";
                    }
                    if ("_all".equals(subreddit)) {
                        subreddit = "!all";
                    }
                    if ("_local".equals(subreddit)) {
                        subreddit = "!local";
                    }
                    if ("_popular".equals(subreddit)) {
                        subreddit = "!popular";
                    }
                    MenuOptionMapper.getInstance().setSortForKey(subreddit, entry.sort);
                }
            }
            // Themes are saved by name one at a time; a name that already exists is handled by
            // ModelStore.saveTheme.
            if (savedThemes != null) {
                for (ThemeEntry entry: savedThemes) {
                    ModelStore.saveTheme(entry.name, entry.value);
                }
            }
        }

        /**
         * Reaches preferences through getInstance() rather than the enclosing object.
         * applyAllSettings calls only these helpers and static stores, so it does not depend on
         * the enclosing reference, which a Gson-built backup does not have. The Boolean argument
         * is unboxed here, so the null checks in applyAllSettings keep this from throwing
         * NullPointerException.
         */
        private void putBooleanSetting(String key, boolean value) {
            SettingsUtils.getInstance().getPreferences().edit().putBoolean(key, value).apply();
        }

        private void putIntSetting(String key, int value) {
            SettingsUtils.getInstance().getPreferences().edit().putInt(key, value).apply();
        }

        /**
         * Copying into a HashSet collapses duplicates and drops list order, matching what
         * saveStringList does for the same keys.
         */
        private void putStringListSetting(String key, List<String> values) {
            Set<String> stringList = new HashSet<>();
            for (String value: values) {
                stringList.add(value);
            }
            SettingsUtils.getInstance().getPreferences().edit().putStringSet(key, stringList).apply();
        }

        /**
         * The string is stored as it is; numeric strings such as pref_browser are parsed only when
         * a getter reads them, so a bad value throws there rather than here.
         */
        private void putStringSetting(String key, String value) {
            SettingsUtils.getInstance().getPreferences().edit().putString(key, value).apply();
        }
    }

    /**
     * JSON shape of one per-subscription sort: the feed or subscription name under "sub" and the
     * sort index under "sort".
     */
    private class SubredditSortEntry {
        @SerializedName("sub")
        String subreddit;

        @SerializedName("sort")
        Integer sort;

        public SubredditSortEntry(String sub, Integer sort) {
            this.subreddit = sub;
            this.sort = sort;
        }
    }

    /**
     * JSON shape of one per-subscription view: the name under "sub" and the view index under
     * "view".
     */
    private class SubredditViewEntry {
        @SerializedName("sub")
        String subreddit;

        @SerializedName("view")
        Integer view;

        public SubredditViewEntry(String sub, Integer view) {
            this.subreddit = sub;
            this.view = view;
        }
    }

    /**
     * Copies the name and value fields of a stored Theme so they can be written back through
     * ModelStore.saveTheme on import.
     */
    private class ThemeEntry {
        @SerializedName("name")
        String name;

        @SerializedName("value")
        String value;

        public ThemeEntry(Theme theme) {
            this.name = theme.name;
            this.value = theme.value;
        }
    }

    /**
     * JSON shape of one user tag, a username and its tag, both kept as strings.
     */
    private class UserTagEntry {
        @SerializedName("username")
        String username;

        @SerializedName("tag")
        String tag;

        public UserTagEntry(String username, String tag) {
            this.username = username;
            this.tag = tag;
        }
    }

    /**
     * Builds a snapshot of the current settings and returns it as a JSON string; the snapshot is
     * not kept afterwards.
     */
    public String exportSettings(Context context) {
        // Building the backup runs every field initializer and the constructor body, which read
        // these preferences, UserTagStore, ViewPerSubscription, MenuOptionMapper and ModelStore,
        // and it also resets the static media toggles.
        SettingsBackup backup = new SettingsBackup(context);
        // Gson writes each field that is not null under its @SerializedName key and leaves null
        // fields out by default.
        return new Gson().toJson(backup);
    }

    /**
     * Applies a JSON snapshot; the singleton must already be initialized, because every write goes
     * through getInstance().
     */
    public void importSettings(Context context, String json) {
        // Gson creates the object without running this class's constructor or field initializers,
        // so only keys present in the JSON set fields and every other field stays null. A null or
        // empty string returns null, and malformed JSON throws JsonSyntaxException before anything
        // is written.
        SettingsBackup backup = new Gson().fromJson(json, SettingsBackup.class);
        // Writes each field that is not null into preferences and the other stores; with a null
        // backup from empty input, this call throws NullPointerException.
        backup.applyAllSettings(context);
    }
}
