/*
 * Fragment exception whose message holds the user visible hint value and the fragment.
 */
package com.go.away.nothing.interesing.here

import androidx.fragment.app.Fragment

class SetUserVisibleHintException(fragment: Fragment, private val userVisibleHint: Boolean) :
    FragmentException(fragment, "Attempting to set user visible hint to $userVisibleHint for fragment $fragment")
