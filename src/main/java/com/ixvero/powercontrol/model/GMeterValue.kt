/*
 * Holds x, y and z readings plus four maxima packed into one array; toString prints all of them.
 */
package com.ixvero.powercontrol.model

class GMeterValue @JvmOverloads constructor(val x: Double,
                           val y: Double,
                           val z: Double,
                           maxXPlus: Double,
                           maxXMinus: Double,
                           maxYPlus: Double,
                           maxYMinus: Double,
                           val max: DoubleArray = doubleArrayOf(maxXMinus, maxXPlus, maxYMinus, maxYPlus)) {

    override fun toString(): String {
        return "GMeterValue{" +
                "x=" + x +
                ", y=" + y +
                ", z=" + z +
                ", max=" + max.contentToString() +
                '}'.toString()
    }
}
