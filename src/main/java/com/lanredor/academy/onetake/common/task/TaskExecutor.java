/*
 * Two static executors share one daemon thread factory, so their threads never keep the process
 * alive; across both executors the threads are named TaskExecutor-1, TaskExecutor-2 and so on.
 */
package com.lanredor.academy.onetake.common.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background threads for PriorityTask. execute runs tasks on a pool, taking waiting tasks by
 * priority; executeSerial runs tasks one at a time on a single thread, in the order given.
 */
public class TaskExecutor {

    /**
     * Always at least two threads: 8 cores give 8, and a single core gives 2.
     */
    private static final int POOL_SIZE = Math.max(2, Runtime.getRuntime().availableProcessors());

    private static final AtomicInteger threadCount = new AtomicInteger();

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "TaskExecutor-" + threadCount.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    };

    /**
     * Core and maximum sizes are equal, so the pool never grows past POOL_SIZE. A task waits in
     * the queue, and is ordered by priority, only when all core threads are busy.
     */
    private static final ThreadPoolExecutor pool = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE,
            30L, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(), threadFactory);

    private static final ExecutorService serial = Executors.newSingleThreadExecutor(threadFactory);

    static {
        // Idle threads, core ones included, end after 30 seconds.
        pool.allowCoreThreadTimeOut(true);
    }

    public static void execute(PriorityTask task) {
        pool.execute(task);
    }

    public static void executeSerial(PriorityTask task) {
        serial.execute(task);
    }
}
