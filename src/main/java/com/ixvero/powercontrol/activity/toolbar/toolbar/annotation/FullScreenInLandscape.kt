/*
 * Runtime-retained marker annotation with no parameters, detectable through reflection on a class.
 */
package com.ixvero.powercontrol.activity.toolbar.toolbar.annotation

@Retention(AnnotationRetention.RUNTIME)
annotation class FullScreenInLandscape
