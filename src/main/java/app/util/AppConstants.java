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

    public static final int dangerColor = R.color.pastel_red;

    public static final int paletteColor1 = Color.parseColor("");
    public static final int paletteColor2 = Color.parseColor("");
    public static final int paletteColor3 = Color.parseColor("");
    public static final int paletteColor4 = Color.parseColor("");
    public static final int paletteColor5 = Color.parseColor("");
    public static final int paletteColor6 = Color.parseColor("");
    public static final int paletteColor7 = Color.parseColor("");
    public static final int paletteColor8 = Color.parseColor("");
    public static final int paletteColor9 = Color.parseColor("");
    public static final int paletteColor10 = Color.parseColor("");
    public static final int paletteColor11 = Color.parseColor("");
    public static final int paletteColor12 = Color.parseColor("");
    public static final int paletteColor13 = Color.parseColor("");
    public static final int paletteColor14 = Color.parseColor("");

    public static final int grayColor = Color.parseColor("#AFAFAF");

    public static final String[] emoticons = { "", "( ͡° ͜ʖ ͡°)", "", "", "┬──┬ ノ( ゜-゜ノ)", "", "", "", "", "", "( ° ͜ʖ͡°)╭∩╮", "", "", "", "", "", "" };
    public static final String[] emoticonsAlt = { "", "( ͡° ͜ʖ ͡°)", "", "", "┬──┬ ノ( ゜-゜ノ)", "", "", "", "", "", "( ° ͜ʖ͡°)╭∩╮", "", "", "", "", "", "" };

}
