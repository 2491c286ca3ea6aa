/*
 * Wraps an Android Handler so that messages and posted runnables are reached only through weak
 * references. Messages go to the callback through WeakCallbackHandler, which drops them once the
 * callback has been collected. The SafeHandler also keeps the callback in a strong field. Each
 * posted Runnable becomes a RunnableNode linked after the sentinel head, while the Handler queue
 * holds only that node's WeakRunnable. When a WeakRunnable runs, it unlinks its node and then runs
 * the task; removeRunnable finds the node, unlinks it and removes the wrapper from the queue. One
 * shared lock guards every change to the list.
 */
package com.lanredor.academy.onetake.custom;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Handler wrapper that reaches its callback and posted runnables only through weak references.
 */

public class SafeHandler {
    private final WeakCallbackHandler handler;
    private final Handler.Callback callback;
    /**
     * Declared before head, because field initializers run in text order and head needs a non-null
     * lock. It must be reentrant, because removeTask holds it while calling unlink, which locks
     * again.
     */
    private Lock lock = new ReentrantLock();

    /**
     * Sentinel with a null runnable that is never posted; removeTask starts at head.next, so the
     * sentinel is never matched.
     */
    @VisibleForTesting
    final RunnableNode head = new RunnableNode(lock, null);

    /**
     * With no callback, queued messages are taken off the queue and ignored.
     */
    public SafeHandler() {
        this.callback = null;
        handler = new WeakCallbackHandler();
    }

    /**
     * A null callback behaves like the no-argument constructor, because the weak reference then
     * yields null.
     */
    public SafeHandler(@Nullable Handler.Callback callback) {
        this.callback = callback;
        handler = new WeakCallbackHandler(new WeakReference<Handler.Callback>(callback));
    }

    /**
     * wrap links the node into the list before the post, and the Handler's own result is returned.
     */
    public final boolean postRunnable(@NonNull final Runnable runnable) {
        return handler.post(wrap(runnable));
    }

    public final boolean postRunnableDelayed(final Runnable runnable, long delayMillis) {
        return handler.postDelayed(wrap(runnable), delayMillis);
    }

    /**
     * Matching is by identity. If the same Runnable was posted twice, only the newest node is
     * removed, because link inserts right after head; an unknown runnable does nothing.
     */
    public final void removeRunnable(final Runnable runnable) {
        WeakRunnable tmp = head.removeTask(runnable);
        if (tmp != null) {
            handler.removeCallbacks(tmp);
        }
    }

    public final boolean sendEmptyMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final boolean sendEmptyMessageAtTime(int what, long uptimeMillis) {
        return handler.sendEmptyMessageAtTime(what, uptimeMillis);
    }

    public final void removeMessages(int what) {
        handler.removeMessages(what);
    }

    /**
     * Rejects null with a NullPointerException, because RunnableNode and WeakRunnable expect a
     * real task.
     */
    private WeakRunnable wrap(@NonNull final Runnable runnable) {
        if (runnable == null) {
            throw new NullPointerException("Runnable can't be null");
        }
        RunnableNode r = new RunnableNode(lock, runnable);
        head.link(r);
        return r.task;
    }

    /**
     * Static, so it holds no implicit reference to the enclosing SafeHandler. Its no-argument
     * Handler constructor binds it to the Looper of the thread that builds the SafeHandler.
     */
    private static class WeakCallbackHandler extends Handler {
        private final WeakReference<Callback> callbackRef;

        WeakCallbackHandler() {
            callbackRef = null;
        }

        WeakCallbackHandler(WeakReference<Handler.Callback> callbackRef) {
            this.callbackRef = callbackRef;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (callbackRef != null) {
                Callback callback = callbackRef.get();
                if (callback != null) {
                    callback.handleMessage(msg);
                }
            }
        }
    }

    static class WeakRunnable implements Runnable {
        private final WeakReference<Runnable> runnableRef;
        private final WeakReference<RunnableNode> nodeRef;

        WeakRunnable(WeakReference<Runnable> runnableRef, WeakReference<RunnableNode> nodeRef) {
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }

        @Override
        public void run() {
            // Both references are read before unlinking, since after unlink the list no longer
            // keeps the node or its runnable reachable.
            Runnable runnable = runnableRef.get();
            RunnableNode self = nodeRef.get();
            if (self != null) {
                self.unlink();
            }
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    static class RunnableNode {
        @Nullable
        RunnableNode next;
        @Nullable
        RunnableNode prev;
        @NonNull
        final Runnable runnable;
        @NonNull
        final WeakRunnable task;
        @NonNull
        Lock lock;

        public RunnableNode(@NonNull Lock lock, @NonNull Runnable runnable) {
            this.runnable = runnable;
            this.lock = lock;
            this.task = new WeakRunnable(new WeakReference<>(runnable), new WeakReference<>(this));
        }

        /**
         * Safe to call twice: an unlinked node has null prev and next, so the second call changes
         * nothing. The task is returned so callers can take it off the Handler queue.
         */
        public WeakRunnable unlink() {
            lock.lock();
            try {
                if (prev != null) {
                    prev.next = this.next;
                }
                if (next != null) {
                    next.prev = this.prev;
                }
                prev = null;
                next = null;
            } finally {
                lock.unlock();
            }
            return this.task;
        }

        /**
         * Inserts node directly after this one, so the newest node comes first; for example,
         * head->A followed by link(B) gives head->B->A.
         */
        public void link(@NonNull RunnableNode node) {
            lock.lock();
            try {
                if (next != null) {
                    next.prev = node;
                }
                node.next = next;
                next = node;
                node.prev = this;
            } finally {
                lock.unlock();
            }
        }

        /**
         * Walks from next so the sentinel is skipped. It returns the first matching node's task
         * after unlinking it, or null if no node matches.
         */
        @Nullable
        public WeakRunnable removeTask(Runnable runnable) {
            lock.lock();
            try {
                RunnableNode ptr = next;
                while (ptr != null) {
                    if (ptr.runnable == runnable) {
                        return ptr.unlink();
                    }
                    ptr = ptr.next;
                }
            } finally {
                lock.unlock();
            }
            return null;
        }

    }
}
