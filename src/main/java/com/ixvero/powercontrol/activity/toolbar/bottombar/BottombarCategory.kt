/*
 * Integer tile indexes for the bottom bar: power control 0, instruments 1, settings 2.
 */
package com.ixvero.powercontrol.activity.toolbar.bottombar

annotation class BottombarCategory(val value: Int) {
    annotation class Category {
        companion object {
            const val POWER_CONTROL = 0
            const val INSTRUMENTS = 1
            const val SETTINGS = 2
        }
    }
}
