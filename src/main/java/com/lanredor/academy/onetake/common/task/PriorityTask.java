/*
 * Lets TaskExecutor's priority queue order tasks: compareTo sorts higher priority first and breaks
 * ties with a sequence number taken from a shared counter when the task is constructed.
 */
package com.lanredor.academy.onetake.common.task;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A task for TaskExecutor. Waiting tasks with a higher priority run first (1 for idle work such
 * as syncing audio files, 5 for ordinary work, 8 for start-up loading, 9 for work the user waits
 * on); tasks of equal priority run in the order they were made.
 */
public abstract class PriorityTask implements Runnable, Comparable<PriorityTask> {

    private static final AtomicLong counter = new AtomicLong();

    private final int priority;

    private final long sequence = counter.getAndIncrement();

    public PriorityTask(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public int compareTo(PriorityTask other) {
        if (priority != other.priority) {
            // Returning -1 for the higher priority puts that task at the head, so a 9 sorts before
            // a 5.
            return priority > other.priority ? -1 : 1;
        }
        return Long.compare(sequence, other.sequence);
    }
}
