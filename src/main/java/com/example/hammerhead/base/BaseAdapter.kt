/*
 * RecyclerView adapter base that inflates a data-binding layout for each view type and wraps it in
 * a ViewHolder. Item clicks go to the constructor callback with position and view type. Binding
 * passes through the holder to the abstract initData, and appendDataToList and updateData change
 * the list and notify the RecyclerView.
 */
package com.example.hammerhead.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * classDescription: 项目的base适配器，数据绑定写在下方，点击设置在上方
 */
abstract class BaseAdapter<VB : ViewDataBinding, T>(
    var list: MutableList<T>,
    val onHolderItemClickListener: (view: View?, position: Int, type: Int) -> Unit
) : RecyclerView.Adapter<BaseAdapter<VB, T>.ViewHolder>() {

    // 定义布局 ID 的抽象方法
    abstract fun getLayoutID(viewType: Int): Int
    // 数据绑定
    abstract fun initData(dataBinding: VB, data: T?, position: Int, itemViewType: Int)

    // 初始化点击监听器
    abstract fun initListener(holder: ViewHolder, viewType: Int)

    // 创建 ViewHolder，内部包含 DataBinding
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The layout is inflated with attachToRoot false because RecyclerView attaches item views
        // itself.
        val binding = DataBindingUtil.inflate<VB>(
            LayoutInflater.from(parent.context),
            getLayoutID(viewType),
            parent,
            false
        )

        // 确保 binding 编译通过
        val nonNullBinding = binding ?: throw IllegalStateException("Binding is null for layout ID: ${getLayoutID(viewType)}")

        val viewHolder = ViewHolder(nonNullBinding)
        // 设置点击事件监听器
        viewHolder.itemView.setOnClickListener { view ->
            val position = viewHolder.adapterPosition
            // Position is read at click time because holders are reused; viewType is captured once
            // because a holder keeps its view type.
            if (position != RecyclerView.NO_POSITION) {  // 添加空检查，确保不过期的position不被访问
                onHolderItemClickListener(
                    view,
                    position,
                    viewType
                )
            }
        }

        // 初始化监听器
        initListener(viewHolder, viewType)

        return viewHolder
    }

    // 绑定数据到 ViewHolder
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        // Positions at or past list.size get null data, so a subclass reporting extra rows in
        // getItemCount must handle null in initData.
        if (position < list.size) {
            holder.initData(
                list[position],
                position,
                viewType
            )
        } else {
            holder.initData(null, position, viewType)
        }
    }
    // 根据位置获取数据
    open fun getItem(position: Int): T? {
        // Negative or too-large positions return null instead of throwing.
        if (position >= 0 && position < list.size) {
            return list[position]
        }
        return null
    }

    // 返回列表项数量
    override fun getItemCount(): Int {
        return list.size
    }

    // 增加数据到列表
    fun appendDataToList(datas: List<T>) {
        // With 3 items and 2 appended, firstIndex is 3 and lastIndex is 5, so positions 3 and 4
        // are notified one by one.
        val firstIndex = itemCount
        list.addAll(datas)
        val lastIndex = itemCount
        for (i in firstIndex until lastIndex) {
            notifyItemInserted(i)
        }
    }

    // 更新整个列表数据
    fun updateData(newList: List<T>) {
        // The list passed to the constructor is cleared and refilled in place, so outside holders
        // of it see the change.
        list.clear()
        list.addAll(newList)
        notifyDataSetChanged()
    }

    // ViewHolder 类，持有 DataBinding
    inner class ViewHolder(val dataBinding: VB) : RecyclerView.ViewHolder(dataBinding.root) {
        fun initData(data: T?, position: Int, itemViewType: Int) {
            // Delegates to the adapter's abstract initData with this holder's binding.
            this@BaseAdapter.initData(dataBinding, data, position, itemViewType)
        }
    }
}
