package com.go.away.nothing.interesing.here

import com.go.away.nothing.interesing.here.DteParameterValue.NumericalResponse
import com.go.away.nothing.interesing.here.DteParameterValue.ResponseEvent

object ResponseParser {
    fun parseResponse(response : String): Array<ResponseEvent> {
        val dollars: Array<String> = response.split("\\$\\$".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val responses: Array<String> = dollars[1].split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val programNumber = ResponseFactory.parse(response = String.format("*%s;", responses[0])) as NumericalResponse
        val adjustments = responses[1].split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val adjustmentLong = ResponseFactory.parse(response = String.format("*%s;", adjustments[0])) as NumericalResponse
        // 16-bit binary value split into four nibbles, one adjustment per program
        val adjustmentBinary = Integer.toBinaryString(adjustmentLong.value).let { aBinary ->
            String.format("%16s", aBinary).replace(' ', '0')
        }.replace("(.{4})".toRegex(), "$1 ").trim { it <= ' ' }.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        var rearrangedAdjustments = intArrayOf(
            adjustmentBinary[3].toInt(2),
            adjustmentBinary[2].toInt(2),
            adjustmentBinary[1].toInt(2),
            adjustmentBinary[0].toInt(2)
        );
        var adjustment = rearrangedAdjustments[Math.max(0, programNumber.value)];
        // Values above 3 are negative adjustments in 4-bit two's complement
        if(adjustment > 0x03) {
            adjustment = adjustment or 0xf0
        }

        val programEvent = ResponseEvent(ResponseEvent.ResponseEventType.PROGRAM_NUMBER, programNumber)
        val adjustmentEvent = ResponseEvent(ResponseEvent.ResponseEventType.PROGRAM_ADJUSTMENT, NumericalResponse(adjustment.toByte().toInt()))
        return arrayOf(programEvent, adjustmentEvent)
    }
}
