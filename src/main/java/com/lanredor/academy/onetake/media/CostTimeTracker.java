/*
 * Lazily created singleton that logs a debug line with elapsed milliseconds, thread name and
 * calling method name for each message.
 */
package com.lanredor.academy.onetake.media;

import android.util.Log;

public class CostTimeTracker implements CostLogger {

    private static CostLogger instance;

    private static long startTime;

    public static CostLogger getInstance() {
        // Double-checked locking: the second null test inside the lock stops two threads from both
        // creating an instance.
        if (instance == null) {
            synchronized (CostTimeTracker.class) {
                if (instance == null) {
                    instance = new CostTimeTracker();
                }
            }
        }
        return instance;
    }

    private CostTimeTracker() {
    }

    @Override
    public void log(String msg) {
        String threadName = Thread.currentThread().getName();
        // Index 1 of a fresh stack trace is the method that called log.
        String functionName = new Throwable().getStackTrace()[1].getMethodName();
        long endTime = System.nanoTime();
        // Nanoseconds since the static startTime divided by 1e6; 2,500,000 ns logs as 2.5.
        double cost = (endTime - startTime) * 1.0 / 1000000;
        String logString = "cost : %s , threadName : %s , functionName : %s , msg : %s , cost : %s ";
        logString = String.format(logString, cost, threadName, functionName, msg, cost);
        Log.d("CostTimeTracker", logString);
    }
}
