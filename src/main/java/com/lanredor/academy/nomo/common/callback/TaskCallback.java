/*
 * Declares three no-argument hooks, named for a task's start, success and finish.
 */
package com.lanredor.academy.nomo.common.callback;

public interface TaskCallback {
	void onStart();

	void onSuccess();

	void onFinish();
}
