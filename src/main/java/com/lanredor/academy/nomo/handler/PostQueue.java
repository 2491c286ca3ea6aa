/*
 * Wraps an Android Handler so that posted runnables are held strongly only by an internal doubly
 * linked list. The handler's queue holds WeakTask wrappers that reach both the runnable and its
 * list node only weakly. Each post creates a Node, links it right after the sentinel head and
 * posts that node's task; when the task runs, it unlinks its node before invoking the runnable.
 * One ReentrantLock, shared by every node, guards all link changes. Messages are forwarded to a
 * Handler.Callback that the handler holds weakly.
 */
package com.lanredor.academy.nomo.handler;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Posts runnables to a handler while keeping only weak references to them,
 * and forwards messages to a weakly held {@link Handler.Callback}.
 */
public class PostQueue {
    
    /**
     * Handler's no-argument constructor binds to the constructing thread's Looper, so a PostQueue
     * must be created on a thread that has one.
     */
    private final CallbackHandler handler;

    private Lock lock = new ReentrantLock();
    /**
     * Sentinel head with a null runnable whose task is never posted; new nodes go directly after
     * it, so the list runs newest first.
     */
    @SuppressWarnings("VisibleForTests")
    @VisibleForTesting
    @NonNull
    final Node queue = new Node(lock, null);
    /**
     * Strong reference that keeps the callback alive as long as this queue is, since the handler
     * only holds it weakly.
     */
    @Nullable
    private final Handler.Callback callback;

    public PostQueue() {
        callback = null;
        // With no callback, messages from sendEmptyMessageDelayed are received and dropped.
        handler = new CallbackHandler();
    }

    public PostQueue(@Nullable Handler.Callback callback) {
        this.callback = callback;
        handler = new CallbackHandler(new WeakReference<>(callback));
    }

    public final boolean post(@NonNull Runnable runnable) {
        // The list keeps the runnable alive only while this PostQueue is reachable; once the queue
        // is collected, a pending task finds null references and does nothing.
        return handler.post(enqueue(runnable));
    }

    public final boolean postDelayed(Runnable runnable, long delayInMillis) {
        return handler.postDelayed(enqueue(runnable), delayInMillis);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayInMillis) {
        return handler.sendEmptyMessageDelayed(what, delayInMillis);
    }

    private WeakTask enqueue(@NonNull Runnable runnable) {
        if (runnable == null) {
            throw new NullPointerException("Runnable can't be null");
        }
        final Node node = new Node(lock, runnable);
        queue.insertAfter(node);
        return node.task;
    }

    static class Node {
        @NonNull
        Lock lock;
        @NonNull
        final Runnable runnable;

        @Nullable
        Node previous;
        @Nullable
        Node next;

        @NonNull
        final WeakTask task;

        public Node(@NonNull Lock mLock, @NonNull Runnable mRunnable) {
            runnable = mRunnable;
            lock = mLock;
            task = new WeakTask(new WeakReference<>(mRunnable),
                    new WeakReference<>(this));
        }

        /**
         * Joins the neighbours and clears both links, so a second call on the same node changes
         * nothing.
         */
        public WeakTask remove() {
            lock.lock();
            try {
                if (previous != null) {
                    previous.next = next;
                }
                if (next != null) {
                    next.previous = previous;
                }
                previous = next = null;
            } finally {
                lock.unlock();
            }
            return task;
        }

        /**
         * Splices node between this and its current next, so head->A becomes head->node->A.
         */
        public void insertAfter(@NonNull Node node) {
            lock.lock();
            try {
                if (next != null) {
                    next.previous = node;
                }
                node.next = next;
                next = node;
                node.previous = this;
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * Holds only weak references, so a task sitting in the handler's queue never keeps the
     * runnable or its node alive.
     */
    static class WeakTask implements Runnable {
        private final WeakReference<Runnable> runnableRef;
        private final WeakReference<Node> nodeRef;

        WeakTask(final WeakReference<Runnable> ref, final WeakReference<Node> nodeRef) {
            this.runnableRef = ref;
            this.nodeRef = nodeRef;
        }

        @Override
        public void run() {
            final Runnable runnable = runnableRef.get();
            final Node node = nodeRef.get();
            // Remove the runnable from the queue before executing it.
            if (node != null) {
                // Unlinking drops the list's strong reference; the local variable keeps the
                // runnable alive through the call below.
                node.remove();
            }
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    private static class CallbackHandler extends Handler {
        @Nullable
        private final WeakReference<Handler.Callback> callbackRef;

        CallbackHandler() {
            callbackRef = null;
        }

        CallbackHandler(WeakReference<Callback> ref) {
            callbackRef = ref;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (callbackRef != null) {
                final Handler.Callback callback = callbackRef.get();
                if (callback != null) {
                    callback.handleMessage(msg);
                }
            }
        }
    }
}
