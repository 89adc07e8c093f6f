/*
 * Groups an AdminPurgePost with the admin Person and a Community; getters return stored
 * references, null where the data had none.
 */
package com.melvevo.lemmy.datatypes;

public class AdminPurgePostView {
    private Person admin;
    private AdminPurgePost admin_purge_post;
    private Community community;

    public Person getAdmin() {
        return admin;
    }

    public AdminPurgePost getAdmin_purge_post() {
        return admin_purge_post;
    }

    public Community getCommunity() {
        return community;
    }
}
