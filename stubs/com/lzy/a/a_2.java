/*
 * Stand-in for OkGo 2.x's OkGo (obfuscated as com.lzy.a.a_2; package com.lzy.okgo), called once
 * as OkGo.init(application) in OneTakeApp.onCreate. The app makes no OkGo request (its HTTP goes
 * through HttpClientHolder), so init only keeps the application context, as OkGo does for later
 * requests.
 */
package com.lzy.a;

import android.app.Application;
import android.content.Context;

public class a_2 {
    private static Context context;

    private a_2() {
    }

    /** init */
    public static void a(Application app) {
        context = app.getApplicationContext();
    }
}
