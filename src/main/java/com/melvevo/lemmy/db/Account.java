package com.melvevo.lemmy.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A signed-in account, one row of the Room table "account". The id is the person id on the
 * instance and token the login JWT.
 */
@Entity(tableName = "account")
public class Account {
    @PrimaryKey
    public int id;

    public String name;

    public String instance;

    public String token;

    public boolean current;

    public String avatar;
}
