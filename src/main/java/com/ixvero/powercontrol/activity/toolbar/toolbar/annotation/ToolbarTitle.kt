package com.ixvero.powercontrol.activity.toolbar.toolbar.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Annotates an activity with the string resource ID of its toolbar title.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class ToolbarTitle(val value: Int = 0)
