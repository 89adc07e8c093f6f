/*
 * Pairs the admin Person with an AdminPurgePerson record; both getters return the stored reference
 * or null.
 */
package com.melvevo.lemmy.datatypes;

public class AdminPurgePersonView {
    private Person admin;
    private AdminPurgePerson admin_purge_person;

    public Person getAdmin() {
        return admin;
    }

    public AdminPurgePerson getAdmin_purge_person() {
        return admin_purge_person;
    }
}
