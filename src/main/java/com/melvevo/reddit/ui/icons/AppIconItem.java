/*
 * Holds one icon choice: its drawable resource, IconStyle, info text and whether it is a pro
 * option.
 */
package com.melvevo.reddit.ui.icons;

import launcher.IconStyle;

public class AppIconItem {
    int resId;
    IconStyle style;
    String info;
    boolean pro;

    public AppIconItem(int resId, IconStyle style, String info, boolean pro) {
        this.resId = resId;
        this.style = style;
        this.info = info;
        this.pro = pro;
    }

    public String getInfo() {
        return info;
    }

    public String getTitle() {
        // The title is derived from the enum name, so METAL becomes "metal" and then "Metal".
        StringBuilder sb = new StringBuilder(style.name().toLowerCase());
        sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
        return sb.toString();
    }

    public int getResId() {
        return resId;
    }

    public boolean isPro() {
        return pro;
    }
}
