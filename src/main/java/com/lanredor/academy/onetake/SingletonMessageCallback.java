/*
 * One shared Handler.Callback that reports a message as handled exactly when
 * OneTakeApp.isBackgroundMessage returns true for it.
 */
package com.lanredor.academy.onetake;

import android.os.Handler;
import android.os.Message;

final class SingletonMessageCallback implements Handler.Callback {

	private static final SingletonMessageCallback instance = new SingletonMessageCallback();

	private SingletonMessageCallback() {
	}

	public static Handler.Callback getInstance() {
		return instance;
	}

	@Override
	public boolean handleMessage(Message msg) {
		return OneTakeApp.isBackgroundMessage(msg);
	}
}
