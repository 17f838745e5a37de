/*
 * Points the sibling-app tile at its base package, or that package's .qa or .debug variant.
 */
package com.ixvero.powercontrol.activity.toolbar.bottombar

import android.content.Context

class BottombarAppIconHandlerTuningPedalBox(context: Context) : BottombarAppIconHandlerBase(context, "com.chiptuning.pedalbox")
