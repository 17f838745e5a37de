package com.go.away.nothing.interesing.here

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import okhttp3.internal.toImmutableList

class AutoUnlockAdapter(
    private val items: MutableList<DeviceItem> = arrayListOf()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callers get a read-only list; changes go through replaceItems.
     */
    val immutableItems: List<DeviceItem>
        get() = items.toImmutableList()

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
     * The binding method is static, so it is invoked with a null receiver; false leaves attaching
     * the row to RecyclerView.
     */
    class AutoUnlockViewHolder(parent: ViewGroup) :
        BindingViewHolder<ItemDeviceAutoUnlockBinding>(
            // inflates the binding through its static inflate method, looked up by name
            ItemDeviceAutoUnlockBinding::class.java
                .getDeclaredMethod(
                    "c",
                    LayoutInflater::class.java,
                    ViewGroup::class.java,
                    Boolean::class.javaPrimitiveType
                )
                .invoke(null, parent.layoutInflater(), parent, false) as ItemDeviceAutoUnlockBinding
        ) {

        fun bindModel(model: DeviceItem) {
            bind {
                root.isChecked = model.isEnabled
                root.text = model.title

                // Toggling writes straight into the model, so immutableItems reflects the user's
                // choices.
                root.setOnCheckedChangeListener { _, isChecked ->
                    model.isEnabled = isChecked
                }
            }
        }
    }
}
