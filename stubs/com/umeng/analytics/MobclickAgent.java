/* Stand-in for Umeng analytics' MobclickAgent: the page and session calls, handed on to com.umeng.a.c_2, which records them. */
package com.umeng.analytics;

import android.content.Context;

import com.umeng.a.c_2;

/**
 * Unlike Umeng's MobclickAgent, this has no onEvent.
 */
public class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onPageStart(String page) {
        c_2.a(page);
    }

    public static void onPageEnd(String page) {
        c_2.b(page);
    }

    public static void onResume(Context context) {
        c_2.b(context);
    }

    public static void onPause(Context context) {
        c_2.a(context);
    }
}
