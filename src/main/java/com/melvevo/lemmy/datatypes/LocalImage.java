/*
 * Image record with the owning local user's int id, alias and delete-token strings, and published
 * as a raw string. It matches ImageUpload field for field but is its own type, and it is the type
 * LocalImageView holds.
 */
package com.melvevo.lemmy.datatypes;

public class LocalImage {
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
