/*
 * Shows Bluetooth devices in a single-row list, because getItemCount is fixed at 1 and only
 * position 0 is bound. Tapping the row sends the text shown in the serial-number field to
 * onAddClickListener.
 */
package com.example.hammerhead.adapter

import android.bluetooth.BluetoothDevice
import androidx.databinding.ViewDataBinding
import com.example.hammerhead.R
import com.example.hammerhead.base.BaseAdapter
import com.example.hammerhead.databinding.ItemGlassesEquipmentBinding

class GlassesEquipmentAdapter(
    list: MutableList<BluetoothDevice>,
    private val onAddClickListener: (String) -> Unit
) : BaseAdapter<ViewDataBinding, BluetoothDevice>(list, { _, _, _ -> }) {

    override fun getLayoutID(viewType: Int): Int {
        return R.layout.item_glasses_equipment;
    }

    override fun initListener(
        holder: ViewHolder,
        viewType: Int
    ) {
        val itemGlassesEquipmentBinding =
            holder.dataBinding as ItemGlassesEquipmentBinding
        // The text is read at click time, so the callback gets whatever initData last wrote: the
        // name, or the address when the name is blank.
        holder.itemView.setOnClickListener {
            onAddClickListener.invoke(
                itemGlassesEquipmentBinding.itemGlassesEquipmentSnTv.text.toString()
            )
        }
    }

    override fun initData(
        dataBinding: ViewDataBinding,
        data: BluetoothDevice?,
        position: Int,
        itemViewType: Int
    ) {

        val itemGlassesEquipmentBinding = dataBinding as ItemGlassesEquipmentBinding
        data?.let {
            itemGlassesEquipmentBinding.itemGlassesEquipmentMacTv.text = it.address
            // A null or blank name falls back to the address, and to an empty string if the
            // address is null too.
            itemGlassesEquipmentBinding.itemGlassesEquipmentSnTv.text = if(it.name.isNullOrBlank()) it.address?:"" else it.name
        }
    }

    override fun getItemCount(): Int {
        // The count stays at one however many devices the list holds.
        return 1
    }


}
