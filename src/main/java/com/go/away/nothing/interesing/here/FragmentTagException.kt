/*
 * Exception whose message names a fragment added through a <fragment> tag and its target
 * container.
 */
package com.go.away.nothing.interesing.here

import android.view.ViewGroup
import androidx.fragment.app.Fragment

class FragmentTagException(fragment: Fragment, private val container: ViewGroup) : FragmentException(fragment, "Attempting to use <fragment> tag to add fragment $fragment to container $container")
