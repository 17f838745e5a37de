package com.go.away.nothing.interesing.here

/**
 * Part of the graph's builder; provides nothing now that Measurement keeps the times it is given.
 */
class ClockModule
