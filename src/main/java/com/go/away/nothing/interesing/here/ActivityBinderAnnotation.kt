package com.go.away.nothing.interesing.here

import androidx.fragment.app.Fragment
import kotlin.reflect.KClass

/**
 * Names the retained DataBinder fragment a BaseActivity creates and injects.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ActivityBinderAnnotation(val value: KClass<out Fragment>)
