/*
 * Shows scanned Bluetooth devices in a RecyclerView followed by one trailing searching row, and
 * reports taps on a device row through onClick. View types pick the holder class, onBindViewHolder
 * fills the holder according to its class, and setData swaps in a new device array only when the
 * list has changed.
 */
package com.ixvero.powercontrol.activity.start.bluetooth

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvero.pedalbox.R
import com.go.away.nothing.interesing.here.ItemBluetoothAvailableBinding

@SuppressLint("MissingPermission")
class AvailableDeviceAdapter(
    var devices: Array<BluetoothSettingsScanCallback.DeviceResult> = arrayOf(),
    val onClick: (BluetoothSettingsScanCallback.DeviceResult) -> Unit,
) : RecyclerView.Adapter<AvailableDeviceAdapter.VH>() {

    class DeviceVH(parent: ViewGroup) : VH(parent, R.layout.item_bluetooth_available) {
        fun bind(
            result: BluetoothSettingsScanCallback.DeviceResult,
            onClick: (BluetoothSettingsScanCallback.DeviceResult) -> Unit,
        ) {
            with(ItemBluetoothAvailableBinding.bind(itemView)) {
                deviceName.text = result.bluetoothDevice.name
                root.setOnClickListener {
                    onClick(result)
                }
            }
        }
    }

    class LoadingVH(parent: ViewGroup) : VH(parent, R.layout.item_bluetooth_searching) {
        fun bind() {
            // nothing
        }
    }

    abstract class VH(parent: ViewGroup, layout: Int) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(layout, null)
    )

    override fun onBindViewHolder(holder: VH, position: Int) {
        when (holder) {
            is DeviceVH -> holder.bind(devices[position], onClick)
            is LoadingVH -> holder.bind()
            else -> throw IllegalStateException("Can't bind unknown holder")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return when (viewType) {
            0 -> DeviceVH(parent)
            else -> LoadingVH(parent)
        }
    }

    /**
     * One extra row for the searching item, so an empty device array still shows it: 3 devices
     * give 4 rows.
     */
    override fun getItemCount(): Int {
        return devices.size + 1
    }

    /**
     * Only the final position, equal to devices.size, is type 1, which onCreateViewHolder turns
     * into LoadingVH; every other position maps to DeviceVH.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == devices.size) 1 else 0
    }

    fun setData(devices: Array<BluetoothSettingsScanCallback.DeviceResult>) {
        // With equal sizes the array is replaced and redrawn only if some incoming name is absent
        // from the current names: old A,B and new B,C updates, while new B,A keeps the old array
        // and its order.
        if (this.devices.size == devices.size) {
            val names = this.devices.map { it.bluetoothDevice.name }
            devices.forEach {
                if (!names.contains(it.bluetoothDevice.name)) {
                    this.devices = devices
                    notifyDataSetChanged()
                    return
                }
            }
        } else {
            this.devices = devices
            notifyDataSetChanged()
        }
    }
}
