package com.ixvero.powercontrol.activity.toolbar.bottombar

import android.content.Context

/**
 * Sibling app is com.ixvero.powercontrol or its .qa/.debug build.
 */
class BottombarAppIconHandlerDtePowerControl(context: Context) : BottombarAppIconHandlerBase(context, "com.ixvero.powercontrol")
