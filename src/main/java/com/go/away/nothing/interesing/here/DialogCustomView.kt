/*
 * Lets a dialog builder host a custom layout or view in its content area, and hands back that view
 * afterwards. The builder records the no-vertical-padding flag in its extras. When
 * dialogWrapContent is set, it fits the dialog's maximum width to the measured width of the
 * content. The customView2 getter returns what setContent placed there and throws when nothing was
 * set.
 */
package com.go.away.nothing.interesing.here

import android.view.View

import androidx.annotation.LayoutRes

fun AlertDialogBuilder.customView(
    @LayoutRes layoutRes: Int? = null,
    view: View? = null,
    scrollable: Boolean = false,
    noVerticalPadding: Boolean = false,
    horizontalPadding: Boolean = false,
    dialogWrapContent: Boolean = false
): AlertDialogBuilder {
    DialogUtils.log("customView", view, layoutRes)
    extras.put("md.custom_view_no_vertical_padding", noVerticalPadding)
    // With dialogWrapContent, maxWidth is first called with 0, and it is called again with the
    // content's measuredWidth once the layout reports a measurement.
    if (dialogWrapContent) maxWidth(null, 0)
    layout.contentLayout.setContent(
        layoutRes,
        view,
        scrollable,
        noVerticalPadding,
        horizontalPadding
    ).also {
        if (dialogWrapContent) {
            DialogUtils.onLayoutMeasured(it) { v: View ->
                maxWidth(null, v.measuredWidth)
            }
        }
    }
    return this
}

val AlertDialogBuilder.customView2: View
        /**
         * @return The view inflated in the content area or added via [.customView].
         */
        get() = layout.contentLayout.customView
            ?: throw IllegalStateException("You have not setup this dialog as a customView dialog.")
