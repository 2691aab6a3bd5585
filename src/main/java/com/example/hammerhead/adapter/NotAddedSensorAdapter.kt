/*
 * Lists discovered sensors that are not yet added, one row per list entry, each with a name and an
 * action button. initData labels the button from connectState. A tap on the button, not the whole
 * row, passes the item and its adapter position to onConnectedSensorDevice; with no header row
 * that position equals the list index.
 */
package com.example.hammerhead.adapter

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.example.hammerhead.R
import com.example.hammerhead.base.BaseAdapter
import com.example.hammerhead.bean.SensorData
import com.example.hammerhead.databinding.ItemNotAddedSensorBinding

class NotAddedSensorAdapter(
    list: MutableList<SensorData>,
    private val onConnectedSensorDevice: (SensorData,Int)-> Unit
): BaseAdapter<ViewDataBinding, SensorData>(list, { _, _, _ -> }) {

    override fun getLayoutID(viewType: Int): Int {
        return R.layout.item_not_added_sensor
    }

    override fun initListener(holder: ViewHolder, viewType: Int) {
        val itemNotAddedSensorBinding =  holder.dataBinding as ItemNotAddedSensorBinding

        itemNotAddedSensorBinding.itemNotAddedSensorTv.setOnClickListener {
            // The position is read at tap time so a moved row reports its current index; taps on a
            // row that is being removed are ignored.
            val adapterPosition = holder.adapterPosition
            if (adapterPosition != RecyclerView.NO_POSITION) {
                onConnectedSensorDevice.invoke(list[adapterPosition],adapterPosition)
            }
        }
    }

    override fun initData(
        dataBinding: ViewDataBinding,
        data: SensorData?,
        position: Int,
        itemViewType: Int
    ) {
        val itemNotAddedSensorBinding = dataBinding as ItemNotAddedSensorBinding
        data?.let {
            // Only the Bluetooth device name is used, and a null device or name clears the text.
            itemNotAddedSensorBinding.itemNotAddedSensorNameTv.text = it.device?.name

            // States 1 through 5 share one label and every other value, including 0, gets the
            // other; for example, state 3 shows pop_up_32 and state 6 shows pop_up_34.
            if(it.connectState==1||it.connectState==2||it.connectState==3||it.connectState==4||it.connectState==5){
                itemNotAddedSensorBinding.itemNotAddedSensorTv.text= itemNotAddedSensorBinding.root.context.getString(R.string.pop_up_32)
            }else{
                itemNotAddedSensorBinding.itemNotAddedSensorTv.text= itemNotAddedSensorBinding.root.context.getString(R.string.pop_up_34)
            }
        }
    }

}
