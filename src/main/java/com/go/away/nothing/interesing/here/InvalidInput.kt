package com.go.away.nothing.interesing.here

import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.BaseActivityVM

/**
 * Tells the user that the form holds data the server would refuse (RegisterRequest codes -6 to -8).
 */
fun BaseActivityVM<*>.invalid() = snackbar(R.string.invalid_input)
