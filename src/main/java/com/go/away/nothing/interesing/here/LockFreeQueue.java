/*
 * Queue built from a chain of QueueSegment objects, where _cur points at the segment in use. Each
 * operation delegates to the current segment. When that segment signals it, the operation swings
 * _cur to the segment's successor with compareAndSet and retries. A lost compareAndSet needs no
 * handling, because the retry rereads _cur.
 */
package com.go.away.nothing.interesing.here;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class LockFreeQueue {
    /**
     * Gives atomic compare-and-set on the volatile _cur field without wrapping it in an
     * AtomicReference.
     */
    private static final AtomicReferenceFieldUpdater CUR_UPDATER = AtomicReferenceFieldUpdater.newUpdater(LockFreeQueue.class, Object.class, "_cur");
    private volatile Object _cur;

    public LockFreeQueue(boolean singleConsumer) {
        this._cur = new QueueSegment(8, singleConsumer);
    }

    public final boolean addLast(Object element) {
        Object current;
        while(true) {
            current = this._cur;
            QueueSegment segment = (QueueSegment)current;
            int result = segment.addLast(element);
            switch(result) {
                case 0: {
                    return true;
                }
                case 1: {
                    // Result 1 advances _cur to the next segment, and the loop then retries the
                    // add there.
                    LockFreeQueue.CUR_UPDATER.compareAndSet(this, current, ((QueueSegment)current).next());
                    break;
                }
                case 2: {
                    // Result 2 ends the add without inserting and reports false.
                    return false;
                }
                default: {
                    // Any other result means retry.
                    break;
                }
            }
        }
    }

    public final void close() {
        Object current;
        while(true) {
            current = this._cur;
            // Keeps moving to successive segments until one accepts close.
            if(((QueueSegment)current).close()) {
                return;
            }
            LockFreeQueue.CUR_UPDATER.compareAndSet(this, current, ((QueueSegment)current).next());
        }
    }

    public final int size() {
        return ((QueueSegment)this._cur).getSize();
    }

    public final Object removeFirst() {
        Object current;
        while(true) {
            current = this._cur;
            Object element = ((QueueSegment)current).removeFirstOrNull();
            // The REMOVE_FROZEN sentinel advances to the next segment and retries. Any other
            // value, including null, goes to the caller.
            if(element == QueueSegment.REMOVE_FROZEN) {
                LockFreeQueue.CUR_UPDATER.compareAndSet(this, current, ((QueueSegment)current).next());
            }
            else {
                return element;
            }
        }
    }
}
