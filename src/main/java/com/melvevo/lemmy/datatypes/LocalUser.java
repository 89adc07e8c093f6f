/*
 * A local account's settings: default listing and sort types, display flags, email and
 * notification state, and two-factor details. Access is split in two ways. Ten fields, such as
 * admin, blur_nsfw and totp_2fa_enabled, are public and are read or written directly with no
 * getter. Every private field is exposed only through a getter, named is for booleans and get
 * otherwise. No setters exist, so private values can't be changed through this class's methods,
 * while the public ones can be changed by any holder of the object.
 */
package com.melvevo.lemmy.datatypes;

import com.melvevo.lemmy.datatypes.enums.ListingType;
import com.melvevo.lemmy.datatypes.enums.SortType;

public class LocalUser {
    private boolean accepted_application;
    /**
     * Public and writable, so any code holding a LocalUser can flip this flag directly.
     */
    public boolean admin;
    public boolean auto_expand;
    public boolean blur_nsfw;
    public boolean collapse_bot_comments;
    private ListingType default_listing_type;
    private SortType default_sort_type;
    private String email;
    private boolean email_verified;
    public boolean enable_animated_images;
    public boolean enable_keyboard_navigation;
    private int id;
    public boolean infinite_scroll_enabled;
    private String interface_language;
    /**
     * Stored as an unparsed string and public with no getter, unlike validator_time, which is
     * private and read through getValidator_time.
     */
    public String last_donation_notification;
    public boolean open_links_in_new_tab;
    private int person_id;
    private boolean send_notifications_to_email;
    private boolean show_avatars;
    private boolean show_bot_accounts;
    private boolean show_new_post_notifs;
    private boolean show_nsfw;
    private boolean show_read_posts;
    private boolean show_scores;
    private String theme;
    public boolean totp_2fa_enabled;
    /**
     * Stays null when unset; it is read only through getTotp_2fa_url.
     */
    private String totp_2fa_url;
    /**
     * Raw string; nothing in this class parses it as a time.
     */
    private String validator_time;

    public ListingType getDefault_listing_type() {
        return default_listing_type;
    }

    public SortType getDefault_sort_type() {
        return default_sort_type;
    }

    public String getEmail() {
        return email;
    }

    public int getId() {
        return id;
    }

    public String getInterface_language() {
        return interface_language;
    }

    public int getPerson_id() {
        return person_id;
    }

    public String getTheme() {
        return theme;
    }

    public String getTotp_2fa_url() {
        return totp_2fa_url;
    }

    public String getValidator_time() {
        return validator_time;
    }

    public boolean isAccepted_application() {
        return accepted_application;
    }

    public boolean isEmail_verified() {
        return email_verified;
    }

    public boolean isSend_notifications_to_email() {
        return send_notifications_to_email;
    }

    public boolean isShow_avatars() {
        return show_avatars;
    }

    public boolean isShow_bot_accounts() {
        return show_bot_accounts;
    }

    public boolean isShow_new_post_notifs() {
        return show_new_post_notifs;
    }

    public boolean isShow_nsfw() {
        return show_nsfw;
    }

    public boolean isShow_read_posts() {
        return show_read_posts;
    }

    public boolean isShow_scores() {
        return show_scores;
    }
}
