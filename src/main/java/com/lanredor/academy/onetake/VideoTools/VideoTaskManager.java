/*
 * All tasks go to one single-thread executor, so they run in the order added and never overlap.
 * The manager keeps each task's Future so that it can cancel them later.
 */
package com.lanredor.academy.onetake.VideoTools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * Runs video work one task at a time on its own thread. clearTasks cancels what is queued or
 * running, for example when the edited clip is given up.
 */
public class VideoTaskManager {

    /**
     * A daemon thread does not keep the process alive while a long task is still running.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "VideoTaskManager");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final List<Future<?>> tasks = new ArrayList<>();

    public synchronized void addTask(Runnable task) {
        // Finished futures are dropped first, so the list holds only queued or running tasks and
        // does not grow without limit.
        Iterator<Future<?>> iterator = tasks.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isDone()) {
                iterator.remove();
            }
        }
        tasks.add(executor.submit(task));
    }

    /**
     * Queued tasks never start; a running one is interrupted.
     */
    public synchronized void clearTasks() {
        for (Future<?> task : tasks) {
            // cancel(true) interrupts the thread, but a running task stops only if it checks for
            // the interruption.
            task.cancel(true);
        }
        tasks.clear();
    }
}
