/* Stand-in for Fresco 1.x's UiThreadImmediateExecutorService (obfuscated as com.facebook.common.c.i):
 * b() = getInstance(), an Executor that runs a task at once when called on the main thread and
 * otherwise posts it to the main looper. */
package com.facebook.common.c;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class i implements Executor {

    private static i instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized i b() {
        if (instance == null) {
            instance = new i();
        }
        return instance;
    }

    @Override
    public void execute(Runnable command) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            command.run();
        } else {
            handler.post(command);
        }
    }
}
