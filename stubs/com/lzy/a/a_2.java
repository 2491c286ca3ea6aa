/*
 * Stand-in for OkGo 2.x's OkGo (obfuscated as com.lzy.a.a_2; package com.lzy.okgo), called once
 * as OkGo.init(application) in OneTakeApp.onCreate. The app makes no OkGo request (its HTTP goes
 * through HttpClientHolder), so init has nothing to set up.
 */
package com.lzy.a;

import android.app.Application;

public class a_2 {

    private a_2() {
    }

    /** init */
    public static void a(Application app) {
    }
}
