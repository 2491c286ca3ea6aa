/*
 * One shared runnable that holds no activity reference; each run plays the shutter through the
 * CacheManager singleton, so reposting it needs no new object.
 */
package com.lanredor.academy.nomo.ui.activity;

import com.lanredor.academy.nomo.filter.CacheManager;

final class ReleaseTask implements Runnable {

    private static final ReleaseTask INSTANCE = new ReleaseTask();

    private ReleaseTask() {

    }

    public static Runnable getInstance() {
        return INSTANCE;
    }


    @Override
    public void run() {
        CacheManager.getInstance().playShutter();
    }
}
