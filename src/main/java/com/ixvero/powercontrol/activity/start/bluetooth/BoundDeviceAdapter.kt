/*
 * Shows bonded Bluetooth devices in a RecyclerView, one row per array entry with the device name
 * and a pair button that passes that device to onClick. setData swaps the whole array and redraws
 * every row.
 */
package com.ixvero.powercontrol.activity.start.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvero.pedalbox.R
import com.go.away.nothing.interesing.here.ItemBluetoothBoundBinding

class BoundDeviceAdapter(
    var devices: Array<BluetoothDevice> = arrayOf(),
    val onClick: (BluetoothDevice) -> Unit
) : RecyclerView.Adapter<BoundDeviceAdapter.VH>() {
    class VH(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_bluetooth_bound, null)
    ) {
        fun bind(device: BluetoothDevice, onClick: (BluetoothDevice) -> Unit) {
            // The binding is rebuilt from itemView on each bind instead of being kept in the
            // holder.
            val binding = ItemBluetoothBoundBinding.bind(itemView)
            binding.textName.text = device.name
            // Replaces any earlier listener, so a recycled row always reports the device it
            // currently shows.
            binding.buttonPair.setOnClickListener {
                onClick(device)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH = VH(parent)

    override fun onBindViewHolder(holder: VH, position: Int) {
        // Every row shares the single onClick supplied to the adapter.
        holder.bind(devices[position], onClick)
    }

    override fun getItemCount(): Int {
        return devices.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(devices: Array<BluetoothDevice>) {
        this.devices = devices
        // There is no diffing, so every visible row rebinds even when only one device changed.
        notifyDataSetChanged()
    }
}
