/*
 * A single callback; UpdateAvailableNotifier implements it to post its notice.
 */
package com.go.away.nothing.interesing.here

/** Told when a pass over the module's update requests has stored new ones. */
interface UpdateCompletionListener {
    fun onUpdatesCompleted()
}
