package app.util;

/**
 * Badge colours passed to MenuOption.withBadgeCount.
 */
public final class MenuBadges {

    public static final int DELETE = AppConstants.paletteColor13;

    private MenuBadges() {
    }
}
