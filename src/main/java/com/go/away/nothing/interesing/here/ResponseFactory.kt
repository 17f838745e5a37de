package com.go.away.nothing.interesing.here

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

    /** "*e…$$<program>,<adjustments>;" events. */
    fun parseEvents(response: String): Array<DteParameterValue.ResponseEvent> = ResponseParser.parseResponse(response)
}
