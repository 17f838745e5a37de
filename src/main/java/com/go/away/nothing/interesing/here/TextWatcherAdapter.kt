/*
 * Adapts two optional callbacks to TextWatcher and passes on only the text.
 */
package com.go.away.nothing.interesing.here

import android.text.Editable
import android.text.TextWatcher

/**
 * A TextWatcher made of optional lambdas: the text after a change, or the new text itself.
 */
class TextWatcherAdapter(
    private val afterTextChanged: (Editable?) -> Unit = {},
    private val onTextChanged: (CharSequence?) -> Unit = {},
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = onTextChanged(s)

    // Called through invoke because afterTextChanged(s) would resolve to this override and
    // recurse.
    override fun afterTextChanged(s: Editable?) = afterTextChanged.invoke(s)
}
