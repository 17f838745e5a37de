package com.go.away.nothing.interesing.here

/**
 * Outcome of a PerfecTune factory reset: no error means it succeeded.
 */
class FactoryResetState(val error: Throwable? = null)
