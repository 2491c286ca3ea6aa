package com.lanredor.academy.onetake.ui.base;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the home screen. The Weibo sign-in it is named after is not part of the app any more:
 * nothing in the subclasses calls into a sign-in SDK, so it adds nothing to FragmentActivity.
 */
public abstract class AbstractWeiboAuthFragmentActivity extends FragmentActivity {
}
