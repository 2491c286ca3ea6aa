/*
 * Holds the single db handle, built from the app context and DbConfig.CONFIG when the class loads,
 * that every DAO subclass shares.
 */
package com.lanredor.academy.onetake.common.db.dao;

import com.lanredor.academy.onetake.OneTakeApp;
import com.lanredor.academy.onetake.common.db.DbConfig;
import com.lanredor.academy.onetake.common.db.DbHelper;
import com.d.a.a_2;

public class DaoBase {

    protected static a_2 db =
            DbHelper.create(OneTakeApp.getAppContext(), DbConfig.CONFIG);
}
