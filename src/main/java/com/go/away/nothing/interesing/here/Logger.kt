package com.go.away.nothing.interesing.here

/** The same log under the name some callers use. */
typealias Logger = AppLogger
