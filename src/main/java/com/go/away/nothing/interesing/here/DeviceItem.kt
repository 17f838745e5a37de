package com.go.away.nothing.interesing.here

/**
 * A paired phone-side device in the auto-unlock list; isEnabled follows its switch.
 */
class DeviceItem(val title: String, val address: String, var isEnabled: Boolean)
