package user;

import database.DatabaseHelper;

/**
 * User data kept in the settings database.
 */
public class UserCache {
    private final DatabaseHelper database;

    public UserCache(DatabaseHelper database) {
        this.database = database;
    }
}
