package com.lanredor.academy.onetake.event;

import android.app.Activity;

/**
 * messageResId and success default to 0 and false; activity is null until set.
 */
public class ActivityEvent {
    public int messageResId;
    public boolean success;
    public Activity activity;
}
