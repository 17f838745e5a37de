/*
 * Caps how many tasks run at once on an underlying dispatcher. dispatch appends each task to a
 * shared queue and, while fewer than parallelism workers run, reserves a slot and submits this
 * object itself as a worker. Each worker drains the queue in run, handing control back to the
 * underlying dispatcher after 16 tasks when that dispatcher needs it. A worker releases its slot
 * once the queue is empty. runningWorkers changes only under lock.
 */
package com.go.away.nothing.interesing.here;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class LimitedDispatcher extends CoroutineContextElement implements Delay, Runnable {
    private final int parallelism;
    private final Delay delegate;
    private final CoroutineContextElement dispatcher;
    private final LockFreeQueue queue;
    private final Object lock;
    private volatile int runningWorkers;

    public LimitedDispatcher(CoroutineContextElement dispatcher, int parallelism) {
        this.dispatcher = dispatcher;
        this.parallelism = parallelism;
        // Delay requests go to the wrapped dispatcher when it implements Delay, and otherwise to
        // the default Delay.
        Delay delay = dispatcher instanceof Delay ? ((Delay)dispatcher) : null;
        this.delegate = delay == null ? DelayDefaults.getDefault() : delay;
        this.queue = new LockFreeQueue(false);
        this.lock = new Object();
    }

    private final boolean enqueue(Runnable runnable) {
        this.queue.addLast(runnable);
        // A true result means every slot already looked taken, so no new worker is started and the
        // task waits for a running one.
        return this.runningWorkers >= this.parallelism;
    }

    /**
     * Rechecks the limit under the lock, so concurrent dispatch calls cannot push runningWorkers
     * past parallelism. Example: with parallelism 2 and two workers running, this returns false.
     */
    private final boolean tryAcquireWorker() {
        int newCount;
        synchronized(this.lock) {
            if(this.runningWorkers >= this.parallelism) {
                return false;
            }
            newCount = this.runningWorkers + 1;
            this.runningWorkers = newCount;
        }
        return true;
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable runnable) {
        if(!this.enqueue(runnable) && this.tryAcquireWorker()) {
            // The underlying dispatcher runs this object's run method, which takes tasks from the
            // queue.
            this.dispatcher.dispatch(this, this);
        }
    }

    @Override
    public void run() {
        int newCount;
        while(true) {
            int executedTasks = 0;
            while(true) {
                Runnable task = (Runnable)this.queue.removeFirst();
                if(task != null) {
                    try {
                        task.run();
                    }
                    catch(Throwable throwable) {
                        // A failing task is reported, and the worker keeps draining so that one
                        // exception does not stall the rest of the queue.
                        CoroutineExceptions.handleCoroutineException(EmptyCoroutineContext.INSTANCE, throwable);
                    }
                    // After 16 tasks, hand the worker back to the underlying dispatcher if it asks for it.
                    if(++executedTasks < 16 || !this.dispatcher.isDispatchNeeded(this)) {
                        continue;
                    }
                    // Resubmits itself and returns without releasing its slot, so the worker count
                    // stays the same across the handoff.
                    this.dispatcher.dispatch(this, this);
                    return;
                }
                // Releases the slot, then rechecks the queue under the lock. A task added after
                // the empty poll may have seen the slot as taken and started no worker, so the
                // slot is taken back and draining restarts.
                synchronized(this.lock) {
                    --this.runningWorkers;
                    if(this.queue.size() == 0) {
                        return;
                    }
                    newCount = this.runningWorkers + 1;
                    this.runningWorkers = newCount;
                    Unit unit = Unit.INSTANCE;
                    break;
                }
            }
        }
    }
}
