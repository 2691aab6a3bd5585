/*
 * Shows a device list whose first row is a fixed add entry and whose other rows map onto the
 * sensor list shifted by one. getItemCount adds that extra row, getItemViewType marks position 0
 * as the add type, and getLayoutID picks the layout for each type. onBindViewHolder and the row
 * click listener both subtract one to turn an adapter position into a list index. initData fills a
 * normal row with a name, the connection text and colour, the battery percentage and an icon
 * chosen by deviceType, asking BleManage at bind time whether the address has a live device.
 */
package com.example.hammerhead.adapter

import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.hammerhead.R
import com.example.hammerhead.base.BaseAdapter
import com.example.hammerhead.bean.SensorData
import com.example.hammerhead.databinding.ItemDeviceManagementBinding
import com.pb.device.manage.BleManage

/**
 * onAddClickListener fires from the add row, and onConnectedSensorDevice receives the tapped item
 * with its list index, not its adapter position; the lambda handed to BaseAdapter does nothing.
 */
class DeviceManagementAdapter(
    list: MutableList<SensorData>,
    private val onAddClickListener: () -> Unit,
    private val onConnectedSensorDevice: (SensorData,Int)-> Unit
) : BaseAdapter<ViewDataBinding, SensorData>(list, { _, _, _ -> }) {

    companion object {
        const val VIEW_TYPE_ADD = 0
        const val VIEW_TYPE_NORMAL = 1
    }

    // Only position 0 is the add row, so an empty list still shows one row, of the add type.
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) VIEW_TYPE_ADD else VIEW_TYPE_NORMAL
    }

    // Any type other than the two constants throws, which cannot happen while getItemViewType
    // returns only these two.
    override fun getLayoutID(viewType: Int): Int {
        return when (viewType) {
            VIEW_TYPE_ADD -> R.layout.item_device_add
            VIEW_TYPE_NORMAL -> R.layout.item_device_management
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun initListener(
        holder: ViewHolder,
        viewType: Int
    ) {
        when (viewType) {
            VIEW_TYPE_ADD -> {
                holder.itemView.setOnClickListener {
                    onAddClickListener.invoke()
                }
            }

            VIEW_TYPE_NORMAL -> {
                holder.itemView.setOnClickListener {
                    // The position is read at click time because rows shift as items are inserted
                    // or removed; NO_POSITION means the row is leaving or the layout is pending,
                    // so the tap is dropped.
                    val adapterPosition = holder.adapterPosition
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        // Adapter position 3 becomes list index 2 here, matching the shift in
                        // onBindViewHolder.
                        onConnectedSensorDevice.invoke(list[adapterPosition - 1], adapterPosition-1)
                    }
                }
            }

            else -> {}
        }
    }


    // Replaces the base binding so the add row gets null data and each normal row gets the item
    // one index before its position.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val viewType = this.getItemViewType(position)
        if (viewType == VIEW_TYPE_ADD) {
            holder.initData(null, position, viewType)
        } else {
            val realPosition = position - 1
            // With 2 items getItemCount is 3, and positions 1 and 2 map to indexes 0 and 1; a
            // position past the list is not bound and keeps what it last showed.
            if (realPosition >= 0 && realPosition < list.size) {
                val item = list[realPosition]
                holder.initData(item, position, viewType)
            }
        }
    }

    // The add row has nothing to fill, so all the work here is for normal rows with non-null data.
    override fun initData(
        dataBinding: ViewDataBinding,
        data: SensorData?,
        position: Int,
        itemViewType: Int
    ) {
        when (itemViewType) {
            VIEW_TYPE_ADD -> {
            }

            VIEW_TYPE_NORMAL -> {
                val itemDeviceManagementBinding = dataBinding as ItemDeviceManagementBinding
                data?.let {
                    // Falls back to the Bluetooth device's own name when deviceName is null; if
                    // both are null the text is cleared.
                    itemDeviceManagementBinding.itemDeviceManagementNameTv.text =
                        it.deviceName?: it.device?.name
                    // Connection is looked up from BleManage by address on every bind, so the row
                    // changes only when it is rebound.
                    val isConnect =
                        BleManage.getInstance().getBaseDevice(it.deviceAddress) != null
                    // A row counts as disconnected only when no device is registered for the
                    // address and connectState is not 7; either condition alone gives the
                    // connected text.
                    if (!isConnect && it.connectState != 7) {
                        itemDeviceManagementBinding.itemDeviceManagementStatusTv.text =
                            itemDeviceManagementBinding.root.context.getString(R.string.pop_up_16)
                        itemDeviceManagementBinding.itemDeviceManagementStatusTv.setTextColor(
                            ContextCompat.getColor(itemDeviceManagementBinding.root.context,R.color.light_gray_66))
                        // Battery views are hidden on disconnected rows so a recycled row never
                        // keeps another device's level.
                        itemDeviceManagementBinding.itemDeviceManagementBatteryTv.visibility =
                            View.GONE
                        itemDeviceManagementBinding.itemDeviceManagementBatteryIv.visibility =
                            View.GONE
                    } else {
                        itemDeviceManagementBinding.itemDeviceManagementStatusTv.text =
                            itemDeviceManagementBinding.root.context.getString(R.string.pop_up_15)
                        itemDeviceManagementBinding.itemDeviceManagementStatusTv.setTextColor(
                            ContextCompat.getColor(itemDeviceManagementBinding.root.context,R.color.white))

                        // A level of 0 or below hides both battery views instead of showing 0%;
                        // for example, batteryLevel 85 shows "85%".
                        if (it.batteryLevel > 0) {
                            itemDeviceManagementBinding.itemDeviceManagementBatteryTv.text =
                                it.batteryLevel.toString() + "%"
                            itemDeviceManagementBinding.itemDeviceManagementBatteryTv.visibility =
                                View.VISIBLE
                            itemDeviceManagementBinding.itemDeviceManagementBatteryIv.visibility =
                                View.VISIBLE
                        } else {
                            itemDeviceManagementBinding.itemDeviceManagementBatteryTv.visibility =
                                View.GONE
                            itemDeviceManagementBinding.itemDeviceManagementBatteryIv.visibility =
                                View.GONE
                        }
                    }

                    // Types 4 to 7 each get their own image; types 1, 2, 3 and 8 and any other
                    // value use the generic accessory icon.
                    when (it.deviceType) {
                        1 -> {
                            Glide.with(itemDeviceManagementBinding.root.context)
                                .load(R.drawable.ic_other_accessories)
                                .into(itemDeviceManagementBinding.itemDeviceManagementIv)
                        }
                        2 -> {
                            Glide.with(itemDeviceManagementBinding.root.context)
                                .load(R.drawable.ic_other_accessories)
                                .into(itemDeviceManagementBinding.itemDeviceManagementIv)
                        }

                        3 -> {
                            Glide.with(itemDeviceManagementBinding.root.context)
                                .load(R.drawable.ic_other_accessories)
                                .into(itemDeviceManagementBinding.itemDeviceManagementIv)
                        }

                        4 -> {
                            Glide.with(itemDeviceManagementBinding.root.context)
                                .load(R.mipmap.ic_bluetooth_button)
                                .into(itemDeviceManagementBinding.itemDeviceManagementIv)
                        }

                        5 -> {
                            Glide.with(itemDeviceManagementBinding.root.context)
                            .load(R.mipmap.ic_garmin_radar_device_two)
                            .into(itemDeviceManagementBinding.itemDeviceManagementIv)
                        }


                        6 -> {
                            Glide.with(itemDeviceManagementBinding.root.context)
                                .load(R.mipmap.ic_riding_alarm)
                                .into(itemDeviceManagementBinding.itemDeviceManagementIv)
                        }

                        7 -> {
                            Glide.with(itemDeviceManagementBinding.root.context)
                                .load(R.drawable.ic_mobile_phone)
                                .into(itemDeviceManagementBinding.itemDeviceManagementIv)
                        }

                        8 -> {
                            Glide.with(itemDeviceManagementBinding.root.context)
                                .load(R.drawable.ic_other_accessories)
                                .into(itemDeviceManagementBinding.itemDeviceManagementIv)
                        }

                        else -> {
                            Glide.with(itemDeviceManagementBinding.root.context)
                                .load(R.drawable.ic_other_accessories)
                                .into(itemDeviceManagementBinding.itemDeviceManagementIv)
                        }
                    }
                }
            }
        }

    }

    override fun getItemCount(): Int {
        return list.size + 1  // 列表大小加上一个固定的添加按钮
    }

    // 获取实际数据项
    fun getRealSensorData(position: Int): SensorData?{
        // Takes a list index, not an adapter position, and returns null outside 0 until list.size,
        // so a caller holding an adapter position subtracts one first.
        return if (position >= 0 && position < list.size) list[position] else null
    }
}
