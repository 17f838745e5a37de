package com.ixvero.powercontrol.activity.toolbar.bottombar

import android.content.Context

/**
 * Sibling app is com.ixvero.pedalbox or its .qa/.debug build.
 */
class BottombarAppIconHandlerDtePedalBox(context: Context) : BottombarAppIconHandlerBase(context, "com.ixvero.pedalbox")
