/*
 * A row holder tied to its binding: bind runs a block with the binding as receiver and returns the
 * block's result, and unsupportedViewHolder returns Nothing, so it can end a when branch.
 */
package com.go.away.nothing.interesing.here

import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView holder that keeps the row's view binding.
 */
open class BindingViewHolder<VB : ViewBinding>(val binding: VB) : RecyclerView.ViewHolder(binding.root) {
    fun bind(block: VB.() -> Unit) = binding.block()
}

/** For a holder type the adapter does not know. */
fun unsupportedViewHolder(adapter: RecyclerView.Adapter<*>): Nothing =
    throw IllegalStateException("Unsupported view holder in " + adapter.javaClass.simpleName)
