/*
 * Builds a six-bar indicator from the pbp_app_adjustment_bars layer drawable, which holds two
 * nested groups of three bars: group 0 on the left and group 1 on the right. Each public function
 * loads that drawable and tints every bar with either an active color or the inactive color, and
 * only the rule for picking lit bars differs. Value bars fill outward from the centre, limited
 * bars light one bar at a signed position, and selected bars light one bar by a 1 to 6 index. The
 * three functions share only tintDrawable.
 */
package com.go.away.nothing.interesing.here

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.VectorDrawable

import androidx.core.content.ContextCompat
import com.ixvero.pedalbox.R

object BarDrawableFactory {

    // A bar is either a shape or a vector drawable
    private fun tintDrawable(drawable: Drawable, color: Int) {
        // GradientDrawable is tried first, and a failed cast falls back to VectorDrawable.setTint.
        // Any other drawable type throws ClassCastException from the second cast.
        try {
            (drawable as GradientDrawable).setColor(color)
        } catch (e: ClassCastException) {
            (drawable as VectorDrawable).setTint(color)
        }
    }

    /**
     * The percentage is a signed step count. Index 2 of the left group and index 0 of the right
     * group sit next to the centre and light first. For -2, left bars 1 and 2 light (-2 < -1 and
     * -2 < 0) and bar 0 stays inactive (-2 < -2 is false), while the right group stays inactive.
     * Values beyond ±3 light all three bars on that side, and 0 lights none.
     */
    fun createValueBars(context: Context, percentage: Int, negative: Boolean): Drawable {
        val inactiveBarColor = ContextCompat.getColor(context, R.color.pbp_adjustment_inactive)
        val bars = ContextCompat.getDrawable(context, R.drawable.pbp_app_adjustment_bars) as LayerDrawable
        val group = bars.getDrawable(0) as LayerDrawable
        // Normally the left side uses the negative color and the right side the positive color,
        // and negative swaps them.
        val leftActiveColor = ContextCompat.getColor(context,
            if (negative) R.color.pbp_adjustment_positive else R.color.pbp_adjustment_negative)
        tintDrawable(group.getDrawable(0),
            if (percentage < -2) leftActiveColor else inactiveBarColor)
        tintDrawable(group.getDrawable(1),
            if (percentage < -1) leftActiveColor else inactiveBarColor)
        tintDrawable(group.getDrawable(2),
            if (percentage < 0) leftActiveColor else inactiveBarColor)

        val group2 = bars.getDrawable(1) as LayerDrawable
        val rightActiveColor = ContextCompat.getColor(context,
            if (negative) R.color.pbp_adjustment_negative else R.color.pbp_adjustment_positive)
        tintDrawable(group2.getDrawable(0),
            if (percentage > 0) rightActiveColor else inactiveBarColor)
        tintDrawable(group2.getDrawable(1),
            if (percentage > 1) rightActiveColor else inactiveBarColor)
        tintDrawable(group2.getDrawable(2),
            if (percentage > 2) rightActiveColor else inactiveBarColor)
        return bars
    }

    /**
     * Lights exactly one bar, with the same geometry as the value bars: -3 is the outer left bar,
     * -1 the inner left bar, and 1 to 3 run outward on the right. Zero or anything outside ±3
     * leaves all bars inactive.
     */
    fun createLimitedBars(context: Context, percentage: Int): Drawable {
        val limitedBarColor = ContextCompat.getColor(context, R.color.pbp_adjustment_limited)
        val inactiveBarColor = ContextCompat.getColor(context, R.color.pbp_adjustment_inactive)
        val bars = ContextCompat.getDrawable(context, R.drawable.pbp_app_adjustment_bars) as LayerDrawable
        val group = bars.getDrawable(0) as LayerDrawable
        tintDrawable(group.getDrawable(0), if (percentage == -3) limitedBarColor else inactiveBarColor)
        tintDrawable(group.getDrawable(1), if (percentage == -2) limitedBarColor else inactiveBarColor)
        tintDrawable(group.getDrawable(2), if (percentage == -1) limitedBarColor else inactiveBarColor)

        val group2 = bars.getDrawable(1) as LayerDrawable
        tintDrawable(group2.getDrawable(0), if (percentage == 1) limitedBarColor else inactiveBarColor)
        tintDrawable(group2.getDrawable(1), if (percentage == 2) limitedBarColor else inactiveBarColor)
        tintDrawable(group2.getDrawable(2), if (percentage == 3) limitedBarColor else inactiveBarColor)
        return bars
    }

    /**
     * The percentage here is a left-to-right index over all six bars. Values 1 to 3 light a left
     * bar in the negative color and 4 to 6 light a right bar in the positive color. For example, 5
     * lights the right group's index 1. Any other value lights nothing.
     */
    fun createSelectedBars(context: Context, percentage: Int): Drawable {
        val inactiveBarColor = ContextCompat.getColor(context, R.color.pbp_adjustment_inactive)
        val bars = ContextCompat.getDrawable(context, R.drawable.pbp_app_adjustment_bars) as LayerDrawable
        val group = bars.getDrawable(0) as LayerDrawable

        val negativeColor = ContextCompat.getColor(context, R.color.pbp_adjustment_negative)
        tintDrawable(group.getDrawable(0), if (percentage == 1) negativeColor else inactiveBarColor)
        tintDrawable(group.getDrawable(1), if (percentage == 2) negativeColor else inactiveBarColor)
        tintDrawable(group.getDrawable(2), if (percentage == 3) negativeColor else inactiveBarColor)

        val group2 = bars.getDrawable(1) as LayerDrawable
        val positiveColor = ContextCompat.getColor(context, R.color.pbp_adjustment_positive)
        tintDrawable(group2.getDrawable(0), if (percentage == 4) positiveColor else inactiveBarColor)
        tintDrawable(group2.getDrawable(1), if (percentage == 5) positiveColor else inactiveBarColor)
        tintDrawable(group2.getDrawable(2), if (percentage == 6) positiveColor else inactiveBarColor)
        return bars
    }
}
