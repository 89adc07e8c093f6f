/*
 * Stores an account as an ActiveAndroid row in the User table, holding its numeric id, jwt string,
 * instance and profile fields.
 */
package com.melvevo.reddit.aa;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "User")
public class User extends Model {

    @Column(name = "user_id")
    public int id;

    @Column(name = "guest")
    public boolean guest;

    @Column(name = "jwt")
    public String jwt;

    @Column(name = "instance")
    public String instance;

    @Column(name = "Name")
    public String name;

    @Column(name = "avatar")
    public String avatar;

    @Column(name = "Mod")
    public boolean mod;

    @Column(name = "Platform")
    public String platform;

    @Column(name = "Version")
    public String version;

    @Column(name = "Synced")
    public boolean synced;

    /**
     * Joins name and instance with "@", e.g. name "x" on instance "y" gives "x@y"; a null part
     * prints as "null".
     */
    public String getFullName() {
        return name + "@" + instance;
    }

    public String toString() {
        return name;
    }

    public User() {
    }
}
