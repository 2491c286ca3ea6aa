package com.lanredor.academy.onetake.event;

import android.app.Activity;

/**
 * code and enabled default to 0 and false; activity is null until set.
 */
public class ActivityEvent {
    public int code;
    public boolean enabled;
    public Activity activity;
}
