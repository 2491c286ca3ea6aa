/*
 * create passes the config's name and version straight to a_2.a and returns whatever it gives
 * back.
 */
package com.lanredor.academy.onetake.common.db;

import android.content.Context;

import com.d.a.a_2;

/**
 * Opens the local database that the DAOs share.
 */
public class DbHelper {

    public static a_2 create(Context context, DbConfig config) {
        return a_2.a(context, config.name, config.version);
    }
}
