/*
 * Single-method sink for timing log messages, implemented by CostTimeTracker.
 */
package com.lanredor.academy.onetake.media;

public interface CostLogger {

    public abstract void log(String msg);
}
