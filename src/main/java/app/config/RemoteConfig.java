/*
 * Exposes feature flags, media and upload options, ad placement settings and a few JSON payloads
 * from Firebase Remote Config. Each one comes from a static getter that reads the default
 * FirebaseRemoteConfig singleton by key. An instance must be constructed once to install the fetch
 * interval and the XML defaults. Then init or fetchRemoteConfig pulls server values and activates
 * them. Until activation succeeds, getters see the bundled defaults or earlier activated values. A
 * few getters combine a remote value with SettingsUtils preferences, so the server can force a
 * choice or defer to the user.
 */
package app.config;

import json.GsonParser;

import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.melvevo.lemmy.datatypes.server.Server;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.boost.BoostMessage;

import app.platform.PlatformUtils;
import app.settings.SettingsUtils;

import logging.Logger;

public class RemoteConfig {
    /**
     * Same default singleton the static getters read; initRemoteConfig sets it in the constructor,
     * so fetchRemoteConfig can rely on it being non-null.
     */
    private FirebaseRemoteConfig remoteConfig;
    /**
     * Minimum fetch interval in seconds: 3600 * 12 = 43200, twelve hours. It is used for the
     * settings and for each fetch call, so a fetch within that window is answered from cached
     * values instead of the server.
     */
    private long cacheExpiration = 3600 * 12;

    public RemoteConfig() {
        initRemoteConfig();
    }

    public static String getUploaderSubmit() {
        return getString("uploader_submit");
    }

    public static boolean isVideoUploadEnabled() {
        return getBoolean("video_upload_enabled");
    }

    public static String getUploaderSubmitMultiple() {
        return getString("uploader_submit_multiple");
    }

    public static String getUploaderFormat() {
        return getString("uploader_format");
    }

    public static String getRedditVideoFormat() {
        String redditVideoFormat = getString("reddit_video_format");
        return redditVideoFormat;
    }

    public static boolean isHlsFormat() {
        // Exact, case-sensitive match; an empty or unset value gives false.
        return "hls".equals(getRedditVideoFormat());
    }

    public static String getAlbumLoader() {
        return getString("album_loader");
    }

    public static String getImageLoader() {
        // Always Glide; not read from remote config
        return "glide";
    }

    public static String getMediaViewer() {
        return getString("media_viewer");
    }

    public static boolean isAlbumForceExternally() {
        return getBoolean("album_force_externally");
    }

    public static boolean isAdsEnabled() {
        return getBoolean("show_ads");
    }

    public static boolean isYoutubeForceExternal() {
        return getBoolean("youtube_force_externally");
    }

    public static String getBoostUrl() {
        return getString("boost_url");
    }

    public static String getAdsMediationNative() {
        return getString("ads_mediation_native");
    }

    public static String getAdsMediationBanner() {
        return getString("ads_mediation_banner");
    }

    public static int getNativeAdFixedPosition() {
        // Narrowing cast keeps only the low 32 bits, so a remote value outside the int range
        // wraps; a key with no active or default value reads as 0.
        return (int) getLong("ads_native_fixed_position");
    }

    public static int getNativeAdRepeatingPositions() {
        // Same narrowing from long as the fixed position.
        return (int) getLong("ads_native_repeating_positions");
    }

    public static boolean isBpImgur() {
        return getBoolean("bp_imgur");
    }

    public static boolean isRocket() {
        return getBoolean("rocket");
    }

    public static boolean isGalleryView() {
        return getBoolean("gallery_view");
    }

    public static boolean isSwipeToCloseComments() {
        return getBoolean("swipe_to_close_comments");
    }

    public static boolean isGalleryViewFit() {
        return getBoolean("gallery_view_fit");
    }

    public static boolean isFixedHeight() {
        return getBoolean("fixed_height");
    }

    public static boolean isSaveImgurUploads() {
        return getBoolean("save_imgur_uploads");
    }

    public static boolean isGalleryLoadGifs() {
        return getBoolean("gallery_load_gifs");
    }

    public static boolean isGifvUploadEnabled() {
        return getBoolean("gifv_upload_enabled");
    }

    public static boolean isDolbyVisionFix() {
        return getBoolean("dolby_vision_fix");
    }

    public static boolean isUseDownloadManager() {
        return getBoolean("use_download_manager");
    }

    public static boolean isInternalBrowserEnabled() {
        return getBoolean("internal_browser_enabled");
    }

    public static boolean isRgApiEnabled() {
        return getBoolean("rg_api_enabled");
    }

    public static boolean isRgApiBatch() {
        return getBoolean("rg_api_batch");
    }

    public static boolean isRgApiSave() {
        return getBoolean("rg_api_save");
    }

    public static boolean isRgApiRetry() {
        return getBoolean("rg_api_retry");
    }

    public static boolean isRaEnabled() {
        return getBoolean("ra_enabled");
    }

    public static boolean isMarkAsReadOnScroll() {
        return getBoolean("mark_as_read_on_scroll");
    }

    public static boolean isUseMaterialBottomBar() {
        return getBoolean("use_material_bottom_bar");
    }

    public static long getRgApiExpireMinutes() {
        return getLong("rg_api_expire_minutes");
    }

    public static boolean isUseLargestPreview() {
        return getBoolean("use_largest_preview");
    }

    public static boolean isMaxAutoRefreshMethod() {
        return getBoolean("max_auto_refresh_method");
    }

    public static String getGifvUploaderSubmit() {
        return getString("gifv_uploader_submit");
    }

    public static boolean isTwoPanePreference() {
        return getBoolean("two_pane_preference");
    }

    /**
     * Three-way choice: the remote value "boost" forces true and "legacy" forces false. Any other
     * value, including the empty string of an unset key, defers to the user's isBoostApp setting.
     * For example, a remote value of "auto" returns whatever SettingsUtils holds.
     */
    public static boolean isBoostMediaViewer() {
        String mediaViewer = getMediaViewer();
        if ("boost".equals(mediaViewer)) {
            return true;
        } else if ("legacy".equals(mediaViewer)) {
            return false;
        }

        return SettingsUtils.getInstance().isBoostApp();
    }

    /**
     * Same server-or-settings rule as isBoostMediaViewer, using "glide" and "picasso"; since
     * getImageLoader returns the constant "glide", the first branch is the one taken.
     */
    public static boolean isGlideImageLoader() {
        String imageLoader = getImageLoader();
        if ("glide".equals(imageLoader)) {
            return true;
        } else if ("picasso".equals(imageLoader)) {
            return false;
        } else {
            return SettingsUtils.getInstance().isGlideLoader();
        }
    }

    /**
     * Parses the boost_announcement JSON into a BoostMessage and logs it. An empty value, which is
     * what an unset key reads as, returns null, so callers must treat null as no announcement.
     */
    public static BoostMessage getBoostAnnouncement() {
        String announcement = getString("boost_announcement");
        if (!TextUtils.isEmpty(announcement)) {
            GsonParser parser = new GsonParser();
            BoostMessage boostBanner = parser.fromJson(announcement, BoostMessage.class);

            Logger.log("Message: %s", boostBanner.toString());

            return boostBanner;
        }

        return null;
    }

    public static boolean isDownloadCustomFolder() {
        return getBoolean("download_custom_folder");
    }

    public static boolean isDownloadCustomFolderByType() {
        return getBoolean("download_custom_folder_by_type");
    }

    public static String getCommunityHeader() {
        return getString("community_header");
    }

    /**
     * Narrowed from long like the ad positions.
     */
    public static int getPaginatorLimit() {
        return (int) getLong("paginator_limit");
    }

    public static boolean isPaginatorNew() {
        return getBoolean("paginator_new");
    }

    public static boolean isAutoplayInProfile() {
        return getBoolean("autoplay_in_profile");
    }

    public static boolean isMessagesAsThread() {
        // Short-circuits: the remote flag is read only when PlatformUtils reports support, so an
        // unsupported platform gets false whatever the server says.
        return PlatformUtils.isSupported() && getBoolean("messages_as_thread");
    }

    public static boolean isSubmitSingle() {
        return getBoolean("submit_single");
    }

    public static boolean isSubmitLemmy() {
        return getBoolean("submit_lemmy");
    }

    public static boolean isSubmitGallery() {
        return getBoolean("submit_gallery");
    }

    /**
     * The sidebar's name for the submit_gallery flag: both pick the subscription menu.
     */
    public static boolean isSubmitReddit() {
        return isSubmitGallery();
    }

    public static boolean isFabMenuEnabled() {
        return getBoolean("fab_menu_enabled");
    }

    public static boolean isSubmitCheckTypes() {
        return getBoolean("submit_check_types");
    }

    public static boolean isSubscriptionsEnabled() {
        return getBoolean("subscriptions_enabled");
    }


    public static boolean isFormatSuggestPerson() {
        return getBoolean("format_suggest_person");
    }

    public static boolean isFormatSuggestCommunity() {
        return getBoolean("format_suggest_community");
    }

    /**
     * Maps community_header to a toolbar layout. The value "prefs" first swaps in the user's
     * toolbar header type; then "center" and "left" pick their layouts, and anything else,
     * including an empty or unknown value, falls back to the large header. Example: remote "prefs"
     * with a stored "left" yields toolbar_search_header_left, while a remote "right" yields the
     * large layout.
     */
    public static int getCommunityHeaderLayout() {
        String result = getCommunityHeader();
        if ("prefs".equals(result)) {
            result = SettingsUtils.getInstance().getToolbarHeaderType();
        }
        if ("center".equals(result)) {
            return R.layout.toolbar_search_header_center;
        } else if ("left".equals(result)) {
            return R.layout.toolbar_search_header_left;
        } else {
            return R.layout.toolbar_search_header_large;
        }

    }

    public static long getImgurAlbumLimitFree() {
        return getLong("imgur_album_limit_free_users");
    }

    public static long getImgurAlbumLimitPremium() {
        return getLong("imgur_album_limit_premium_users");
    }

    /**
     * Decodes known_servers as a JSON array of Server. It returns null rather than an empty array
     * when the value is empty, so callers need a null check.
     */
    public static Server[] getKnownServers() {
        String json = getString("known_servers");
        if (!TextUtils.isEmpty(json)) {
            GsonParser parser = new GsonParser();

            Server[] servers = parser.fromJson(json, Server[].class);

            return servers;
        }

        return null;
    }

    public static boolean isUnused() {
        return false;
    }

    /**
     * Each typed read asks FirebaseRemoteConfig.getInstance() for the default singleton, so static
     * getters work without holding a RemoteConfig instance. A key with no active or default value
     * reads as 0 here, "" in getString and false in getBoolean.
     */
    private static long getLong(String key) {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        return remoteConfig.getLong(key);
    }

    private static String getString(String key) {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        return remoteConfig.getString(key);
    }

    private static boolean getBoolean(String key) {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        return remoteConfig.getBoolean(key);
    }

    /**
     * Both the settings and the defaults are applied through tasks that are not awaited here; the
     * defaults come from the remote_config_defaults XML resource.
     */
    private void initRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(cacheExpiration)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);

        // Supplies the values getters return before any fetch has been activated, and for keys the
        // server omits.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
    }


    /**
     * Starts a fetch; the constructor has already set remoteConfig for any instance this is called
     * on.
     */
    public void init() {
        fetchRemoteConfig();
    }

    public void fetchRemoteConfig() {
        // Passing cacheExpiration here applies the twelve-hour throttle to this call; the listener
        // runs whether the fetch succeeded or failed.
        remoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            // After config data is successfully fetched, it must be activated before newly fetched
                            // values are returned.
                            remoteConfig.activate();
                        } else {
                            // On failure nothing is activated, so getters keep serving previously
                            // activated values or the XML defaults.
                            Logger.log("Error fetching remote config values");
                        }

                        // These keys are logged on either outcome, so a failed fetch still shows
                        // what the app is currently using.
                        logFetchedValue("uploader_submit");
                        logFetchedValue("uploader_submit_multiple");
                        logFetchedValue("uploader_format");
                        logFetchedValue("album_loader");
                        logFetchedValue("album_force_externally");
                        logFetchedValue("youtube_force_externally");
                        logFetchedValue("boost_url");
                        logFetchedValue("login_url_workaround");
                        logFetchedValue("submit_single");
                        logFetchedValue("bp_imgur");
                        logFetchedValue("rocket");
                        logFetchedValue("gallery_view");
                        logFetchedValue("gallery_load_gifs");
                        logFetchedValue("video_upload_enabled");
                        logFetchedValue("gifv_upload_enabled");
                        logFetchedValue("gifv_uploader_submit");
                        logFetchedValue("internal_browser_enabled");
                        logFetchedValue("submit_check_types");
                        logFetchedValue("submit_gallery");
                        logFetchedValue("imgur_album_limit_free_users");
                        logFetchedValue("imgur_album_limit_premium_users");
                        logFetchedValue("aps_ads_enabled");
                        logFetchedValue("image_loader");
                        logFetchedValue("rg_api_enabled");
                        logFetchedValue("rg_api_batch");
                        logFetchedValue("rg_api_save");
                        logFetchedValue("rg_api_expire_minutes");
                        logFetchedValue("rg_api_retry");
                        logFetchedValue("ra_screen");
                        logFetchedValue("ra_multiple");
                        logFetchedValue("format_suggest_community");
                        logFetchedValue("format_suggest_person");
                        logFetchedValue("use_largest_preview");
                        logFetchedValue("save_imgur_uploads");
                        logFetchedValue("swipe_to_close_comments");
                        logFetchedValue("media_viewer");
                        logFetchedValue("autoplay_in_profile");
                        logFetchedValue("community_header");
                        logFetchedValue("trending_today");
                        logFetchedValue("trending_today_top");
                        logFetchedValue("messages_as_thread");
                        logFetchedValue("ads_mediation_banner");
                        logFetchedValue("ads_mediation_native");
                        logFetchedValue("ads_native_fixed_position");
                        logFetchedValue("ads_native_repeating_positions");
                        logFetchedValue("reddit_video_format");
                        logFetchedValue("use_download_manager");
                        logFetchedValue("dolby_vision_fix");
                        logFetchedValue("max_auto_refresh_method");
                        logFetchedValue("download_custom_folder");
                        logFetchedValue("download_custom_folder_by_type");
                        logFetchedValue("two_pane_preference");
                        logFetchedValue("use_material_bottom_bar");
                        logFetchedValue("gallery_view_fit");
                        logFetchedValue("fixed_height");
                        logFetchedValue("paginator_limit");
                        logFetchedValue("paginator_new");
                        logFetchedValue("show_ads");
                        logFetchedValue("subscriptions_enabled");
                        logFetchedValue("ra_enabled");
                        logFetchedValue("launch_rocket_enabled");
                        logFetchedValue("launch_rocket_in_settings");
                        logFetchedValue("login_show_2fa_field");
                    }
                });
    }

    /**
     * Reads through getString even for boolean and long keys, so each value is logged in its raw
     * string form; an unset key logs as an empty string.
     */
    private void logFetchedValue(String key) {
        String fetchedKey = remoteConfig.getString(key);
        Logger.log("Fetch completed: %s = %s", key, fetchedKey);
    }

    /**
     * Backed by the launch_rocket_enabled key.
     */
    public static boolean isSupportEnabled() {
        return getBoolean("launch_rocket_enabled");
    }

    public static boolean isLaunchRocketInSettings() {
        return getBoolean("launch_rocket_in_settings");
    }

    public static boolean isApsAdsEnabled() {
        return getBoolean("aps_ads_enabled");
    }

    public static boolean isLoginShow2faField() {
        return getBoolean("login_show_2fa_field");
    }

}
