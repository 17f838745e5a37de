/*
 * Holds a navigation back stack and a set of visible entries in state holders, published read-only
 * through backStackFlow and visibleFlow; subclasses supply createEntry. Back stack edits run under
 * a fair lock and each assigns a new list, so readers see whole snapshots.
 */
package com.go.away.nothing.interesing.here

import android.os.Bundle
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

abstract class NavigationStack {
    private val lock = ReentrantLock(true)
    private val backStack: MutableStateHolder<List<BackStackEntry>> = StateHolderFactory.create(emptyList())
    private val visibleSet: MutableStateHolder<Set<BackStackEntry>> = StateHolderFactory.create(setOf())
    val backStackFlow = StateViews.readOnly(backStack)
    val visibleFlow = StateViews.readOnly(visibleSet)
    var isInProgress: Boolean = false

    abstract fun createEntry(
        navigator: Destination,
        args: Bundle?
    ): BackStackEntry

    open fun push(backStackEntry: BackStackEntry) {
        lock.withLock {
            backStack.value = backStack.value + backStackEntry
        }
    }

    open fun removeVisible(entry: BackStackEntry) {
        visibleSet.value = visibleSet.value - entry
    }

    open fun replaceTop(backStackEntry: BackStackEntry) {
        lock.withLock {
            // The stack must not be empty, because last throws on an empty list.
            backStack.value = backStack.value - backStack.value.last() + backStackEntry
        }
    }

    open fun popTo(popUpTo: BackStackEntry, inclusive: Boolean) {
        lock.withLock {
            // Keeps every entry below popUpTo, and popUpTo itself unless inclusive
            val below = backStack.value.takeWhile { it != popUpTo }
            // Example: with [A, B, C], popTo(B, false) leaves [A, B] and popTo(B, true) leaves
            // [A]; if popUpTo is absent, the stack stays unchanged.
            backStack.value = if (inclusive || below.size == backStack.value.size) below else below + popUpTo
        }
    }
}
