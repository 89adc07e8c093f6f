/*
 * Stores a drafted text as an ActiveAndroid row in the Draft table, linked to a User and a parent
 * string, along with the time it was created.
 */
package com.melvevo.reddit.aa;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;

@Table(name = "Draft")
public class Draft extends Model {

    @Column(name = "Text")
    public String text;

    @Column(name = "User")
    public User user;

    @Column(name = "Parent")
    public String parent;

    @Column(name = "Date")
    public Date date;

    public Draft() {
    }

    public String toString() {
        return text;
    }

    public Draft(String text, User user, String parent) {
        this.text = text;
        this.user = user;
        this.parent = parent;
        // Stamped with the current time at construction; the no-argument constructor leaves it
        // null.
        this.date = new Date();
    }

}
