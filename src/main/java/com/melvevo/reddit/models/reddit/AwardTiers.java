/*
 * Maps a giver coin reward code to a tier's point value, an int icon id and a display name. All
 * three methods test the same three codes, gid_1, gid_2 and gid_3, with null-safe equals, so a
 * null or unknown code gets the fallback: 0 points, the same icon value as gid_1, and an empty
 * name.
 */
package com.melvevo.reddit.models.reddit;

public class AwardTiers {
    public static int getTierPoints(final String giverCoinReward) {
        if ("gid_1".equals(giverCoinReward)) {
            return 100;
        } else if ("gid_2".equals(giverCoinReward)) {
            return 500;
        } else if ("gid_3".equals(giverCoinReward)) {
            return 1800;
        }

        return 0;
    }

    public static int getIconResId(final String giverCoinReward) {
        if ("gid_1".equals(giverCoinReward)) {
            return 2131231339;
        } else if ("gid_2".equals(giverCoinReward)) {
            return 2131231358;
        } else if ("gid_3".equals(giverCoinReward)) {
            return 2131231277;
        }

        return 2131231339;
    }

    public static String getTierName(final String giverCoinReward) {
        if ("gid_1".equals(giverCoinReward)) {
            return "Silver";
        } else if ("gid_2".equals(giverCoinReward)) {
            return "Gold";
        } else if ("gid_3".equals(giverCoinReward)) {
            return "Platinum";
        }

        return "";
    }
}
