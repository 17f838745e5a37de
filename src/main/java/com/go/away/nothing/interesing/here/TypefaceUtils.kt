/*
 * Resolves a Typeface for an AlertDialogBuilder, either from a font resource or from a theme
 * attribute that points to one. Any failure while loading yields null rather than an exception.
 */
package com.go.away.nothing.interesing.here

import android.content.Context
import android.graphics.Typeface
import androidx.annotation.AttrRes
import androidx.annotation.FontRes

fun AlertDialogBuilder.resolveTypeface(
    @FontRes fontRes: Int? = null,
    @AttrRes fontAttr: Int? = null
): Typeface? {
    DialogHelper.logger.log("font", fontAttr, fontRes)

    // fontRes wins when both are given, and passing neither throws.
    return when {
        fontRes != null -> loadTypefaceSafely(context, fontRes)
        fontAttr != null -> context.theme.obtainStyledAttributes(intArrayOf(fontAttr)).let { attrs ->
            try {
                val resId = attrs.getResourceId(0, 0)
                // A resource id of 0 means the attribute does not resolve to a resource.
                if (resId == 0) null else loadTypefaceSafely(context, resId)
            } finally {
                // The attribute array is recycled even if loading throws.
                attrs.recycle()
            }
        }
        else -> throw IllegalArgumentException("Required value was null.")
    }
}

private fun loadTypefaceSafely(context: Context, @FontRes resId: Int): Typeface? =
    try {
        FontLoader.load(context, resId)
    } catch (t: Throwable) {
        t.printStackTrace()
        null
    }
