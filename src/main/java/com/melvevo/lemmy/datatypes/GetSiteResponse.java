/*
 * Bundles site-wide state: admins, languages, custom emojis, taglines, the site view, the caller's
 * user info and a version string. Each field has a read-only getter, and no setters exist.
 */
package com.melvevo.lemmy.datatypes;

import java.util.List;

public class GetSiteResponse {
    private List<PersonView> admins;
    private List<Language> all_languages;
    private List<CustomEmojiView> custom_emojis;
    /**
     * Holds plain Integer values, not Language objects as all_languages does.
     */
    private List<Integer> discussion_languages;
    /**
     * Object field, so it stays null when unset.
     */
    private MyUserInfo my_user;

    /**
     * Primitive int, so it reads 0 rather than null when unset.
     */
    private int online;
    private SiteView site_view;
    private List<TagLine> taglines;
    private String version;

    public List<PersonView> getAdmins() {
        return admins;
    }

    public List<Language> getAll_languages() {
        return all_languages;
    }

    public List<CustomEmojiView> getCustom_emojis() {
        return custom_emojis;
    }

    public List<Integer> getDiscussion_languages() {
        return discussion_languages;
    }

    public MyUserInfo getMy_user() {
        return my_user;
    }

    public int getOnline() {
        return online;
    }

    public SiteView getSite_view() {
        return site_view;
    }

    public List<TagLine> getTaglines() {
        return taglines;
    }

    public String getVersion() {
        return version;
    }
}
