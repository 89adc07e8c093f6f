/*
 * Models a user account with ids, flags, profile strings and ban data. It resolves alternative
 * field pairs in its getters: for bio, display name and name, a non-empty preferred field wins.
 * The bot flag ORs two fields together.
 */
package com.melvevo.lemmy.datatypes;

import android.text.TextUtils;

public class Person {

    private int id;
    private String name;

    private String bio;

    private boolean admin;
    private boolean bot_account;
    /**
     * Second bot flag, combined with bot_account in getBot_account.
     */
    private boolean bot;

    private boolean local;

    private boolean banned;

    private String updated;
    private boolean deleted;

    private String published;

    private String avatar;

    private String banner;

    private String actor_id;

    private String title;

    private int instance_id;

    private String matrix_user_id;

    private String user_name;

    private String ban_expires;

    private String flair;

    private String display_name;

    private String about;


    public String getActor_id() {
        return actor_id;
    }

    public boolean getAdmin() {
        return admin;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBan_expires() {
        return ban_expires;
    }

    /**
     * Returns a primitive, so a missing value reads false.
     */
    public boolean getBanned() {
        return banned;
    }

    public String getBanner() {
        return banner;
    }

    /**
     * TextUtils.isEmpty counts only null and "" as empty. So about "" with bio "x" gives "x",
     * while about " " is returned as a single space.
     */
    public String getBio() {
        // "about" takes precedence over "bio" when present
        if (!TextUtils.isEmpty(about)) return about;
        return bio;
    }

    public boolean getBot_account() {
        // True if either flag is set. For example, bot_account false and bot true gives true.
        return bot_account || bot;
    }

    public boolean getDeleted() {
        return deleted;
    }

    /**
     * If title is null or "", display_name is returned, even when it is null too.
     */
    public String getDisplay_name() {
        // "title" takes precedence over "display_name" when present
        if (!TextUtils.isEmpty(title)) return title;
        return display_name;
    }

    public String getFlair() {
        return flair;
    }

    public int getId() {
        return id;
    }

    public int getInstance_id() {
        return instance_id;
    }

    public boolean getLocal() {
        return local;
    }

    public String getMatrix_user_id() {
        return matrix_user_id;
    }

    /**
     * With user_name null and name "alice", the check fails and "alice" is returned. With both
     * set, user_name wins.
     */
    public String getName() {
        // "user_name" takes precedence over "name" when present
        if (!TextUtils.isEmpty(user_name)) return user_name;
        return name;
    }

    public String getPublished() {
        return published;
    }

    public String getUpdated() {
        return updated;
    }
}
