/* Stand-in for KLog's BaseLog (obfuscated as com.g.a.a.a_2): writes a message to android.util.Log at
 * the level given by KLog's type number (1 V, 2 D, 3 I, 4 W, 5 E, 6 wtf), cut into pieces of at most
 * 4000 characters so logcat does not truncate it. */
package com.g.a.a;

import android.util.Log;

public class a_2 {

    private static final int MAX_LENGTH = 4000;

    public static void a(int type, String tag, String msg) {
        String text = msg == null ? "null" : msg;
        int start = 0;
        do {
            int end = Math.min(text.length(), start + MAX_LENGTH);
            print(type, tag, text.substring(start, end));
            start = end;
        } while (start < text.length());
    }

    private static void print(int type, String tag, String msg) {
        switch (type) {
            case 1:
                Log.v(tag, msg);
                break;
            case 2:
                Log.d(tag, msg);
                break;
            case 3:
                Log.i(tag, msg);
                break;
            case 4:
                Log.w(tag, msg);
                break;
            case 5:
                Log.e(tag, msg);
                break;
            case 6:
                Log.wtf(tag, msg);
                break;
            default:
                break;
        }
    }
}
