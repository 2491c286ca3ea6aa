/* Stand-in for Fresco 1.x's DataSource (obfuscated as com.facebook.d.c_2): a(subscriber, executor)
 * = subscribe, b() = isFinished. Finishes once, with a result or a failure; every subscriber, also
 * one that subscribes later, is told on its own executor. */
package com.facebook.d;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class c_2<T> {

    private final List<DataSubscriber<T>> subscribers = new ArrayList<>();
    private final List<Executor> executors = new ArrayList<>();
    private boolean finished;
    private T result;
    private Throwable failureCause;

    public void a(DataSubscriber<T> subscriber, Executor executor) {
        synchronized (this) {
            if (!finished) {
                subscribers.add(subscriber);
                executors.add(executor);
                return;
            }
        }
        deliver(subscriber, executor);
    }

    public synchronized boolean b() {
        return finished;
    }

    public synchronized T getResult() {
        return result;
    }

    public synchronized Throwable getFailureCause() {
        return failureCause;
    }

    /** Ignored when already finished. */
    public void setResult(T value) {
        // The value is always a final result in this stub, so the source finishes at once.
        // Fresco's data source also takes intermediate results that leave it unfinished.
        finish(value, null);
    }

    /** Ignored when already finished. */
    public void setFailure(Throwable throwable) {
        finish(null, throwable);
    }

    private void finish(T value, Throwable throwable) {
        List<DataSubscriber<T>> toNotify;
        List<Executor> toNotifyOn;
        synchronized (this) {
            if (finished) {
                return;
            }
            finished = true;
            result = value;
            failureCause = throwable;
            toNotify = new ArrayList<>(subscribers);
            toNotifyOn = new ArrayList<>(executors);
            subscribers.clear();
            executors.clear();
        }
        for (int index = 0; index < toNotify.size(); index++) {
            deliver(toNotify.get(index), toNotifyOn.get(index));
        }
    }

    private void deliver(final DataSubscriber<T> subscriber, Executor executor) {
        final boolean failed;
        synchronized (this) {
            failed = failureCause != null;
        }
        executor.execute(() -> {
            if (failed) {
                subscriber.onFailure(this);
            } else {
                subscriber.onNewResult(this);
            }
        });
    }
}
