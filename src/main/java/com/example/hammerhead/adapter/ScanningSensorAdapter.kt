/*
 * Shows scanned sensors as rows with a name, a coloured status dot, a status label and, when
 * connected, a battery percentage. Connection is decided at bind time by whether BleManage holds a
 * device for the row's address, not by any state stored in the bean, so a row changes only when it
 * is rebound. Tapping the row's inner container passes the bean and its adapter position to
 * onConnectSensorDevice. With no header row, that position is also the list index.
 */
package com.example.hammerhead.adapter

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.hammerhead.R
import com.example.hammerhead.base.BaseAdapter
import com.example.hammerhead.databinding.ItemSensorDeviceBinding
import com.pb.device.manage.BleManage
import com.alvator.cyclingai.bean.SensorBean

class ScanningSensorAdapter(
    list: MutableList<SensorBean>,
    private val onConnectSensorDevice: (SensorBean, Int) -> Unit
) : BaseAdapter<ViewDataBinding, SensorBean>(list, { _, _, _ -> }) {
    override fun getLayoutID(viewType: Int): Int {
        return R.layout.item_sensor_device;
    }

    override fun initListener(
        holder: ViewHolder,
        viewType: Int
    ) {
        val itemSensorDeviceBinding =
            holder.dataBinding as ItemSensorDeviceBinding

        // Only the inner container gets the click listener; the position is read at tap time and
        // NO_POSITION taps are dropped.
        itemSensorDeviceBinding.itemSensorDeviceLl.setOnClickListener {
            if (holder.adapterPosition != RecyclerView.NO_POSITION) {
                onConnectSensorDevice.invoke(list[holder.adapterPosition], holder.adapterPosition)
            }
        }
    }

    override fun initData(
        dataBinding: ViewDataBinding,
        data: SensorBean?,
        position: Int,
        itemViewType: Int
    ) {
        val itemSensorDeviceBinding = dataBinding as ItemSensorDeviceBinding

        data?.let {
            itemSensorDeviceBinding.itemSensorDeviceNameTv.text = it.deviceName

            val isConnect =
                BleManage.getInstance().getBaseDevice(it.deviceAddress) != null

            // Connected rows get the green dot and the pop_up_15 label, the same string the
            // management list uses for connected devices.
            if(isConnect){
                Glide.with(itemSensorDeviceBinding.itemSensorDeviceStateIv.context)
                    .load(R.drawable.green_circle_2dp)
                    .into(itemSensorDeviceBinding.itemSensorDeviceStateIv)

                itemSensorDeviceBinding.itemSensorDeviceStateTv.text = itemSensorDeviceBinding.root.context.getString(R.string.pop_up_15)
                // Battery text appears only for a level above 0; for example, 60 shows "60%" and 0
                // hides the view, so a recycled row does not carry another sensor's level.
                if (it.batteryLevel>0){
                    itemSensorDeviceBinding.ridingElectricityLevelTv.visibility= View.VISIBLE
                    itemSensorDeviceBinding.ridingElectricityLevelTv.text=it.batteryLevel.toString()+"%"
                }else{
                    itemSensorDeviceBinding.ridingElectricityLevelTv.visibility = View.GONE
                }
            }else{
                // Disconnected rows get the gray dot and the pop_up_16 label, and the battery view
                // is always hidden in this branch.
                Glide.with(itemSensorDeviceBinding.itemSensorDeviceStateIv.context)
                    .load(R.drawable.gray_circle_2dp)
                    .into(itemSensorDeviceBinding.itemSensorDeviceStateIv)
                itemSensorDeviceBinding.itemSensorDeviceStateTv.text = itemSensorDeviceBinding.root.context.getString(R.string.pop_up_16)
                itemSensorDeviceBinding.ridingElectricityLevelTv.visibility = View.GONE
            }
        }
    }

}
