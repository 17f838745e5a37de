/*
 * Groups a notification channel's name, description and importance as Int values.
 */
package com.ixvero.powercontrol.model.notification

data class Channel constructor(
    val name: Int,
    val description: Int,
    val importance: Int,
)
