/*
 * Round-robin pool of PoolItem instances guarded by the pool's own lock. acquire grows the array
 * when count reaches its size, fills empty slots lazily with createItem and scans from nextIndex
 * until an item accepts tryAcquire. release lowers count and resumes that item's waiters outside
 * the lock.
 */
package com.go.away.nothing.interesing.here

abstract class ObjectPool {
    protected var items: Array<PoolItem?>? = null
        private set
    private var allocatedCount: Int = 0
    private var nextIndex: Int = 0

    protected abstract fun createItem(): PoolItem
    protected abstract fun newItemArray(size: Int): Array<PoolItem?>

    protected fun acquire(): PoolItem {
        val selectedItem: PoolItem?
        synchronized(this) {
            val currentItems = items
            val itemsArray = if (currentItems == null) {
                newItemArray(2).also { items = it }
            } else {
                // When count reaches size the array doubles: 2 slots with count 2 become 4, and
                // the scan fills the new null slots with createItem.
                if (count >= currentItems.size) {
                    currentItems.copyOf(currentItems.size * 2).also { items = it }
                } else {
                    currentItems
                }
            }
            var index = nextIndex
            var candidate: PoolItem?
            do {
                if (itemsArray[index] == null) {
                    itemsArray[index] = createItem()
                }
                candidate = itemsArray[index]
                // Wraps to 0 past the end, so the slot after the chosen one becomes the next
                // scan's starting point.
                index = (index + 1).let { if (it >= itemsArray.size) 0 else it }
            } while (candidate?.tryAcquire(this)?.not() == true)
            nextIndex = index
            allocatedCount = count + 1
            selectedItem = candidate
        }
        return selectedItem as PoolItem
    }


    protected fun release(poolItem: PoolItem) {
        val waiters = synchronized(this) {
            allocatedCount = count - 1
            // Once no items are held, the next scan restarts from slot 0.
            if (count == 0) {
                nextIndex = 0
            }
            poolItem.takeWaiters(this)
        }
        // Resumed outside the synchronized block, so waiter continuations do not run while the
        // pool lock is held.
        waiters.forEach {
            it?.resumeWith(Result.success(Unit))
        }
    }

    protected val count: Int
        get() = allocatedCount
}
