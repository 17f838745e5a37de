/*
 * Runtime-retained annotation holding one Toolbar subclass reference, so reflection can read that
 * class at run time.
 */
package com.ixvero.powercontrol.activity.toolbar.toolbar.annotation

import com.ixvero.powercontrol.activity.toolbar.toolbar.Toolbar
import kotlin.reflect.KClass

@Retention(AnnotationRetention.RUNTIME)
annotation class NoToolbar(val value: KClass<out Toolbar>)
