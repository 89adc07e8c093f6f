/*
 * Builds styled Android text for user, community and link labels, and derives hosts, domains,
 * icons and times from raw strings. Handles are assembled as name@host, and formatPrefixedHandle
 * colours everything from the '@' onward. Every handle formatter except formatPersonName routes
 * through it; formatPersonName builds its own variant with a trailing suffix. isCurrentUser
 * compares an instance with the host of the LemmyApi singleton, which lets the optional formatters
 * drop the host for that server. parseDate wraps parseTimeMillis, which does the actual timestamp
 * parsing.
 */
package app.avatars;

import api.LemmyApi;
import api.ServerList;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.melvevo.lemmy.ui.person.PersonModel;
import com.melvevo.reddit.aa.User;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Date;

import okhttp3.HttpUrl;

import org.joda.time.Instant;

public class UserTextFormatter {

    /**
     * Shows a fixed string resource in the given colour and in italics. styledSecondaryLabel does
     * the same with a different resource.
     */
    public static SpannableString styledLabel(Context context, int color) {
        return createColoredItalicText(context, 2131951913, color);
    }

    public static SpannableString formatOptionalHandle(String name, String host, int color) {
        // The host is omitted when it is empty or equals the host the LemmyApi instance uses, so
        // names on that server appear bare.
        if (isCurrentUser(host) || TextUtils.isEmpty(host)) {
            return new SpannableString(name);
        }
        return formatHandle(name, host, color);
    }

    public static SpannableString formatCommunityName(String name, String host, int color) {
        return formatPrefixedHandle("!", name, host, color);
    }

    public static SpannableString formatPersonName(PersonModel person, int color) {
        String userName = person.getName();
        String instance = person.getInstance();
        // The suffix is added only when isRecent() is true, and it stays outside the coloured
        // span.
        String label = person.isRecent() ? " 🐣" : "";

        if (isCurrentUser(instance) || TextUtils.isEmpty(instance)) {
            return new SpannableString(userName + label);
        }

        SpannableString spannable = new SpannableString(userName + "@" + instance + label);
        spannable.setSpan(
                new ForegroundColorSpan(color),
                userName.length(),
                spannable.length() - label.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return spannable;
    }

    public static SpannableString formatPersonHandle(PersonModel person, int color) {
        return formatPrefixedHandle("", person.getName(), person.getInstance(), color);
    }

    public static SpannableString formatHandle(String name, String host, int color) {
        return formatPrefixedHandle("", name, host, color);
    }

    public static SpannableString formatPrefixedHandle(String prefix, String name, String host, int color) {
        SpannableString spannable = new SpannableString(prefix + name + "@" + host);
        spannable.setSpan(
                new ForegroundColorSpan(color),
                prefix.length() + name.length(),
                spannable.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return spannable;
    }

    public static SpannableString formatPerson(PersonModel person, int color) {
        return formatInstanceHandle(person.getName(), person.getInstance(), color);
    }

    public static SpannableString formatUser(User user, int color) {
        return formatInstanceHandle(user.name, user.instance, color);
    }

    /**
     * Shared by formatPerson and formatUser, and it behaves exactly like formatHandle.
     */
    private static SpannableString formatInstanceHandle(String name, String instance, int color) {
        return formatHandle(name, instance, color);
    }

    /**
     * Returns plain name@instance with no styling and no current-server check, unlike the
     * formatters above.
     */
    public static String getFullHandle(User user) {
        return user.name + "@" + user.instance;
    }

    public static Date parseDate(String utcTimestamp) {
        return new Date(parseTimeMillis(utcTimestamp));
    }

    public static int getPersonIconRes(PersonModel person) {
        return getInstanceIconRes(person.getInstance());
    }

    public static int getUserIconRes(User user) {
        return getInstanceIconRes(user.instance);
    }

    /**
     * Picks between two drawable resources depending on whether ServerList.isPiefedHost accepts
     * the instance.
     */
    private static int getInstanceIconRes(String instance) {
        return selectIconRes(ServerList.isPiefedHost(instance));
    }

    private static int selectIconRes(boolean isPiefedHost) {
        return isPiefedHost ? 2131231533 : 2131231424;
    }

    /**
     * If the URI constructor throws, the raw input is returned unchanged. java.net.URI can report
     * a null host for some inputs, so okhttp's HttpUrl is tried next. If both yield nothing, the
     * result is null.
     */
    public static String getHost(String urlStr) {
        URI uri;
        try {
            uri = new URI(urlStr);
        } catch (Exception e) {
            return urlStr;
        }

        String host = uri.getHost();
        if (host == null) {
            HttpUrl httpUrl = HttpUrl.parse(urlStr);
            if (httpUrl != null) {
                host = httpUrl.host();
            }
        }
        return host;
    }

    /**
     * Uses the same host lookup as getHost, but a URISyntaxException yields an empty string
     * instead of the input.
     */
    public static String getDomain(String urlStr) {
        URI uri;
        try {
            uri = new URI(urlStr);
        } catch (URISyntaxException ex) {
            return "";
        }

        String host = uri.getHost();
        if (host == null) {
            HttpUrl httpUrl = HttpUrl.parse(urlStr);
            if (httpUrl != null) {
                host = httpUrl.host();
            }
        }

        if (host != null && host.startsWith("www.")) {
            host = host.substring(4);
        }

        return host;
    }

    public static long parseTimeMillis(String utcTimestamp) {
        Date date = null;
        try {
            String normalized = utcTimestamp;
            // Appends Z when it is missing so that Instant reads the value as UTC.
            if (normalized != null && !normalized.endsWith("Z")) {
                normalized += "Z";
            }
            date = normalized != null ? new Instant(normalized).toDate() : null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Null input or a parse failure gives 0, so parseDate then returns the epoch.
        return date != null ? date.getTime() : 0;
    }

    private static SpannableString createColoredItalicText(Context context, int textRes, int color) {
        String text = context.getString(textRes);
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(color), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.ITALIC), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static boolean isCurrentUser(String instance) {
        // Uses an exact, case-sensitive string match against the API's current host, and null or
        // empty input never matches.
        return !TextUtils.isEmpty(instance) && instance.equals(LemmyApi.getInstance().getHost());
    }

    public static SpannableString styledSecondaryLabel(Context context, int color) {
        return createColoredItalicText(context, 2131953068, color);
    }

    public static SpannableString formatNameWithSubtitle(String name, String subtitle, int color) {
        // Spans start at name.length() + 1 to skip the joining space. Only the subtitle is
        // coloured, italic and shrunk to 80%.
        SpannableString spannable = new SpannableString(name + " " + subtitle);
        spannable.setSpan(new ForegroundColorSpan(color), name.length() + 1, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.ITALIC), name.length() + 1, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new RelativeSizeSpan(0.8f), name.length() + 1, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static SpannableString formatLinkText(String url) {
        if (TextUtils.isEmpty(url)) {
            return new SpannableString("");
        }

        String display = url.replaceFirst("^(https?://)?(www\\.)?", "");
        int splitIndex = display.indexOf('/');
        String domain = display;
        String path = "";

        if (splitIndex != -1) {
            domain = display.substring(0, splitIndex);
            path = display.substring(splitIndex);
        }

        SpannableString spannable = new SpannableString(display);
        int domainColor = Color.WHITE;
        int pathColor = Color.parseColor("#cfcfcf");

        spannable.setSpan(
                new ForegroundColorSpan(domainColor),
                0,
                domain.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        // The path gets a light grey at 90% size. A URL with no slash stays entirely white at full
        // size.
        if (!path.isEmpty()) {
            spannable.setSpan(
                    new ForegroundColorSpan(pathColor),
                    domain.length(),
                    display.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            spannable.setSpan(
                    new RelativeSizeSpan(0.9f),
                    domain.length(),
                    display.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }

        return spannable;
    }
}
