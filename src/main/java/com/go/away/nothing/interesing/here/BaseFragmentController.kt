/*
 * Abstract base that passes its fragment and optional tag straight to FragmentSupport.
 */
package com.go.away.nothing.interesing.here

import androidx.fragment.app.Fragment

abstract class BaseFragmentController(
    fragment: Fragment,
    tag: String?
) : FragmentSupport(fragment, tag)
