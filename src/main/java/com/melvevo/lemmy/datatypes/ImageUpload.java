/*
 * Upload record with an int local user id, alias and delete-token strings, and published kept as a
 * raw string. It matches LocalImage field for field but is a separate type, so one can't be passed
 * where the other is expected.
 */
package com.melvevo.lemmy.datatypes;

public class ImageUpload {
    private int local_user_id;
    private String pictrs_alias;
    private String pictrs_delete_token;
    private String published;

    public int getLocal_user_id() {
        return local_user_id;
    }

    public String getPictrs_alias() {
        return pictrs_alias;
    }

    public String getPictrs_delete_token() {
        return pictrs_delete_token;
    }

    public String getPublished() {
        return published;
    }
}
