/*
 * Collects a user's settings change through setters only, and each setter stores its argument as
 * given. Nearly every flag is a boxed Boolean, so a field can hold null, true or false, and null
 * stays distinct from false. The enum and String fields likewise stay null until set. Nothing in
 * the class reads the values back or checks them against each other.
 */
package com.melvevo.lemmy.datatypes;

import com.melvevo.lemmy.datatypes.enums.ListingType;
import com.melvevo.lemmy.datatypes.enums.SortType;

import java.util.List;

public class SaveUserSettings {
    private String auth;
    private String avatar;
    private String banner;
    private String bio;
    private Boolean bot_account;
    /**
     * default_listing_type and default_sort_type hold constants from the enums package and stay
     * null unless their setters are called.
     */
    private ListingType default_listing_type;
    private SortType default_sort_type;
    /**
     * A raw List, so the compiler checks no element type and whatever objects the caller adds are
     * kept as they are. The setter stores the caller's list reference itself, so later changes to
     * that list show up here.
     */
    private List discussion_languages;
    private String display_name;
    /**
     * Like the other String fields, email is stored as given, with no format check.
     */
    private String email;
    /**
     * Boxed like the show_ flags, so it has three states: null when setGenerate_totp_2fa was never
     * called or was given null, and an explicit true or false otherwise.
     */
    private Boolean generate_totp_2fa;
    private String interface_language;
    private String matrix_user_id;
    private Boolean send_notifications_to_email;
    private Boolean show_avatars;
    private Boolean show_bot_accounts;
    private Boolean show_downvotes;
    private Boolean show_new_post_notifs;
    private Boolean show_nsfw;
    private Boolean show_read_posts;
    private Boolean show_scores;
    private Boolean show_upvote_percentage;
    private Boolean show_upvotes;
    private String theme;

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setBot_account(Boolean bot_account) {
        this.bot_account = bot_account;
    }

    public void setDefault_listing_type(ListingType default_listing_type) {
        this.default_listing_type = default_listing_type;
    }

    public void setDefault_sort_type(SortType default_sort_type) {
        this.default_sort_type = default_sort_type;
    }

    public void setDiscussion_languages(List discussion_languages) {
        this.discussion_languages = discussion_languages;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGenerate_totp_2fa(Boolean generate_totp_2fa) {
        this.generate_totp_2fa = generate_totp_2fa;
    }

    public void setInterface_language(String interface_language) {
        this.interface_language = interface_language;
    }

    public void setMatrix_user_id(String matrix_user_id) {
        this.matrix_user_id = matrix_user_id;
    }

    public void setSend_notifications_to_email(Boolean send_notifications_to_email) {
        this.send_notifications_to_email = send_notifications_to_email;
    }

    public void setShow_avatars(Boolean show_avatars) {
        this.show_avatars = show_avatars;
    }

    public void setShow_bot_accounts(Boolean show_bot_accounts) {
        this.show_bot_accounts = show_bot_accounts;
    }

    public void setShow_downvotes(Boolean show_downvotes) {
        this.show_downvotes = show_downvotes;
    }

    public void setShow_new_post_notifs(Boolean show_new_post_notifs) {
        this.show_new_post_notifs = show_new_post_notifs;
    }

    public void setShow_nsfw(Boolean show_nsfw) {
        this.show_nsfw = show_nsfw;
    }

    public void setShow_read_posts(Boolean show_read_posts) {
        this.show_read_posts = show_read_posts;
    }

    public void setShow_scores(Boolean show_scores) {
        this.show_scores = show_scores;
    }

    public void setShow_upvote_percentage(Boolean show_upvote_percentage) {
        this.show_upvote_percentage = show_upvote_percentage;
    }

    public void setShow_upvotes(Boolean show_upvotes) {
        this.show_upvotes = show_upvotes;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }
}
