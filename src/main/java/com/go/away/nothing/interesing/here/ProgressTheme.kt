/*
 * Two constants; declaration order gives STANDARD ordinal 0 and DARK ordinal 1.
 */
package com.go.away.nothing.interesing.here

/** Look of the progress dialog: light or dark background. */
enum class ProgressTheme {
    STANDARD, DARK
}
