/*
 * Models typed values exchanged with the module, each wrapping a Boolean, Int, String or nested
 * array behind a common value property. The toString overrides render a value back to its text
 * form, and ResponseEvent pairs a value with the kind of event it reports.
 */
package com.go.away.nothing.interesing.here

interface DteParameterValue {
    val value: Any

    class OkResponse(override val value: Boolean) : DteParameterValue {
        override fun toString() = "*ok;"
    }

    class BoolResponse(override val value: Boolean) : DteParameterValue {
        override fun toString() = if (value) "*nok;" else "*or;"
    }

    class NumericalResponse(override val value: Int) : DteParameterValue {
        override fun toString() = value.toString()
    }

    class StringResponse(override val value: String) : DteParameterValue {
        override fun toString() = value
    }

    class ArrayResponse(override val value: Array<DteParameterValue>) : DteParameterValue {
        /**
         * Each element is printed through its own toString, so an array holding an OkResponse and
         * NumericalResponse(42) prints as [*ok;, 42].
         */
        override fun toString() = value.contentToString()
    }

    class ResponseEvent(val first: ResponseEventType, val second: DteParameterValue) {
        override fun toString(): String {
            return "EventResponse{" +
                    "first=" + first +
                    ", second=" + second +
                    '}'
        }

        enum class ResponseEventType {
            PROGRAM_NUMBER,
            PROGRAM_ADJUSTMENT,
            PEDAL_LOCK,
            LIMIT_MODE
        }
    }
}
