/*
 * Resolves dimension values in pixels from either a dimension resource or a theme attribute, and
 * converts dp to pixels with a view's display metrics.
 */
package com.go.away.nothing.interesing.here

import android.util.TypedValue
import android.view.View

object DimensionUtils {
    fun dimen(provider: ViewContextProvider, dimenRes: Int? = null, attrRes: Int? = null, defaultValue: Float = 0f): Float {
        Diagnostics.check("dimen", attrRes, dimenRes)
        return if (dimenRes != null) {
            provider.context.resources.getDimension(dimenRes)
        } else {
            // Only reached when dimenRes is null; requireNotNull throws if attrRes is null as
            // well, and defaultValue is returned when the theme lacks the attribute.
            val attribute = provider.context.theme.obtainStyledAttributes(intArrayOf(requireNotNull(attrRes)))
            try {
                attribute.getDimension(0, defaultValue)
            } finally {
                attribute.recycle()
            }
        }
    }

    fun View.dpToPx(dp: Int): Float {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics
        )
    }
}
