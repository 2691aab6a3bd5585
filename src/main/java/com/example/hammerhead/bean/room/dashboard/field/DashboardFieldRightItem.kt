/*
 * Room entity for one selectable dashboard field, made Parcelable by hand so it can be passed
 * between Android components. writeToParcel and Creator must read and write the fields in the same
 * order and with the same types. If a field is added to or moved in one of them, the other must
 * change too, or reads will shift onto the wrong values.
 */
package com.example.hammerhead.bean.room.dashboard.field

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The defaults checkIndex = -1 and isChecked = false mean unchecked. An id of 0 lets Room assign
 * the key on insert.
 */
@Entity()
data class DashboardFieldRightItem(
    val name:String,
    val content:String?= null,
    var unit: String? = null,
    val img:Int=0,
    var price:String? ="",
    val imgTwo:Int = 0,
    var isChecked:Boolean =false,
    var checkIndex:Int = -1,
    var category:String ?= null,
    var sportMode: String = "cycling",
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
) :Parcelable{
    override fun toString(): String {
        return "DashboardFieldRightItem(name='$name', content=$content, unit=$unit, img=$img, price=$price, imgTwo=$imgTwo, isChecked=$isChecked, checkIndex=$checkIndex, category=$category, sportMode=$sportMode, id=$id)"
    }

    /**
     * The Boolean is written as an Int: 1 for true, 0 for false.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(content)
        out.writeString(unit)
        out.writeInt(img)
        out.writeString(price)
        out.writeInt(imgTwo)
        out.writeInt(if (isChecked) 1 else 0)
        out.writeInt(checkIndex)
        out.writeString(category)
        out.writeString(sportMode)
        out.writeInt(id)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads values positionally. name and sportMode are forced non-null with !!, so a parcel
     * holding null in either position throws.
     */
    class Creator : Parcelable.Creator<DashboardFieldRightItem> {
        override fun createFromParcel(parcel: Parcel): DashboardFieldRightItem {
            return DashboardFieldRightItem(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        /**
         * The array starts filled with nulls, for the Parcel framework to populate.
         */
        override fun newArray(size: Int): Array<DashboardFieldRightItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DashboardFieldRightItem> = Creator()
    }
}
