/*
 * Holds app-wide static values that other code reads: flags, purchase product ids, an intent key,
 * a request code, color values and two emoticon lists. The final fields are fixed once the class
 * loads, so each Color.parseColor call runs only at that point. The fields enabled, adsReady,
 * urlKey and the three fuel ids are plain public statics that any caller can reassign, so they act
 * as shared mutable state.
 */
package app.util;

import android.graphics.Color;

import com.melvevo.reddit.R;

public class AppConstants {
    public static final String encodedLabel1 = XorBase64Codec.decodeString("");
    public static final String encodedLabel2 = XorBase64Codec.decodeString("");
    public static final String encodedLabel3 = XorBase64Codec.decodeString("");
    public static final String encodedLabel4 = XorBase64Codec.decodeString("");

    public static boolean enabled = true;

    public static String fuelBoostConsumable1 = "boost.consumable.fuel_1";
    public static String fuelBoostConsumable2 = "boost.consumable.fuel_2";
    public static String fuelBoostConsumable3 = "boost.consumable.fuel_3";

    public static String urlKey = "url";

    public static final int LOGIN_ACCOUNT_CODE = 0;

    public static boolean adsReady = false;

    public static final boolean isFoss = false;

    /**
     * Holds a color resource id, not a color value, so it must be resolved through resources
     * before use, unlike the parsed palette ints below.
     */
    public static final int dangerColor = R.color.pastel_red;

    public static final int paletteColor1 = Color.parseColor("#8E24AA");
    public static final int paletteColor2 = Color.parseColor("#D81B60");
    public static final int paletteColor3 = Color.parseColor("#FF7043");
    public static final int paletteColor4 = Color.parseColor("#43A047");
    public static final int paletteColor5 = Color.parseColor("#1E88E5");
    public static final int paletteColor6 = Color.parseColor("#E53935");
    public static final int paletteColor7 = Color.parseColor("#FB8C00");
    public static final int paletteColor8 = Color.parseColor("#FFFFFF");
    public static final int paletteColor9 = Color.parseColor("#1565C0");
    public static final int paletteColor10 = Color.parseColor("#00897B");
    public static final int paletteColor11 = Color.parseColor("#4CAF50");
    public static final int paletteColor12 = Color.parseColor("#F44336");
    public static final int paletteColor13 = Color.parseColor("#E53935");
    /**
     * Color.parseColor reads eight hex digits with alpha first, so this gray is partly
     * transparent, unlike the opaque six-digit entries.
     */
    public static final int paletteColor14 = Color.parseColor("#40808080");

    public static final int grayColor = Color.parseColor("#AFAFAF");

    public static final String[] emoticons = { "", "( ͡° ͜ʖ ͡°)", "", "", "┬──┬ ノ( ゜-゜ノ)", "", "", "", "", "", "( ° ͜ʖ͡°)╭∩╮", "", "", "", "", "", "" };
    public static final String[] emoticonsAlt = { "", "( ͡° ͜ʖ ͡°)", "", "", "┬──┬ ノ( ゜-゜ノ)", "", "", "", "", "", "( ° ͜ʖ͡°)╭∩╮", "", "", "", "", "", "" };

}
