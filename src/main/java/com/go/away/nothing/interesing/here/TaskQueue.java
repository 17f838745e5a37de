/*
 * Wraps a PriorityBlockingQueue of g50 tasks, ordered by the tasks' natural ordering; poll returns
 * null when empty while take waits for a task.
 */
package com.go.away.nothing.interesing.here;

import java.util.concurrent.PriorityBlockingQueue;

class TaskQueue {
    private final PriorityBlockingQueue queue = new PriorityBlockingQueue<>();

    public void enqueue(g50 task) {
        queue.add(task);
    }

    public g50 poll() {
        return (g50) queue.poll(); // non-blocking
    }

    public g50 take() throws InterruptedException {
        return (g50) queue.take();
    }

    public boolean isEmpty() {
        return queue.isEmpty();
    }

    /**
     * Matches by reference, not equals; returns false when no queued element is this exact
     * instance.
     */
    public boolean remove(g50 task) {
        for (g50 queuedTask : (PriorityBlockingQueue<g50>) queue) {
            if (queuedTask == task) {
                return queue.remove(queuedTask);
            }
        }
        return false;
    }
}
