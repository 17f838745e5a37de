/*
 * Device-name prefixes for module families; getAllPrefixes returns all seven, and isPB22Subtype
 * checks for the three PB22 variants.
 */
package com.ixvero.powercontrol.model.module

object ModulePrefix {
    const val PCX                 = "DTE-"

    const val PB                  = "PB-"
    const val PB22                = "PBP"
    const val PB22ActivePlus      = "ActiveP"
    const val PB22WhiteLabel      = "PDL"

    const val PCXWhitelabel       = "TUNE-"

    const val PBWhiteLabel        = "PEDAL-"


    fun getAllPrefixes(): Array<String> {
        return arrayOf(PCX, PB, PB22, PCXWhitelabel, PBWhiteLabel, PB22WhiteLabel, PB22ActivePlus)
    }

    /**
     * Matches only at the start of the name, so "PBP-1" counts as a PB22 subtype and "PB-1" does
     * not.
     */
    fun isPB22Subtype(name: String): Boolean {
        return name.startsWith(PB22) || name.startsWith(PB22WhiteLabel) || name.startsWith(
            PB22ActivePlus
        )
    }

}
