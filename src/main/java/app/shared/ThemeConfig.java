/*
 * Holds a theme's base style, toolbar alpha and eight colors, and converts them between a
 * comma-separated value string, a share URL with query parameters, and a map of those parameters.
 * Every constructor first parses the value string by position. The map constructor then overrides
 * each field whose key is present and parses, silently skipping bad entries. toValueString writes
 * the same ten positions back, with each color as eight hex digits, so its output parses back to
 * the same fields.
 */
package app.shared;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import html.HtmlUtils;

import com.melvevo.reddit.aa.Theme;

import java.util.Map;

public class ThemeConfig {
    public String name;
    public String value;


    /**
     * Defaults below are kept for any position the value string does not reach.
     */
    public int baseTheme = 0;
    public int toolbarAlpha = 200;

    /**
     * Primary and accent fall back to opaque white when the string has fewer than three or four
     * tokens.
     */
    public int primaryColor = Color.WHITE;
    public int accentColor = Color.WHITE;
    /**
     * This default and the later color defaults are still written out by toValueString and toUrl
     * as ordinary hex colors.
     */
    public int highlightColor = -100000000;
    public int titleColor = -100000000;
    public int readColor = -100000000;
    public int stickyColor = -100000000;
    public int bodyColor = -100000000;
    public int linkColor = -100000000;

    /**
     * The Theme's value must be non-null, since parseValues splits it directly.
     */
    public ThemeConfig(Theme theme) {
        this.name = theme.name;
        this.value = theme.value;

        parseValues(value);
    }

    private void parseValues(String s) {
        // Tokens map to fields by position: 0 is the base theme, 1 is the toolbar alpha, and 2 to
        // 9 are the colors in declaration order. Extra tokens are ignored and missing ones leave
        // the defaults. An empty string still yields one empty token, so Integer.valueOf throws,
        // and any unparsable token aborts the loop with the earlier fields already set.
        String[] tokens = s.split(",");
        for (int i = 0; i < tokens.length; i++) {
            switch (i) {
                case 0:
                    this.baseTheme = Integer.valueOf(tokens[0]);
                    break;
                case 1:
                    this.toolbarAlpha = Integer.valueOf(tokens[1]);
                    break;
                case 2:
                    // Color tokens carry no '#'; parseColor takes six hex digits as an opaque
                    // color or eight with alpha first, for example "ff336699".
                    this.primaryColor = Color.parseColor("#" + tokens[2]);
                    break;
                case 3:
                    this.accentColor = Color.parseColor("#" + tokens[3]);
                    break;
                case 4:
                    this.highlightColor = Color.parseColor("#" + tokens[4]);
                    break;
                case 5:
                    this.titleColor = Color.parseColor("#" + tokens[5]);
                    break;
                case 6:
                    this.readColor = Color.parseColor("#" + tokens[6]);
                    break;
                case 7:
                    this.stickyColor = Color.parseColor("#" + tokens[7]);
                    break;
                case 8:
                    this.bodyColor = Color.parseColor("#" + tokens[8]);
                    break;
                case 9:
                    this.linkColor = Color.parseColor("#" + tokens[9]);
                    break;
                default:
                    break;
            }
        }
    }

    public String toValueString() {
        String s = "";
        s += this.baseTheme;
        s += ",";
        s += this.toolbarAlpha;
        s += ",";
        // %08x prints the int's two's-complement bits, so opaque white (-1) becomes "ffffffff",
        // which parseColor reads back as the same color.
        s += String.format("%08x", this.primaryColor);
        s += ",";
        s += String.format("%08x", this.accentColor);
        s += ",";
        s += String.format("%08x", this.highlightColor);
        s += ",";
        s += String.format("%08x", this.titleColor);
        s += ",";
        s += String.format("%08x", this.readColor);
        s += ",";
        s += String.format("%08x", this.stickyColor);
        s += ",";
        s += String.format("%08x", this.bodyColor);
        s += ",";
        s += String.format("%08x", this.linkColor);

        return s;
    }

    /**
     * Writes the same fields as query parameters, using the keys the map constructor reads back.
     * The name is added only when it is non-empty, percent-encoded for use in a URL.
     */
    public String toUrl() {
        // Colors use the same eight-digit hex as toValueString, so the map constructor's '#'
        // prefix restores them.
        String s = "http://theme-share.example/themes?";
        s += "base=";
        s += this.baseTheme;
        s += "&";
        s += "toolbar=";
        s += this.toolbarAlpha;
        s += "&";
        s += "primary=";
        s += String.format("%08x", this.primaryColor);
        s += "&";
        s += "accent=";
        s += String.format("%08x", this.accentColor);
        s += "&";
        s += "highlight=";
        s += String.format("%08x", this.highlightColor);
        s += "&";
        s += "title=";
        s += String.format("%08x", this.titleColor);
        s += "&";
        s += "read=";
        s += String.format("%08x", this.readColor);
        s += "&";
        s += "sticky=";
        s += String.format("%08x", this.stickyColor);
        s += "&";
        s += "body=";
        s += String.format("%08x", this.bodyColor);
        s += "&";
        s += "link=";
        s += String.format("%08x", this.linkColor);
        if(!TextUtils.isEmpty(this.name)) {
            s += "&";
            s += "name=";
            s += Uri.encode(this.name);
        }

        return s;
    }

    /**
     * Builds a config from a value string alone, with an empty name.
     */
    public ThemeConfig(String value) {
        this.name = "";
        this.value = value;
        parseValues(this.value);
    }

    public ThemeConfig(Map<String, String> map, String value) {
        this.name = "";
        this.value = value;

        // The value string is parsed first so that map entries only override it; an exception from
        // this parse is not caught and aborts construction.
        parseValues(this.value);

        // Absent keys, null entries and values that fail to parse all keep the result from the
        // value string, and the name stays empty if unescaping fails.
        if (map.get("name") != null) {
            try {
                this.name = HtmlUtils.unescapeHtml(map.get("name"));
            } catch (Exception ignored) {}
        }
        if (map.get("base") != null) {
            try {
                this.baseTheme = Integer.valueOf(map.get("base"));
            } catch (Exception ignored) {}
        }
        if (map.get("toolbar") != null) {
            try {
                this.toolbarAlpha = Integer.valueOf(map.get("toolbar"));
            } catch (Exception ignored) {}
        }
        if (map.get("primary") != null) {
            try {
                this.primaryColor = Color.parseColor("#" + map.get("primary"));
            } catch (Exception ignored) {}
        }
        if (map.get("accent") != null) {
            try {
                this.accentColor = Color.parseColor("#" + map.get("accent"));
            } catch (Exception ignored) {}
        }
        if (map.get("highlight") != null) {
            try {
                this.highlightColor = Color.parseColor("#" + map.get("highlight"));
            } catch (Exception ignored) {}
        }
        if (map.get("title") != null) {
            try {
                this.titleColor = Color.parseColor("#" + map.get("title"));
            } catch (Exception ignored) {}
        }
        if (map.get("read") != null) {
            try {
                this.readColor = Color.parseColor("#" + map.get("read"));
            } catch (Exception ignored) {}
        }
        if (map.get("sticky") != null) {
            try {
                this.stickyColor = Color.parseColor("#" + map.get("sticky"));
            } catch (Exception ignored) {}
        }
        if (map.get("body") != null) {
            try {
                this.bodyColor = Color.parseColor("#" + map.get("body"));
            } catch (Exception ignored) {}
        }
        if (map.get("link") != null) {
            try {
                this.linkColor = Color.parseColor("#" + map.get("link"));
            } catch (Exception ignored) {}
        }
    }


}
