/*
 * Static helpers shared across the app's screens: number and relative-time formatting, URL
 * normalising, parsing and expiry checks, mapping exceptions to user-facing text, view
 * backgrounds, tints and window-inset listeners, subscription icons, drafts, sharing, downloads
 * and local broadcasts. Subscription icons run from setSubscriptionIcon either into loadIcon for a
 * remote image, or into getSubscriptionIconRes plus getSubscriptionTint, which can fall through
 * resolveColor to the hash-based pickPaletteColor. Drafts and community lookups read the active
 * user from AccountDataManager, so they depend on the account state at call time. Count updates
 * store the new value in AccountDataManager first and then send a local broadcast, so receivers
 * that read the manager see the stored value.
 */
package app.util;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;
import androidx.core.graphics.Insets;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.content.res.ColorStateList;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.Toast;

import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.materialdrawer.icons.MaterialDrawerFont;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.gms.iid.InstanceID;
import com.google.android.material.snackbar.Snackbar;
import com.melvevo.lemmy.api.LemmyException;
import com.melvevo.lemmy.datatypes.enums.ListingType;
import com.melvevo.lemmy.datatypes.enums.SortType;
import com.melvevo.reddit.R;
import com.melvevo.reddit.aa.Draft;
import com.melvevo.reddit.aa.User;
import com.melvevo.reddit.models.reddit.GalnoniaModel;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.reddit.SubredditModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.customviews.LinkTextView;
import com.melvevo.reddit.ui.customviews.UrlLinkHandler;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Closeable;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Objects;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.dean.jraw.ApiException;
import net.dean.jraw.http.MediaTypes;
import net.dean.jraw.http.NetworkException;
import net.dean.jraw.models.Account;
import net.dean.jraw.models.Subreddit;
import net.dean.jraw.util.JrawUtils;

import org.joda.time.Interval;
import org.joda.time.Period;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

import app.account.AccountDataManager;
import app.data.ModelStore;
import app.settings.SettingsUtils;
import cache.FileCache;
import counts.InboxCount;
import counts.ModCounts;
import download.DownloadListener;
import download.Downloader;
import media.link.MediaLinkResolver;

import com.afollestad.materialdialogs.MaterialDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.android.material.divider.MaterialDividerItemDecoration;
import timber.log.Timber;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
/**
 * Has only static members. The static state is the palette array, the letter array and the
 * magnitude map; all are filled at class load and none of these methods write to them.
 */
public class AppUtils {
    private static char[] suffixLetters = new char[]{
        'k',
        'm',
        'b',
        't'
    };

    /**
     * Keeps a floating button above the on-screen keyboard. The listener runs on each insets
     * dispatch, so the margin follows the keyboard as it opens and closes.
     */
    public static void applyFabInsets(View fab) {
        ViewCompat.setOnApplyWindowInsetsListener(fab, (v, c) -> {
            // Only the IME inset type is read, so system bars do not move the button; when the
            // keyboard is hidden its bottom inset is 0 and only the 16dp gap remains.
            Insets insets = c.getInsets(WindowInsetsCompat.Type.ime());
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            // The layout params must be MarginLayoutParams or the cast throws. Example: a 700px
            // keyboard at density 2.0 gives 700 + 32 = 732px of bottom margin.
            mlp.bottomMargin = insets.bottom + dpToPx(16);
            v.setLayoutParams(mlp);
            // Returning CONSUMED stops the insets from reaching this view's children.
            return WindowInsetsCompat.CONSUMED;
        });
    }

    /**
     * Parses a color string, falling back to a default color.
     *
     * @param c - color string
     * @param d - default color
     * @return c or d
     */
    public static int parseColorOr(String c, int d) {
        // Color.parseColor accepts #RRGGBB, #AARRGGBB and a small set of color names. Any
        // exception it throws, such as for a malformed string, is logged at debug level and
        // replaced by d.
        int color;
        try {
            color = Color.parseColor(c);
        } catch (Exception e) {
            Timber.d("Error parsing color %s", c);
            color = d;
        }

        return color;
    }

    /**
     * Uses the visibility mode whose notification stays on screen after the download finishes,
     * then hands off to enqueueDownload.
     */
    public static void downloadImage(Activity activity, String url, String dlDir, String dlDesc) {
        int dlVis = DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED;
        enqueueDownload(activity, url, dlDir, dlDesc, dlVis);
    }

    public static void enqueueDownload(Activity activity, String url, String dlDir, String dlDesc, int dlVis) {
        // The file name comes from the cache's naming rule for the URL, so the same URL always
        // gets the same name and a repeated download targets the same path.
        String fileName = FileCache.fileNameFor(url);

        // The path is relative to the public Pictures directory. Example: dlDir "cats" and file
        // name "a.jpg" give "Boost/cats/a.jpg"; an empty or null dlDir gives "Boost/a.jpg".
        String downloadDirectory = "Boost/" + fileName;
        if (!TextUtils.isEmpty(dlDir)) {
            downloadDirectory = "Boost/" + dlDir + "/" + fileName;
        }

        // The title is dlDesc and the description is a fixed "downloading" string. DownloadManager
        // carries out the transfer in its own process after enqueue, so this method returns at
        // once.
        final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setNotificationVisibility(dlVis)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, downloadDirectory)
                .setTitle(dlDesc)
                .setDescription(activity.getString(R.string.downloading_image));

        // getSystemService can return null; the request is then dropped silently, with no error to
        // the caller.
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager != null) {
            manager.enqueue(request);
        }
    }

    /**
     * Gets the domain name for the specified URL if supported.
     *
     * @param url The URL to extract the domain from
     * @return The URL's domain name
     */
    public static String getDomain(String url) {
        try {
            // The host comes from Uri.parse. A string with no scheme or authority has a null host,
            // and the input is then returned unchanged instead of a domain.
            Uri uri = Uri.parse(url);
            String domain = uri.getHost();
            if (domain == null) {
                return url;
            }
            return domain.startsWith("www.") ? domain.substring(4) : domain;
        } catch (Exception ignored) {
            // Any parse failure is logged and the raw input is returned, so callers always get a
            // non-null value for non-null input.
            Timber.e(ignored, "Error while parsing domain name from URL: %s", url);
            return url;
        }
    }

    public static int dpToPx(int dp) {
        // Uses the system display density, not an Activity's resources, and truncates toward zero.
        // Example: 16dp at density 2.75 gives 44px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Parses the t= timestamp of a URL into milliseconds and writes its readable form to Logcat
     *
     * @param url URL to parse
     */
    public static int getTimestampMillis(String url) {
        // matches() must cover the whole string, so the greedy ".*" backs off to the last "t=" and
        // everything after it must be hours, minutes and seconds. A trailing parameter such as
        // "t=30&x=1" makes the match fail and the result 0.
        Pattern tsPattern = Pattern.compile(".*t=([0-9]+h)*([0-9]+m)*([0-9]+s*)*");
        Matcher m = tsPattern.matcher(url);
        String h = "";
        String mns = "";
        String s = "";
        int timestampMs = 0;

        // Each group is optional and repeated, so any of h, mns and s can be null. Example:
        // "t=1h2m3s" gives "1h", "2m", "3s" and 3,600,000 + 120,000 + 3,000 = 3,723,000 ms. A bare
        // "t=90" lands in the seconds group and gives 90,000 ms.
        if (m.matches()) {
            h = m.group(1);
            mns = m.group(2);
            s = m.group(3);

            if (h != null) {
                // The unit letter is stripped before parsing. A digit run too long for an int
                // makes Integer.valueOf throw NumberFormatException, which this method does not
                // catch.
                timestampMs += Integer.valueOf(h.replace("h", "")) * 3600000;
                // The suffixes only build the log line; they do not affect the returned value.
                h += " hours ";
            } else {
                h = "";
            }

            if (mns != null) {
                timestampMs += Integer.valueOf(mns.replace("m", "")) * 60000;
                mns += " minutes ";
            } else {
                mns = "";
            }

            if (s != null) {
                timestampMs += Integer.valueOf(s.replace("s", "")) * 1000;
                s += " secs ";
            } else {
                s = "";
            }
        }

        // The line is logged on every call, including when nothing matched, in which case it shows
        // an empty duration and 0.
        Log.i("TS", url + " timestamp is " + h + mns + s + " (" + timestampMs + ")");

        return timestampMs;
    }

    private static int resolveColor(String displayName, String customColor) {
        String colorStr;

        // An empty or null custom color picks a color from the name's hash, so a given name always
        // gets the same palette entry. Otherwise the custom string is parsed, and Color.parseColor
        // throws IllegalArgumentException if it is malformed.
        if (TextUtils.isEmpty(customColor)) {
            // Subscription specific color
            colorStr = pickPaletteColor(displayName);
        } else {
            // Icon color
            colorStr = customColor;
        }

        return Color.parseColor(colorStr);
    }

    public static String removeWhitespace(String str) {
        // Null and empty input are returned as they are, so a null in gives a null out.
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        // Removes every run of whitespace, including inner spaces and newlines, not just the ends:
        // "a b\nc" becomes "abc".
        return str.replaceAll("\\s+", "");
    }

    /**
     * pickPaletteColor indexes this array by name hash modulo its length, so changing the order or
     * the count of entries gives existing names different colors.
     */
    private static String[] subredditColors = new String[]{"#ff4500", "#ff8717", "#ffb000", "#0dd3bb", "#94e044", "#46d160", "#24a0ed", "#ff585b"};

    private static int getSubscriptionColor(SubscriptionViewModel subscription) {
        // Fallback color for a subscription with no icon: its custom color if set, otherwise the
        // palette color for its display name.
        return resolveColor(subscription.getDisplayName(), subscription.getColor());
    }

    private static String toUserPath(String segment) {
        // Turns the u_ prefix into a u/ path
        return segment.replaceFirst("u_", "u/");
    }

    /**
     * Adds scheme to subreddit address
     */
    public static String normalizeUrl(String url) {
        // The url must not be null. Site-relative "/r/x" or "/u/x" paths get the fixed reddit.com
        // https origin prepended; case is ignored, so "/R/x" is matched too.
        if (url.toLowerCase().startsWith("/r/") || url.toLowerCase().startsWith("/u/")) url = "https://www.reddit.com" + url;
        // Bare "r/x" or "u/x" get the same origin plus a slash. This runs after the previous line,
        // which has already turned the leading-slash forms into full URLs, so they do not match
        // here.
        if (url.toLowerCase().startsWith("r/") || url.toLowerCase().startsWith("u/")) url = "https://www.reddit.com/" + url;
        if (url.toLowerCase().startsWith("http://")) url = "http://" + url.substring(7, url.length());
        if (url.toLowerCase().startsWith("https://")) url = "https://" + url.substring(8, url.length());

        return url;
    }

    /**
     * Keys are the lower bound of each unit. formatCount uses floorEntry to pick the largest unit
     * not above the number, so the map must stay sorted, which TreeMap ensures.
     */
    private static final NavigableMap<Long, String> magnitudeSuffixes = new TreeMap<>();
    static {
        magnitudeSuffixes.put(1000L, "k");
        magnitudeSuffixes.put(1000000L, "M");
        magnitudeSuffixes.put(1000000000L, "G");
        magnitudeSuffixes.put(1000000000000L, "T");
        magnitudeSuffixes.put(1000000000000000L, "P");
        magnitudeSuffixes.put(1000000000000000000L, "E");
    }

    public static void sendMessage(Context context, String to) {
        // Saves a draft with a null body for the given target through the active user.
        sendMessageFromCurrentUser(context, to, null);
    }

    public static String formatCount(long n) {
        // -Long.MIN_VALUE overflows back to itself, so the next smaller magnitude is formatted
        // instead, which gives the same text.
        if (n == Long.MIN_VALUE) return formatCount(Long.MIN_VALUE + 1);
        // Negative values are formatted as positive and prefixed with "-": -1500 gives "-1.5k".
        if (n < 0) return "-" + formatCount(-n);
        if (n < 1000) return Long.toString(n); //deal with easy case

        // n is at least 1000 here, so floorEntry always finds an entry.
        Map.Entry<Long, String> e = magnitudeSuffixes.floorEntry(n);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // trat is n in tenths of the unit. Example: n = 1234 picks 1000/"k", divides by 100 and
        // gives 12, which prints as "1.2k".
        long trat = n / (divideBy / 10); //the number part of the output times 10
        // A decimal is shown only when the tenth digit is non-zero and the whole part has fewer
        // than three digits. Example: 20,000 gives trat 200 and "20k"; 999,999 gives trat 9999,
        // past the limit, so the result is "999k", not "1000k".
        boolean hasDecimal = trat < 1000 && trat / 10d != trat / 10;
        return hasDecimal ? (trat / 10d) + suffix : (trat / 10) + suffix;
    }

    /**
     * Saves a message as a draft for the current user.
     *
     * @param context activity.
     * @param to      message target.
     * @param body    body message.
     */
    public static void sendMessageFromCurrentUser(Context context, String to, String body) {
        // The active user is read at call time, so a draft is stored under whichever account is
        // current.
        User user = AccountDataManager.getInstance().getActiveUser();
        sendMessageAs(context, to, body, user);
    }

    public static String formatNumber(long value) {
        // Uses the device locale's grouping, so 1234567 prints as "1,234,567" in an English locale
        // and with other separators elsewhere.
        return NumberFormat.getNumberInstance(Locale.getDefault()).format(value);
    }

    /**
     * Saves a message as a draft for a user.
     *
     * @param context activity.
     * @param to      message target.
     * @param body    body message.
     * @param user    user to save the draft for.
     */
    public static void sendMessageAs(Context context, String to, String body, User user) {
        // Nothing is stored or shown unless the target is non-empty and someone is logged in. The
        // draft is stored even when context is null; only the toast needs a context.
        if (!TextUtils.isEmpty(to) && AccountDataManager.getInstance().isLoggedIn()) {
            ModelStore.saveDraft(to, user, body);

            if (context != null)
                Toast.makeText(context, context.getString(R.string.compose_saved_as_draft), Toast.LENGTH_SHORT).show();
        }
    }

    public static String parseAndFormatNumber(String numberString) {
        try {
            // A null, empty or non-numeric string, or one past the long range, throws here, and
            // the empty string is returned.
            long number = Long.valueOf(numberString);
            return AppUtils.formatNumber(number);
        } catch (Exception e) {
            return "";
        }
    }

    public static void setVisibleAnimated(View view, boolean visible) {
        // Both fade helpers skip views in the state they are already in, so repeated calls do not
        // restart the animation.
        if (visible) {
            fadeIn(view);
        } else {
            fadeOut(view);
        }
    }

    /**
     * Convert the specified subreddit string into a valid path.
     *
     * @param segment the segment string.
     * @return the equivalent segment if valid.
     */
    public static String toPath(String segment) {
        // Names starting with "u_" become user paths; every other name gets the configured prefix
        // from SettingsUtils, with no check on what the segment contains.
        if (AppUtils.isUserPrefixed(segment)) {
            return toUserPath(segment);
        }

        return SettingsUtils.prefixText + segment;
    }

    public static void setImageBackgroundColor(ImageView icon, int color) {
        // A null view is ignored, so callers can pass views that may be absent from a layout.
        if (icon == null) return;

        // CircleImageView draws its own circular background, so the color is set there to stay
        // inside the circle instead of filling the square view bounds.
        if (icon instanceof CircleImageView) {
            CircleImageView circleImageView = (CircleImageView) icon;
            circleImageView.setCircleBackgroundColor(color);
        } else {
            icon.setBackgroundColor(color);
        }
    }

    public static String pickPaletteColor(String id) {
        if (!TextUtils.isEmpty(id)) {
            // Negative hashes are made positive. Integer.MIN_VALUE stays negative when multiplied
            // by -1, so its index is negative; the range check below then sends it to the grey
            // fallback.
            int hashCode = id.hashCode();
            if (hashCode < 0)
                hashCode = hashCode * -1;

            // Example: hash 13 modulo 8 entries gives index 5, the sixth color. A null or empty id
            // skips the lookup and gets the grey fallback.
            int index = hashCode % subredditColors.length;
            if (index >= 0 && index < subredditColors.length) {
                return subredditColors[index];
            }
        }
        return "#afafaf";
    }

    public static void setRoundedBackground(Context context, View v, int bgColor) {
        // The corner radius is read from the list-item dimension resource in pixels, so it matches
        // the list items' rounding.
        int cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.list_items_corner_radius);
        setBackgroundWithRadius(v, cornerRadius, bgColor);
    }

    public static String getInstanceId(Context context) {
        // Returns an empty string when there is no context, instead of calling the instance ID
        // service.
        return context != null ? InstanceID.getInstance(context).getId() : "";
    }

    public static void setBackgroundWithRadius(View v, int cornerRadius, int bgColor) {
        // A new drawable is made on each call, so views never share one mutable background.
        GradientDrawable gradientDrawable = createRoundedDrawable(cornerRadius, bgColor);

        v.setBackground(gradientDrawable);
    }

    public static Drawable createPlaceholderDrawable(Context context) {
        // Builds a 56dp person icon with 16dp padding, grey on the theme's colorPrimary, for use
        // where no avatar image exists.
        return new IconicsDrawable(context, MaterialDrawerFont.Icon.mdf_person)
                .color(Color.parseColor("#afafaf"))
                .backgroundColor(ThemeUtils.resolveAttr(R.attr.colorPrimary, context))
                .sizeDp(56)
                .paddingDp(16);
    }

    public static void setRoundedBackgroundWithStroke(View v, int radius, int backgroundColor, int strokeWidth, int strokeColor) {
        // The stroke is drawn along the same rounded outline. Width and radius are in pixels.
        GradientDrawable gradientDrawable = createRoundedDrawable(radius, backgroundColor);
        gradientDrawable.setStroke(strokeWidth, strokeColor);

        v.setBackground(gradientDrawable);
    }

    public static String getErrorMessage(Exception e) {
        // Exception types are tested in a fixed order: network failures, then API errors, then
        // IllegalStateException, then Lemmy errors; anything else, including null, gets the
        // generic message.
        if (e instanceof NetworkException) {
            NetworkException ne = (NetworkException) e;
            // When the response reports errors, the message is built by calling this method again
            // on the error object the response carries.
            if (ne.getResponse() != null && ne.getResponse().hasErrors()) {
                return getErrorMessage(ne.getResponse().getError());
            }
            // A JSON body that has both "explanation" and "message" fields is turned into an
            // ApiException and formatted through the API branch, so the user sees "message:
            // explanation". If either field is missing, the status line is used instead.
            if (ne.getResponse() != null && !TextUtils.isEmpty(ne.getResponse().getRaw()) &&
                    JrawUtils.isEqual(ne.getResponse().getType(), MediaTypes.JSON.type())
            ) {
                // Extract the error information from the JSON body
                String raw = ne.getResponse().getRaw();
                JsonNode node = JrawUtils.fromString(raw);
                JsonNode rawExplanation = node.get("explanation");
                JsonNode rawMessage = node.get("message");

                if (rawExplanation != null && rawMessage != null) {
                    ApiException apiException = new ApiException(rawMessage.asText(), rawExplanation.asText());
                    return getErrorMessage(apiException);
                }
            }

            // Without a response the exception's own message is used. Example: a 503 response
            // becomes "Something went wrong: 503 " followed by the status message.
            String errorMessage = ne.getResponse() != null
                    ? ne.getResponse().getStatusCode() + " " + ne.getResponse().getStatusMessage()
                    : ne.getMessage();
            logNonFatal(ne, errorMessage);
            return "Something went wrong: " + errorMessage;
        } else if (e instanceof ApiException) {
            ApiException ae = (ApiException)e;
            // Shown text is "reason: explanation", and either part can read "null" if absent.
            String errorMessage = ae.getReason() + ": " + ae.getExplanation();
            logNonFatal(ae, errorMessage);
            return errorMessage;
        } else if (e instanceof IllegalStateException) {
            IllegalStateException ie = (IllegalStateException)e;
            String errorMessage = ie.getMessage();
            // The generic text is shown unless the cause carries a non-empty message; that message
            // is then both logged and shown.
            String displayMessage = "Something went wrong. Check your internet connection or try again";
            Throwable cause = ie.getCause();
            if (cause != null && !TextUtils.isEmpty(cause.getMessage())) {
                errorMessage = cause.getMessage();
                displayMessage = errorMessage;
            }
            logNonFatal(ie, errorMessage);
            return displayMessage;
        } else if (e instanceof LemmyException) {
            LemmyException le = (LemmyException) e;
            // Uses toString, so the text includes the exception class name as well as its message.
            String errorMessage = le.toString();
            logNonFatal(le, errorMessage);
            return errorMessage;
        } else {
            // A null exception is not logged and falls through to the generic message.
            if (e != null) {
                logNonFatal(e, e.getMessage());
            }
        }
        return "Something went wrong. Check your internet connection or try again";
    }

    public static void logThrowable(Throwable e) {
        // e must not be null, since its message is read directly.
        logNonFatal(e, e.getMessage());
    }

    public static void logNonFatal(Throwable e, String message) {
        // Both lines go through Timber at debug level, so what is recorded depends on the Timber
        // trees that are planted.
        Timber.d("Non-fatal error: %s", message);
        Timber.d(e);
    }

    public static void setStrokedBackground(Context context, View v, int strokeColor, int backgroundColor) {
        // Radius and stroke width come from dimension resources, so this outline matches the list
        // items and the comment bar width.
        int cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.list_items_corner_radius);
        int strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.comment_vertical_bar_unfocused_width);
        GradientDrawable gradientDrawable = createRoundedDrawable(cornerRadius, backgroundColor);
        gradientDrawable.setStroke(strokeWidth, strokeColor);

        v.setBackground(gradientDrawable);
    }

    private static String buildVideoUrl(String mediaKey, VideoOption videoOption) {
        // Without an option or format the 720 height is used. Example: media key "abc" with no
        // options gives the DASH_720 fallback path on v.redd.it.
        int targetFormat = 720;

        if (videoOption != null && videoOption.getFormat() != null) {
            targetFormat = videoOption.getFormat().height;
        }

        return String.format("https://v.redd.it/%s/DASH_%d?source=fallback", mediaKey, targetFormat);
    }

    private static void setIconDrawable(ImageView icon, @DrawableRes int resId) {
        // Loads the resource with the view's own context, so theme attributes in the drawable
        // resolve against that view's theme.
        Drawable drawable = ContextCompat.getDrawable(icon.getContext(), resId);
        icon.setImageDrawable(drawable);
    }

    public static int getPendingIntentImmutableFlags() {
        // From Android 12 (API 31) a PendingIntent must declare mutability, so FLAG_IMMUTABLE is
        // returned there; older versions get FLAG_UPDATE_CURRENT instead of an immutability flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.FLAG_IMMUTABLE;
        }
        else {
            return PendingIntent.FLAG_UPDATE_CURRENT;
        }
    }

    public static void setGalnoniaIcon(ImageView icon, GalnoniaModel m, RequestManager glide) {
        // Wraps the model in a SubscriptionViewModel so the common icon logic in
        // setSubscriptionIcon applies.
        setSubscriptionIcon(icon, new SubscriptionViewModel(m), glide);
    }

    public static WordAtCursor getWordAtCursor(EditText editText) {
        String text = editText.getText().toString();
        // getSelectionEnd is -1 when there is no selection; the whole text is then searched and
        // end is -1.
        int cursor = editText.getSelectionEnd();

        if (cursor >= 0) {
            text = text.substring(0, cursor);
        }

        // The word starts after the last space or newline before the cursor. Example: "hello wor"
        // with the cursor at 9 gives separator index 5, word "wor", start 6 and end 9.
        int spaceIndex = text.lastIndexOf(" ");
        int lineIndex = text.lastIndexOf("\n");
        int max = Math.max(spaceIndex, lineIndex);
        if (max != -1) {
            String word = text.substring(max + 1);
            return new WordAtCursor(word, ++max, cursor);
        } else {
            // With no separator, max is -1, so the whole prefix is the word and the increment
            // makes start 0.
            return new WordAtCursor(text, ++max, cursor);
        }
    }

    /**
     * Word before the cursor and its range in the text: start is inclusive and end is the cursor
     * position.
     */
    public static class WordAtCursor {
        public String text;
        public int start;
        public int end;

        public WordAtCursor(String text, int start, int end) {
            this.text = text;
            this.start = start;
            this.end = end;
        }
    }

    public static void setDefaultRoundedBackground(Context context, View v) {
        int cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.list_items_corner_radius);
        // The fill color is colorPrimary of the given context's theme, so the result depends on
        // which themed context is passed.
        int colorPrimary = ThemeUtils.resolveAttr(R.attr.colorPrimary, context);
        setBackgroundWithRadius(v, cornerRadius, colorPrimary);
    }

    public static String getListingLabel(Context context, ListingTypeOption lto) {
        // A null option and any listing type other than the four handled here give null, which
        // getSortAndListingLabel treats as "no listing label".
        if (lto == null) {
            return null;
        } else if (lto.getListingType() == ListingType.Subscribed) {
            return context.getString(R.string.subscribed);
        } else if (lto.getListingType() == ListingType.Local) {
            return context.getString(R.string.local);
        } else if (lto.getListingType() == ListingType.All) {
            return context.getString(R.string.all);
        } else if (lto.getListingType() == ListingType.Popular) {
            return context.getString(R.string.popular);
        }

        return null;
    }

    public static void setSubredditIcon(ImageView icon, SubredditModel s, RequestManager glide) {
        // Like setGalnoniaIcon, this only adapts the model for setSubscriptionIcon.
        setSubscriptionIcon(icon, new SubscriptionViewModel(s), glide);
    }

    public static String getPostThumbnailUrl(SubmissionModel s, List<VideoOption> videoOptions) {
        // A stored video URL always wins; otherwise only post type 16 builds one from the media
        // key.
        String thumbnailUrl = s.getVideoUrl();

        if (TextUtils.isEmpty(thumbnailUrl)) {
            if (s.getPostType() == 16) {
                // Only the first video option is used; a null or empty list leads to the 720
                // default.
                VideoOption videoOption = videoOptions == null || videoOptions.isEmpty() ? null : videoOptions.get(0);
                thumbnailUrl = buildVideoUrl(s.getMediaKey(), videoOption);
            }
        }

        return thumbnailUrl;
    }

    private static void loadIcon(ImageView icon, String url, String color, RequestManager glide) {
        // A null view is ignored so callers do not need their own check.
        if (icon == null) return;

        if (TextUtils.isEmpty(url)) {
            String finalColor = "#afafaf";
            // A custom color is used only when it starts with "#"; others fall back to grey. A
            // string that starts with "#" but is malformed makes Color.parseColor throw.
            if (!TextUtils.isEmpty(color) && color.startsWith("#")) {
                finalColor = color;
            }
            int colorInt = Color.parseColor(finalColor);
            setIconWithTint(icon, R.drawable.placeholder_circle, colorInt);
            icon.setVisibility(View.VISIBLE);
        } else {
            // The old bitmap is cleared first so a reused view does not show the previous image
            // while the new one loads.
            icon.setImageBitmap(null);
            icon.setVisibility(View.VISIBLE);

            // Glide is used when a request manager is passed; otherwise Picasso loads the image,
            // with fit() scaling it to the view's measured size.
            if (glide != null) {
                glide.load(url).into(icon);
            } else {
                Picasso.get()
                        .load(url)
                        .fit()
                        .into(icon);
            }
        }
    }

    public static int getPendingIntentMutableFlags() {
        // From Android 12 a PendingIntent that others must fill in needs FLAG_MUTABLE; older
        // versions fall back to FLAG_UPDATE_CURRENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.FLAG_MUTABLE;
        }
        else {
            return PendingIntent.FLAG_UPDATE_CURRENT;
        }
    }

    public static void setSubscriptionIcon(ImageView icon, SubscriptionViewModel s, RequestManager glide) {
        // A remote icon is loaded only for other-feed or multi-like subscriptions that have one.
        // The background is then set to 0, a transparent color, so no tint shows behind the image.
        if ((s.isOtherFeed() || s.isMultiLike()) && s.hasIcon()) {
            AppUtils.loadIcon(icon, s.getIcon(), s.getColor(), glide);
            setImageBackgroundColor(icon, 0);
        } else {
            if (glide != null) {
                // Cancels any pending Glide load for this view, so a late result cannot replace
                // the built-in icon set next.
                glide.clear(icon);
            }
            // The built-in icon and its tinted background are chosen by getSubscriptionIconRes and
            // getSubscriptionTint from the same subscription.
            setIconDrawable(icon, getSubscriptionIconRes(s));
            setImageBackgroundColor(icon, getSubscriptionTint(icon.getContext(), s));
        }
    }

    public static int getActiveNetworkType(Context ctx) {
        ConnectivityManager connMgr = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Uses the deprecated NetworkInfo API; the result is one of the ConnectivityManager TYPE_
        // constants, or -1 when no network is active.
        NetworkInfo network = connMgr.getActiveNetworkInfo();
        if (network != null) {
            return network.getType();
        } else {
            return -1;
        }
    }

    public static void tintCompoundDrawables(TextView tvUser, int tintColor) {
        // The relative array holds start, top, end and bottom, and any of them may be null. SRC_IN
        // keeps each drawable's shape and replaces its colors with the tint.
        for (Drawable d : tvUser.getCompoundDrawablesRelative()) {
            if (d != null) {
                d.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN));
            }
        }
    }

    public static String getDraftText(String id) {
        // The draft is looked up under the account active at call time.
        User user = AccountDataManager.getInstance().getActiveUser();
        return getDraft(id, user);
    }

    public static void setIconWithTint(ImageView icon, @DrawableRes int resId, int tint) {
        // A missing resource gives null, and setTintedDrawable then leaves the view's current
        // image as it is.
        Drawable drawable = ContextCompat.getDrawable(icon.getContext(), resId);
        setTintedDrawable(icon, drawable, tint);
    }

    public static String getDraft(String id, User user) {
        // Returns null for an empty id, when drafts are switched off in settings, or when the user
        // has no draft for that parent.
        if (TextUtils.isEmpty(id)) return null;
        // Drafts are disabled
        if (!SettingsUtils.getInstance().isDraftsEnabled()) return null;

        Draft draft = ModelStore.getDraftByParent(user, id);
        if (draft != null) {
            return draft.text;
        }

        return null;
    }

    public static void setTintedDrawable(ImageView icon, Drawable drawable, int tint) {
        if (drawable != null) {
            // Context independent tint
            Drawable drawableCompat = DrawableCompat.wrap(drawable);
            // The drawable is mutated before tinting so the tint does not spread to other
            // drawables loaded from the same resource.
            drawable.mutate();
            DrawableCompat.setTint(drawableCompat, tint);

            // The original drawable is set, not the wrapper; the tint applied through the wrapper
            // carries over through the mutated state.
            icon.setImageDrawable(drawable);
        }
    }

    public static String getPostUrl(SubmissionModel s) {
        HtmlParser htmlParser = HtmlParser.getInstance();
        // The permalink is used as a key into KeyValueCache, and the cached value is
        // HTML-unescaped before use.
        String parsedUrl = htmlParser.unescape(KeyValueCache.getInstance().getPrimary(s.getPermalink2()));

        // Links of this post type can expire
        if (s.getPostType() == 18) {
            // Post type 18 goes through both expiry checks; an expired link comes back as an empty
            // string.
            return checkBoostExpiry(parsedUrl);
        }

        return parsedUrl;
    }

    private static String checkBoostExpiry(String url) {
        if (url != null && !TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            // boost_expires is compared with currentTimeMillis as it stands, so it is read as
            // epoch milliseconds. A non-numeric value makes Long.parseLong throw.
            if (!TextUtils.isEmpty(uri.getQueryParameter("boost_expires"))) {
                long expires = Long.parseLong(uri.getQueryParameter("boost_expires"));
                Timber.d("Expires in %s seconds", (expires - System.currentTimeMillis()) / 1000L);
                if (System.currentTimeMillis() > expires) {
                    return "";
                }
            }
        }
        // A URL that passes this check, or a null or empty one, still goes through the "expires"
        // check, which turns null into "".
        return checkUrlExpiry(url);
    }

    private static String checkUrlExpiry(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (!TextUtils.isEmpty(uri.getQueryParameter("expires"))) {
                // expires is read as epoch seconds and scaled to milliseconds. Example: expires
                // 1,000 gives 1,000,000 ms, and the link counts as expired from 700,000 ms on.
                long expiresMs = Long.parseLong(uri.getQueryParameter("expires")) * 1000L;
                Timber.d("Expires in %s minutes", (expiresMs - System.currentTimeMillis()) / 1000L / 60L);
                // Links expiring within five minutes count as expired
                if (System.currentTimeMillis() >= expiresMs - 300000L) {
                    return "";
                }
            }
            return url;
        }
        // Empty or null input always comes back as "", never null.
        return "";
    }

    public static void shareFile(Context context, File file) {
        if (context == null) {
            Timber.d("shareFile: Context is null");
            return;
        }

        // file must not be null; its name is read before the URI is built.
        Timber.d("Share file from cache " + file.getName());

        // Get file uri from file provider
        Uri fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);

        if (fileUri != null) {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The MIME type comes from the content resolver for the provider URI, so it follows
            // the file's extension.
            i.setType(context.getContentResolver().getType(fileUri));
            i.putExtra(Intent.EXTRA_STREAM, fileUri);
            // Putting the URI in ClipData lets the read-permission flag reach the app the user
            // picks from the chooser, not just the chooser itself.
            i.setClipData(ClipData.newRawUri("", fileUri));
            Intent chooser = Intent.createChooser(i, context.getString(R.string.share_button));
            context.startActivity(chooser);
        }
    }

    public static String formatRelativeTime(long timestamp) {
        long now = System.currentTimeMillis();
        // Timestamps in the future show as "Now", just like those less than a minute old.
        if (timestamp > now) {
            return "Now";
        }

        Interval interval = new Interval(timestamp, now);
        // The interval is split into years, months, weeks, days, hours, minutes and seconds, so
        // each field holds only its part of the span.
        Period period = interval.toPeriod();

        boolean years = period.getYears() > 0;
        boolean months = period.getMonths() > 0;
        boolean weeks = period.getWeeks() > 0;
        boolean days = period.getDays() > 0;
        boolean hours = period.getHours() > 0;
        boolean minutes = period.getMinutes() > 0;

        PeriodFormatterBuilder builder = new PeriodFormatterBuilder();
        // Each level adds the next smaller unit only while every larger unit is zero. Under Joda's
        // default zero-printing rule the empty larger fields are not printed, so only the largest
        // non-zero unit appears. Example: 3 days 5 hours gives "3d".
        builder.appendYears().appendSuffix("y");

        if (!years) {
            builder.appendMonths().appendSuffix("mo");

            if (!months) {
                builder.appendWeeks().appendSuffix("w");

                if (!weeks) {
                    builder.appendDays().appendSuffix("d");

                    if (!days) {
                        builder.appendHours().appendSuffix("h");

                        if (!hours) {
                            builder.appendMinutes().appendSuffix("m");
                            if (!minutes) {
                                // Reached when the span is under one minute, since only seconds
                                // are left.
                                return "Now";
                            }
                        }
                    }
                }
            }
        }

        PeriodFormatter formatter = builder.toFormatter();

        return formatter.print(period);
    }

    public static void downloadAndShareFile(Context context, String fileUrl) {
        // The share target file is the media cache entry for this URL, so a file that is already
        // cached reuses its path.
        File cacheFile = MediaCacheUtils.getCacheFileForUrl(context, fileUrl);

        final Downloader downloader = new Downloader();
        // Only completion is handled. On start, cancel or failure nothing happens and the user
        // gets no feedback.
        downloader.download(context, fileUrl, cacheFile, new DownloadListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onCompleted(File file) {
                // Called with the downloaded file; shareFile then opens the chooser and does
                // nothing if context is null.
                shareFile(context, file);
            }

            @Override
            public void onFailed(int status, String error) {

            }
        });
    }

    public static String formatRelativeTimeShort(long timestamp) {
        long now = System.currentTimeMillis();
        if (timestamp > now) {
            // Future timestamps give "0d".
            return "0d";
        }

        Interval interval = new Interval(timestamp, now);
        Period period = interval.toPeriod();

        boolean years = period.getYears() > 0;
        boolean months = period.getMonths() > 0;
        boolean weeks = period.getWeeks() > 0;
        boolean days = period.getDays() > 0;

        PeriodFormatterBuilder builder = new PeriodFormatterBuilder();
        // Years
        builder.appendYears().appendSuffix("y ");

        // Months
        builder.appendMonths().appendSuffix("mo ");

        // Weeks are added only without years, and days only without years and months. Example: 2
        // weeks 3 days gives "2w 3d"; 1 month 10 days splits into 1mo 1w 3d and prints "1mo 1w ",
        // with a trailing space.
        if (!years) {
            // Weeks
            builder.appendWeeks().appendSuffix("w ");
            if (!months) {
                // Days
                builder.appendDays().appendSuffix("d");

                // With no years or months, a span under one week with zero days is reported as
                // "0d".
                if (!weeks && !days) {
                    return "0d";
                }
            }
        }

        PeriodFormatter formatter = builder.toFormatter();

        return formatter.print(period);
    }

    public static void shareText(Context context, String title, String text) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        // The subject is set only for a non-empty title; the text extra is always set, even when
        // null.
        if (!TextUtils.isEmpty(title)) {
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        }

        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        // context must be able to start activities; without an Activity context a chooser started
        // this way needs FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.share_button)));
    }

    public static String getSortLabel(Context context, SortOption to) {
        // Returns null for a null option and for any sort type that is not listed below.
        if (to == null) {
            return null;
        }

        if (to.getSortType() == SortType.Hot) {
            return context.getString(R.string.action_sort_hot);
        } else if (to.getSortType() == SortType.Active) {
            return context.getString(R.string.action_sort_active);
        } else if (to.getSortType() == SortType.New) {
            return context.getString(R.string.action_sort_new);
        } else if (to.getSortType() == SortType.Old) {
            return context.getString(R.string.action_sort_old);
        } else if (to.getSortType() == SortType.MostComments) {
            return context.getString(R.string.action_sort_comments);
        } else if (to.getSortType() == SortType.NewComments) {
            return context.getString(R.string.action_sort_new_comments);
        } else if (to.getSortType() == SortType.TopHour) {
            return context.getString(R.string.action_sort_top_hour);
        } else if (to.getSortType() == SortType.TopSixHour) {
            return context.getString(R.string.action_sort_top_six_hours);
        } else if (to.getSortType() == SortType.TopTwelveHour) {
            return context.getString(R.string.action_sort_top_twelve_hours);
        } else if (to.getSortType() == SortType.TopDay) {
            return context.getString(R.string.action_sort_top_day);
        } else if (to.getSortType() == SortType.TopWeek) {
            return context.getString(R.string.action_sort_top_week);
        } else if (to.getSortType() == SortType.TopMonth) {
            return context.getString(R.string.action_sort_top_month);
        } else if (to.getSortType() == SortType.TopYear) {
            return context.getString(R.string.action_sort_top_year);
        } else if (to.getSortType() == SortType.TopAll) {
            return context.getString(R.string.action_sort_top_all);
        } else if (to.getSortType() == SortType.Controversial) {
            return context.getString(R.string.action_sort_controversial);
        } else if (to.getSortType() == SortType.Scaled) {
            return context.getString(R.string.action_sort_scaled_rising);
        }

        return null;
    }

    public static void showShortToast(Context context) {
        if (context != null) {
            // Shows the R.string.comment_too_short text; a null context is ignored.
            Toast.makeText(context, R.string.comment_too_short, Toast.LENGTH_SHORT).show();
        }
    }

    public static String getFlairText(Context context, SubmissionModel submissionModel) {
        // The community name is returned only when the per-subreddit download folder setting is
        // on; otherwise the result is "". context is not read.
        if (submissionModel != null && !TextUtils.isEmpty(submissionModel.getCommunityName()) && SettingsUtils.getInstance().isDownloadFolderPerSubreddit()) {
            return submissionModel.getCommunityName();
        } else {
            return "";
        }
    }

    public static void showInfoDialog(Context context, DialogInterface.OnDismissListener onDismissListener) {
        // Shows the R.string.total_karma_message_reddit text through the shared HTML text dialog.
        showTextDialog(context, onDismissListener, R.string.total_karma_message_reddit);
    }

    /**
     * Returns the fallback tint color for the subscription icon.
     */
    private static int getSubscriptionTint(Context c, SubscriptionViewModel s) {
        // Fixed tints apply to regular subscriptions and to any subscription with an icon.
        // Other-feed or multi-like subscriptions without an icon get the custom or hash-based
        // color instead.
        if ((!s.isOtherFeed() && !s.isMultiLike()) || s.hasIcon()) {
            if (s.isMultiLike()) {
                // Multi-like is tested before the built-in feeds, so a multi-like subscription
                // always gets the multi tint. The built-ins are matched by equality with freshly
                // built instances, so SubscriptionViewModel.equals decides the match.
                return c.getResources().getColor(R.color.multi_tint);
            } else if (SubscriptionViewModel.createLocal().equals(s)) {
                return c.getResources().getColor(R.color.local_tint);
            } else if (SubscriptionViewModel.createPopular().equals(s)) {
                return c.getResources().getColor(R.color.popular_tint);
            } else if (SubscriptionViewModel.createSaved().equals(s)) {
                return c.getResources().getColor(R.color.saved_tint);
            } else if (SubscriptionViewModel.createAll().equals(s)) {
                return c.getResources().getColor(R.color.all_tint);
            } else {
                return c.getResources().getColor(R.color.multi_tint);
            }
        } else {
            return getSubscriptionColor(s);
        }
    }

    private static void showTextDialog(Context context, DialogInterface.OnDismissListener onDismissListener, @StringRes int text) {
        // context must be an Activity, or the cast throws ClassCastException. The inflated view
        // must be a LinkTextView, since the layout root is cast to it.
        final LinkTextView messageView = (LinkTextView) ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_linktextview, null);
        // Link taps in the dialog body go to UrlLinkHandler, and the string resource is rendered
        // as HTML.
        messageView.setLinkClickedListener(new UrlLinkHandler(context));
        messageView.setTextHtml(context.getString(text));

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title(R.string.about_title)
                .customView(messageView, true)
                .positiveText(R.string.close_button);
        // The dismiss listener is optional; without it the dialog just closes.
        if (onDismissListener != null) {
            builder.dismissListener(onDismissListener);
        }

        builder.show();
    }

    /**
     * Returns the fallback icon resource for the subscription, when the icon is not found.
     *
     * @param subscription the subscription to get the icon resource from.
     */
    private static int getSubscriptionIconRes(SubscriptionViewModel subscription) {
        // A null subscription gets the default icon, the same as an unknown one.
        if (subscription == null) {
            return R.drawable.ic_subscription_default_24px;
        }

        // Built-in feeds are matched by equality before the multi-like test, so a built-in feed
        // never gets the multi icon.
        if (SubscriptionViewModel.createLocal().equals(subscription)) {
            return R.drawable.ic_subscription_black_local_24px;
        } else if (SubscriptionViewModel.createAll().equals(subscription)) {
            return R.drawable.ic_subscription_black_all_24px;
        } else if (SubscriptionViewModel.createPopular().equals(subscription)) {
            return R.drawable.ic_subscription_black_popular_24px;
        } else if (SubscriptionViewModel.createSubscribed().equals(subscription)) {
            return R.drawable.ic_subscription_rounded_24px;
        } else if (SubscriptionViewModel.createSaved().equals(subscription)) {
            return R.drawable.ic_subscription_black_saved_24px;
        } else if (subscription.isMultiLike()) {
            return R.drawable.ic_subscription_black_multi_24px;
        } else {
            return R.drawable.ic_subscription_default_24px;
        }
    }

    public static void showLongToast(Context context) {
        if (context != null) {
            // Shows the R.string.no_domain text for a long duration; a null context is ignored.
            Toast.makeText(context, R.string.no_domain, Toast.LENGTH_LONG).show();
        }
    }

    public static String getUserAgent(Context context, String fallback) {
        String version = "?";

        try {
            // Looks up this app's own package; the lookup is not expected to fail, and if it does
            // the version stays "?".
            String packageName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Example: fallback "app", version "2.1" and Android 14 give "app/2.1 (Linux;Android 14)
        // ", with a trailing space.
        return fallback + "/" + version + " (Linux;Android " + Build.VERSION.RELEASE + ") ";
    }

    public static void showErrorSnackbar(Context context, View mCoordinatorLayout) {
        // Without a layout a toast is used. In that branch context must not be null, while the
        // snackbar branch checks for null.
        if (mCoordinatorLayout == null) {
            Toast.makeText(context, context.getString(R.string.no_vote_error), Toast.LENGTH_LONG).show();
        } else {
            if (context != null) {
                Snackbar.make(mCoordinatorLayout, context.getString(R.string.no_vote_error), Snackbar.LENGTH_LONG).show();
            }
        }
    }

    public static List<String> extractImageUrls(String url) {
        // Needs an explicit http or https scheme and an extension in lower case, so ".JPG" does
        // not match. Each match ends at the first image extension that completes the pattern.
        Pattern p = Pattern
                .compile("(http(s?):/)(/[^/]+)+\\.(?:jpg|jpeg|gif|png)");
        List<String> images = new ArrayList<>();
        Matcher m = p.matcher(url);
        // Collects every match in order of appearance; a string with no match gives an empty list.
        // url must not be null.
        while (m.find()) {
            images.add(m.group(0));
        }

        return images;
    }

    public static void showFeedbackToast(Context context) {
        if (context != null) {
            Toast.makeText(context, R.string.feedback_thanks, Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean hasStoragePermission(Context context) {
        // WRITE_EXTERNAL_STORAGE is checked as a runtime permission.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void showAlertDialog(Context context, DialogInterface.OnDismissListener onDismissListener) {
        // Shows the R.string.alert text through the same dialog as showInfoDialog.
        showTextDialog(context, onDismissListener, R.string.alert);
    }

    public static String linkifyUrls(String body) {
        if (!TextUtils.isEmpty(body)) {
            // \b makes each link start at a word boundary. The character class runs until a
            // character outside it, such as a space, quote or angle bracket.
            String regex = "\\b(https?\\:\\/\\/[\\w\\d:#@%/;$()~_?!+-=.\u200c\u200b,&]+)";
            // $0 is the whole match, so the link text and the href are the same URL.
            String replace = "<a href=\"$0\">$0</a>";
            String linkified = body.replaceAll(regex, replace);
            return linkified;
        } else {
            return "";
        }
    }

    public static String linkifyText(String body) {
        // URLs are linkified before newlines become <br>, so a URL at the end of a line stops at
        // the newline and no <br> ends up inside an href.
        String linkified = linkifyUrls(body);
        if (!TextUtils.isEmpty(linkified)) {
            return linkified.replaceAll("\n", "<br>");
        }
        // Null or empty input gives "", never null.
        return "";
    }

    /**
     * Rewrites HTML tags into the subset a TextView can display.
     */
    public static String convertHtmlTags(String html) {
        // Example: "a<pre>x y</pre>b" becomes "a<pre>x&nbsp;y</pre>b". <code> becomes <tt> before
        // the <pre> scan.
        String text = html.replaceAll("<code>", "<tt>").replaceAll("</code>", "</tt>");
        // Expects each <pre> to have a later </pre>. preEnd starts at -6 so that adding the length
        // of "</pre>" gives 0 for the first copied chunk.
        int preStart = text.indexOf("<pre>");
        StringBuilder builder = new StringBuilder();
        int preEnd = -6;
        // Example: "a<pre>x</pre>b" has preStart 1; the chunk [0,1) "a" is copied, </pre> is found
        // at 7, "<pre>x" is copied with its escapes, "</pre>" is added, and the next search from 7
        // finds none.
        for (; preStart != -1; preStart = text.indexOf("<pre>", preEnd)) {
            preEnd += 6;
            builder.append(text.substring(preEnd, preStart));
            preEnd = text.indexOf("</pre>", preStart);
            // Keep line breaks and spaces inside preformatted blocks
            builder.append(text.substring(preStart, preEnd).replaceAll("\n", "<br>").replaceAll(" ", "&nbsp;"));
            builder.append("</pre>");
        }
        // Skips the last </pre>, or becomes 0 when there was no <pre>, so the rest of the text is
        // appended once.
        preEnd += 6;
        return builder.append(text.substring(preEnd)).toString()
                .replaceAll("<li>(<p>)?", "&#8226; ")
                .replaceAll("(</p>)?</li>", "<br>")
                .replaceAll("<strong>", "<b>")
                .replaceAll("</strong>", "</b>")
                .replaceAll("<em>", "<i>")
                .replaceAll("</em>", "</i>");
    }

    public static void copyToClipboard(Context context, String text) {
        // A null context makes this a no-op, so nothing is copied and no toast is shown.
        if (context == null) {
            return;
        }

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is a fixed string; only the text is meant for pasting. A toast confirms
        // the copy.
        clipboard.setPrimaryClip(ClipData.newPlainText("label", text));
        Toast.makeText(context, context.getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show();
    }

    public static boolean arraysEqual(Integer[] array1, Integer[] array2) {
        // A null array on either side gives false, even when both are null.
        if (array1 == null || array2 == null || array1.length != array2.length)
            return false;
        boolean same = true;
        // Objects.equals compares boxed values and treats two nulls as equal. The loop always
        // checks every index instead of stopping at the first difference.
        for (int i = 0; i < array2.length; i++) {
            if (!Objects.equals(array2[i], array1[i]))
                same = false;
        }
        return same;
    }

    public static void hideKeyboard(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The view's window token picks the window whose keyboard is hidden; a view that is
            // not attached has a null token.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public static void showFormattedToast(Context context, String text) {
        if (context != null) {
            // text fills the placeholder of the R.string.rsm_type format string.
            Toast.makeText(context, context.getString(R.string.rsm_type, text), Toast.LENGTH_SHORT).show();
        }
    }

    public static void applyBottomMarginInsets(View actionButtonView) {
        ViewCompat.setOnApplyWindowInsetsListener(actionButtonView, (v, c) -> {
            // Uses the system bar bottom inset, such as the navigation bar, and replaces any
            // bottom margin set in the layout.
            Insets insets = c.getInsets(WindowInsetsCompat.Type.systemBars());
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            mlp.bottomMargin = insets.bottom;
            v.setLayoutParams(mlp);
            return WindowInsetsCompat.CONSUMED;
        });
    }

    public static void fadeOut(View view) {
        // Hidden or null views are skipped. isShown is also false when an ancestor is hidden, so
        // such views are not animated.
        if (view == null || !view.isShown()) {
            return;
        }

        view.setAlpha(1.0f);
        view.animate()
                .alpha(0.0f)
                .setInterpolator(new AccelerateInterpolator())
                .withEndAction(new Runnable() {
                    public void run() {
                        // At the end the view is made GONE and its alpha reset to 1, so a later
                        // plain setVisibility(VISIBLE) shows it fully opaque.
                        view.setVisibility(View.GONE);
                        view.setAlpha(1.0f);
                    }
                });
    }

    public static void fadeIn(View view) {
        // A view that is already shown is not faded in again; a view whose ancestor is hidden
        // still counts as not shown and is animated.
        if (view == null || view.isShown()) {
            return;
        }

        // Alpha is set to 0 before the view is made visible, so the first frame does not show the
        // view fully opaque.
        view.setAlpha(0.0f);
        view.setVisibility(View.VISIBLE);
        view.animate()
                .alpha(1.0f)
                .setInterpolator(new DecelerateInterpolator());
    }

    public static void applyBottomPaddingInsets(View view) {
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, c) -> {
            Insets insets = c.getInsets(WindowInsetsCompat.Type.systemBars());

            // Only the bottom padding changes and it replaces the layout's value; the other sides
            // are kept.
            v.setPadding(
                    v.getPaddingLeft(),
                    v.getPaddingTop(),
                    v.getPaddingRight(),
                    insets.bottom
            );
            // Consuming the insets stops them from reaching children, so nested views do not apply
            // them a second time.
            return WindowInsetsCompat.CONSUMED;
        });
    }

    public static boolean isNsfw(Subreddit s) {
        // The flag is read only if the data field exists, so a subreddit without "over_18" is
        // treated as not NSFW.
        return s != null && s.data("over_18") != null && s.data("over_18", Boolean.class);
    }

    public static void tintDrawable(Drawable d, int color) {
        if (d != null) {
            // Context independent tint
            Drawable btnDrawableCompat = DrawableCompat.wrap(d);
            // Mutating first keeps the tint from reaching other drawables loaded from the same
            // resource.
            d.mutate();
            DrawableCompat.setTint(btnDrawableCompat, color);
        }
    }

    public static boolean isCommunityCasual(int wikiCommunityId) {
        User currentUser = AccountDataManager.getInstance().getActiveUser();
        // Linear scan of the active user's stored communities; the first matching id decides, and
        // a missing id gives false.
        List<com.melvevo.reddit.aa.Subreddit> communities = ModelStore.getSubreddits(currentUser);
        for (com.melvevo.reddit.aa.Subreddit c : communities) {
            if (c.communityId == wikiCommunityId) {
                return c.casual;
            }
        }
        return false;
    }

    public static boolean isCommunitySubscribed(int wikiCommunityId) {
        User currentUser = AccountDataManager.getInstance().getActiveUser();
        // Same scan as isCommunityCasual, reading the subscribed flag instead.
        List<com.melvevo.reddit.aa.Subreddit> communities = ModelStore.getSubreddits(currentUser);
        for (com.melvevo.reddit.aa.Subreddit c : communities) {
            if (c.communityId == wikiCommunityId) {
                return c.subscribed;
            }
        }
        return false;
    }

    public static String getSortAndListingLabel(Context context, SortOption selectedSortOption, ListingTypeOption selectedListingTypeOption) {
        String am = getSortLabel(context, selectedSortOption);

        String lm = getListingLabel(context, selectedListingTypeOption);
        // The listing label is joined with a middle dot only when it is non-empty. Example: "Hot ·
        // All".
        if (!TextUtils.isEmpty(lm)) {
            am += " \u00b7 " + lm;
        }
        return am;
    }

    public static void applyBottomPaddingMax(View view) {
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, c) -> {
            Insets ibInsets = c.getInsets(WindowInsetsCompat.Type.navigationBars());
            Insets imeInsets = c.getInsets(WindowInsetsCompat.Type.ime());

            // The larger of navigation bar and keyboard insets is used. Example: nav 48 and ime
            // 800 give 800 bottom padding.
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), Math.max(ibInsets.bottom, imeInsets.bottom));
            // Insets are passed on unchanged, so child views still receive them.
            return c;
        });
    }

    public static boolean isUserSubscriber2(Account account) {
        // isUserSubscriber is read only if the account's subreddit data has the field; a missing
        // account, subreddit or field gives false.
        if (account != null && account.getSubreddit() != null && account.getSubreddit().data("user_is_subscriber") != null) {
            boolean isSubscriber = account.getSubreddit().isUserSubscriber();
            return isSubscriber;
        }
        return false;
    }

    public static String getDisplayName(Context context, SubscriptionViewModel c) {
        // Non-subreddit subscriptions use their display name; subreddits use their raw name, and
        // special names are replaced below.
        if (!c.isSubreddit()) {
            return c.getDisplayName();
        }
        String n = c.getName();

        // Special subreddits
        if ("!subscribed".equals(n)) {
            n = context.getString(R.string.subscribed);
        }

        if ("!saved".equals(n)) {
            n = context.getString(R.string.saved);
        }

        if ("_load_history_this_is_not_a_subreddit".equals(n)) {
            n = context.getString(R.string.history);
        }

        if ("!all".equals(n)) {
            n = context.getString(R.string.all);
        }

        if ("!local".equals(n)) {
            n = context.getString(R.string.local);
        }

        if ("!popular".equals(n)) {
            n = context.getString(R.string.popular);
        }

        return n;
    }

    public static void applyHorizontalInsets(View contentOnlyHeaderContainer) {
        ViewCompat.setOnApplyWindowInsetsListener(contentOnlyHeaderContainer, (v, c) -> {
            // Cutout and system bar insets are combined, so content stays clear of notches and
            // side navigation bars in landscape.
            Insets systemInsets = c.getInsets(WindowInsetsCompat.Type.displayCutout() | WindowInsetsCompat.Type.systemBars());
            // Only left and right padding are replaced; top and bottom stay as in the layout.
            v.setPadding(systemInsets.left, v.getPaddingTop(), systemInsets.right, v.getPaddingBottom());
            return c;
        });
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // Counts a network that is still connecting as connected.
        return (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
    }

    public static String getInboxFilterLabel(Context context, int label) {
        switch (label) {
            case 0: {
                return context.getString(R.string.inbox_filter_all);
            }

            case 1: {
                return context.getString(R.string.inbox_filter_unread);
            }

            case 2: {
                return context.getString(R.string.inbox_filter_posts);
            }

            case 3: {
                return context.getString(R.string.inbox_filter_comments);
            }

            case 4: {
                return context.getString(R.string.inbox_filter_mentions);
            }

            case 5: {
                return context.getString(R.string.inbox_filter_messages);
            }

            case 6: {
                return context.getString(R.string.inbox_filter_mod_mail);
            }

            case 7: {
                return context.getString(R.string.inbox_filter_quotes);
            }

        }

        // Values outside 0 to 7 are shown as the number itself.
        return String.valueOf(label);
    }

    public static void applyTopPaddingInsets(View listView) {
        ViewCompat.setOnApplyWindowInsetsListener(listView, (v, c) -> {
            Insets insets = c.getInsets(WindowInsetsCompat.Type.statusBars());
            // Only the top padding takes the status bar height; insets are passed on to children.
            v.setPadding(v.getPaddingLeft(), insets.top, v.getPaddingRight(), v.getPaddingBottom());
            return c;
        });
    }

    private static boolean isUserPrefixed(String segment) {
        // Only the lowercase "u_" prefix marks a user segment; null is not user-prefixed.
        return segment != null && segment.startsWith("u_");
    }

    public static void updateInboxFilter(Context context, InboxCount count) {
        // The count is stored before the broadcast, so receivers of "inbox_count_changed_event"
        // read the new value from AccountDataManager.
        AccountDataManager.getInstance().setInboxCount(count);
        broadcastInboxCountChanged(context);
    }

    public static void applyTopMarginInsets(View topView) {
        ViewCompat.setOnApplyWindowInsetsListener(topView, (v, c) -> {
            Insets systemInsets = c.getInsets(WindowInsetsCompat.Type.systemBars());
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            // Replaces the layout's top margin with the system bar top inset.
            mlp.topMargin = systemInsets.top;
            v.setLayoutParams(mlp);
            return WindowInsetsCompat.CONSUMED;
        });
    }

    public static boolean isRedditPostUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        String host = uri.getHost();
        List<String> pathSegments = uri.getPathSegments();
        boolean shareUrl = host != null && "redd.it".equals(host);
        boolean postUrl = host != null && "reddit.com".equals(host) && (pathSegments != null && pathSegments.size() == 1 && pathSegments.get(0).length() == 6);
        return shareUrl || postUrl;
    }

    public static void notifyModChanged(Context context) {
        // Sends "mod_changed_event" locally; the broadcast itself carries no data.
        broadcastModChanged(context);
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (RuntimeException rethrown) {
            throw rethrown;
        } catch (Exception ignored) {
        }
    }

    public static boolean isSpecialSubredditName(String subredditName) {
        // Only these five names count as special. getDisplayName also maps a history marker that
        // is not in this list.
        return "!local".equals(subredditName) || "!all".equals(subredditName) ||
                "!subscribed".equals(subredditName) || "!saved".equals(subredditName) ||
                "!popular".equals(subredditName);
    }

    public static void updateReportFilter(Context context, ModCounts count) {
        // As in updateInboxFilter, the counts are stored before "report_count_changed_event" is
        // sent.
        AccountDataManager.getInstance().setModCounts(count);
        broadcastReportCountChanged(context);
    }

    private static void broadcastInboxCountChanged(Context context) {
        Intent inboxIntent = new Intent("inbox_count_changed_event");
        // LocalBroadcastManager delivers only within this process, and the intent carries no
        // extras.
        LocalBroadcastManager.getInstance(context).sendBroadcast(inboxIntent);
    }

    private static void broadcastModChanged(Context context) {
        Intent inboxIntent = new Intent("mod_changed_event");
        LocalBroadcastManager.getInstance(context).sendBroadcast(inboxIntent);
    }

    private static void broadcastReportCountChanged(Context context) {
        Intent inboxIntent = new Intent("report_count_changed_event");
        LocalBroadcastManager.getInstance(context).sendBroadcast(inboxIntent);
    }

    public static void broadcastSubscriptionsChanged(Context context) {
        // Listeners for "subscriptions_list_changed_event" are expected to reload the list
        // themselves, since the intent carries no data.
        Intent intent = new Intent("subscriptions_list_changed_event");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static GradientDrawable createRoundedDrawable(int cornerRadius, int bgColor) {
        // A plain rectangle with one corner radius for all four corners and a solid fill.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(cornerRadius);
        gradientDrawable.setColor(bgColor);
        return gradientDrawable;
    }

    public static RecyclerView.ItemDecoration getDividerDecoration(Context context) {
        // With plain dividers the default vertical divider (orientation 1) is returned; otherwise
        // it gets a start inset and the theme's dividerColor.
        if (ThemeUtils.usePlainDividers()) {
            return new MaterialDividerItemDecoration(context, 1);
        }
        MaterialDividerItemDecoration divider = new MaterialDividerItemDecoration(context, 1);
        divider.setDividerInsetStartResource(context, R.dimen.divider_inset);
        divider.setDividerColor(ThemeUtils.resolveAttr(R.attr.dividerColor, context));
        return divider;
    }

    public static RecyclerView.ItemDecoration getPlainDividerDecoration(Context context) {
        // Always the default vertical divider, whatever the theme setting.
        return new MaterialDividerItemDecoration(context, 1);
    }

    public static void openPostFromUrl(Context context, String url) {
        if (url != null) {
            URL parsedUrl = null;
            try {
                // A malformed URL leaves parsedUrl null, and the method then does nothing.
                parsedUrl = new URL(url);
            } catch (MalformedURLException e) {
            }
            if (parsedUrl != null) {
                // Post type and media id are taken from the host and full URL by
                // MediaLinkResolver; the built post has no other fields set before the gallery is
                // opened.
                MediaLinkResolver mediaLinkResolver = new MediaLinkResolver(parsedUrl.getHost(), url);

                final SubmissionModel s = new SubmissionModel();
                s.setDomain(parsedUrl.getHost());
                s.setPermalink2(url);
                s.setPostType(mediaLinkResolver.getType());
                s.setMediaKey(mediaLinkResolver.getMediaId());

                ActivityLauncher.openSubmissionGallery(context, s);
            }
        }
    }

    public static Intent createShareIntent(Context context, Uri fileUri, String mimeType) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        // The read grant together with ClipData lets the chosen app open the content URI.
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        i.setType(mimeType);
        i.putExtra(Intent.EXTRA_STREAM, fileUri);
        i.setClipData(ClipData.newRawUri("", fileUri));
        Intent chooser = Intent.createChooser(i, context.getString(R.string.share_button));
        return chooser;
    }

    public static Intent createImageShareIntent(Context context, Uri fileUri) {
        return createShareIntent(context, fileUri, "image/*");
    }

    public static Intent createVideoShareIntent(Context context, Uri fileUri) {
        return createShareIntent(context, fileUri, "video/*");
    }

    public static RecyclerView.ItemDecoration createItemDecoration(Context context) {
        // createItemDecoration, createLinearLayoutManager and createPostLayoutManager all return
        // the themed divider from getDividerDecoration; none of them returns a layout manager.
        return getDividerDecoration(context);
    }

    public static RecyclerView.ItemDecoration createLinearLayoutManager(Context context) {
        return getDividerDecoration(context);
    }

    public static RecyclerView.ItemDecoration createPostLayoutManager(Context context) {
        return getDividerDecoration(context);
    }

    /**
     * The href targets of the anchors in an HTML fragment, in document order.
     */
    public static List<String> extractLinks(String html) {
        List<String> links = new ArrayList<>();
        // Null or empty input gives an empty list, never null.
        if (TextUtils.isEmpty(html)) {
            return links;
        }
        // Only double-quoted href values are found; single-quoted or unquoted attributes are
        // missed.
        Matcher matcher = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
        while (matcher.find()) {
            links.add(matcher.group(1));
        }
        return links;
    }

    /**
     * Plain text as HTML: URLs become anchors and newlines become line breaks.
     */
    public static String formatCommentHtml(String text) {
        // Same result as linkifyText: "" for empty input, anchors for URLs and <br> for newlines.
        return linkifyText(text);
    }

    public static String formatHtml(String html) {
        // Same result as convertHtmlTags.
        return convertHtmlTags(html);
    }

    public static void logError(Throwable e) {
        // logError and logException both forward to logThrowable, which logs the throwable's own
        // message.
        logThrowable(e);
    }

    public static void logException(Throwable e) {
        logThrowable(e);
    }

    public static void setRippleBackground(Context context, View v, int rippleColor) {
        // The ripple has no mask and a white content layer, so it is clipped to the content and
        // the view gets a white fill.
        v.setBackground(new RippleDrawable(ColorStateList.valueOf(rippleColor), null, new ColorDrawable(Color.WHITE)));
    }

    public static void showArchivedMessage(Context context) {
        if (context != null) {
            // Shows the R.string.subreddit_type_archived text; a null context is ignored.
            Toast.makeText(context, R.string.subreddit_type_archived, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showLockedMessage(Context context) {
        if (context != null) {
            // Shows the R.string.contribution_locked text; a null context is ignored.
            Toast.makeText(context, R.string.contribution_locked, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showBlockedMessage(Context context) {
        if (context != null) {
            // Shows the R.string.reply_blocked text; a null context is ignored.
            Toast.makeText(context, R.string.reply_blocked, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showReplyDisabledMessage(Context context) {
        if (context != null) {
            // Shows the R.string.reply_disabled text; a null context is ignored.
            Toast.makeText(context, R.string.reply_disabled, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the server's text that says who may reply.
     */
    public static void showReplyRestriction(Context context, String restriction) {
        if (context != null) {
            // The server text is shown as is, for a long duration.
            Toast.makeText(context, restriction, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Tells that the end of the list was reached.
     */
    public static void showListMessage(Activity activity, View view) {
        if (activity != null && view != null) {
            // Needs both an activity and a view; otherwise nothing is shown.
            Snackbar.make(view, activity.getString(R.string.end_of_list), Snackbar.LENGTH_SHORT).show();
        }
    }

    public static void updateModCounts(Context context, ModCounts counts) {
        // Forwards to updateReportFilter, which stores the counts and then broadcasts.
        updateReportFilter(context, counts);
    }

    public static String getSubscriptionName(Context context, SubscriptionViewModel subscription) {
        // Same result as getDisplayName, special names included.
        return getDisplayName(context, subscription);
    }
}
