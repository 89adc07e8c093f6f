/*
 * Logs a moderator featuring or unfeaturing a post. Two booleans carry the new featured state and
 * whether the feature applies at community scope.
 */
package com.melvevo.lemmy.datatypes;

public class ModFeaturePost {

    private int id;

    private int mod_person_id;

    private int post_id;

    private boolean featured;

    private String when_;

    private boolean is_featured_community;

    public int getId() {
        return id;
    }

    public int getMod_person_id() {
        return mod_person_id;
    }

    public int getPost_id() {
        return post_id;
    }

    public String getWhen_() {
        return when_;
    }

    public boolean isFeatured() {
        return featured;
    }

    /**
     * The doubled "is" comes from putting the boolean prefix in front of a field whose own name
     * already starts with is_.
     */
    public boolean isIs_featured_community() {
        return is_featured_community;
    }
}
