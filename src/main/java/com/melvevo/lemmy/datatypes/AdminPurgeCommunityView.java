/*
 * Pairs the admin Person with the purge record held in admin_purge_community; getters return the
 * stored references.
 */
package com.melvevo.lemmy.datatypes;

public class AdminPurgeCommunityView {
    private Person admin;
    private AdminPurgePerson admin_purge_community;

    public Person getAdmin() {
        return admin;
    }

    public AdminPurgePerson getAdmin_purge_community() {
        return admin_purge_community;
    }
}
