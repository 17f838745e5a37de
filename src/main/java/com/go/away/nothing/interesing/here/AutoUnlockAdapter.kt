package com.go.away.nothing.interesing.here

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class AutoUnlockAdapter(
    private val items: MutableList<DeviceItem> = arrayListOf()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callers get a read-only list; changes go through replaceItems.
     */
    val immutableItems: List<DeviceItem>
        get() = items.toList()

    fun replaceItems(items: List<DeviceItem>) {
        this.items.clear()

        this.items.addAll(items)

        // Every row is rebound, since no finer change information is kept.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AutoUnlockViewHolder {
        return AutoUnlockViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any holder that is not a BindingViewHolder fails this cast; onCreateViewHolder only
        // creates AutoUnlockViewHolder.
        bindItem(holder as BindingViewHolder<*>, position)
    }

    override fun getItemCount() = items.size

    fun bindItem(holder: BindingViewHolder<*>, position: Int) {
        when (holder) {
            is AutoUnlockViewHolder -> {
                holder.bindModel(items[position])
            }

            else -> unsupportedViewHolder(this)
        }
    }

    /**
     * false leaves attaching the row to RecyclerView.
     */
    class AutoUnlockViewHolder(parent: ViewGroup) :
        BindingViewHolder<ItemDeviceAutoUnlockBinding>(
            ItemDeviceAutoUnlockBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        ) {

        fun bindModel(model: DeviceItem) {
            bind {
                // Toggling writes straight into the model, so immutableItems reflects the user's
                // choices. The listener is replaced first, so a recycled row's check state goes to
                // this model, not the previous one.
                root.setOnCheckedChangeListener { _, isChecked ->
                    model.isEnabled = isChecked
                }
                root.isChecked = model.isEnabled
                root.text = model.title
            }
        }
    }
}
