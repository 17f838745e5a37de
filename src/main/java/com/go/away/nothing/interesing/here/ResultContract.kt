/*
 * Contract for building a launch Intent and parsing the returned result code and Intent into a
 * value.
 */
package com.go.away.nothing.interesing.here

import android.content.Context
import android.content.Intent

abstract class ResultContract {

    /**
     * Returns null by default; subclasses may override it to supply an Output without building an
     * Intent.
     */
    open fun getImmediateResult(context: Context, input: Any?): Output? = null
    abstract fun createIntent(context: Context, input: Any?): Intent
    abstract fun parseResult(resultCode: Int, intent: Intent?): Any?

    class Output(private val value: Any?) {
        fun getValue(): Any? {
            return value
        }
    }
}
