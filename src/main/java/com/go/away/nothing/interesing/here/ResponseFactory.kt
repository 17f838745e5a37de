package com.go.away.nothing.interesing.here

import com.go.away.nothing.interesing.here.DteParameterValue.ResponseEvent
import com.go.away.nothing.interesing.here.DteParameterValue.ResponseEvent.ResponseEventType

/**
 * Turns one module message ("*…;") into a value: "*ok;" ok, "*nok;" fault (true), "*or;" rejected
 * (false), "*<int>;" a number, "*a,b,c ;" (space before ';') live values, anything else text.
 */
object ResponseFactory {
    fun parse(response: String): DteParameterValue {
        val body = response.trim().removePrefix("*").removeSuffix(";")
        return when {
            body == "ok" -> DteParameterValue.OkResponse(true)
            body == "nok" -> DteParameterValue.BoolResponse(true)
            body == "or" -> DteParameterValue.BoolResponse(false)
            body.endsWith(" ") -> DteParameterValue.ArrayResponse(
                body.trim().split(",").map { parse("*${it.trim()};") }.toTypedArray()
            )
            else -> body.toIntOrNull()?.let { DteParameterValue.NumericalResponse(it) }
                ?: DteParameterValue.StringResponse(body)
        }
    }

    /** A reply text written in a script (<reply>, <or>) reads like a module message. */
    fun create(response: String): DteParameterValue = parse(response)

    /**
     * "*e…$$<program>,<adjustments>;" events; "*elock$$<state>;" the pedal lock (0 off, 1 armed) and
     * "*elimit$$<state>;" the limit mode (0 off, 1 on).
     */
    fun parseEvents(response: String): Array<DteParameterValue.ResponseEvent> = when {
        response.startsWith(LOCK_EVENT) -> arrayOf(ResponseEvent(ResponseEventType.PEDAL_LOCK, parse("*" + response.removePrefix(LOCK_EVENT))))
        response.startsWith(LIMIT_EVENT) -> arrayOf(ResponseEvent(ResponseEventType.LIMIT_MODE, parse("*" + response.removePrefix(LIMIT_EVENT))))
        else -> ResponseParser.parseResponse(response)
    }

    private const val LOCK_EVENT = "*elock$$"
    private const val LIMIT_EVENT = "*elimit$$"
}
