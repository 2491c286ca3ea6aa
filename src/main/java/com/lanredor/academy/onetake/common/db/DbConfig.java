/*
 * An immutable pair of name and version; DbHelper.create takes one to open the database, and
 * CONFIG is the shared instance.
 */
package com.lanredor.academy.onetake.common.db;

/**
 * Name and version of the app's local database.
 */
public class DbConfig {

    public static final DbConfig CONFIG = new DbConfig("onetake.db", 1);

    public final String name;
    public final int version;

    public DbConfig(String name, int version) {
        this.name = name;
        this.version = version;
    }
}
