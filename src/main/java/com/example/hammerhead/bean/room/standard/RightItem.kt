/*
 * Room entity for `right_item` rows. It is made `Parcelable` by hand, so it can travel in a
 * `Bundle` or `Intent`. `writeToParcel` and `CREATOR.createFromParcel` must handle the fields in
 * the same order, matching the constructor's parameter order.
 */
package com.example.hammerhead.bean.room.standard

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "right_item")
data class RightItem(
    val name: String,
    val content: String? = null,
    var unit: String? = null,
    val img: Int = 0,
    var price: String? = "--",
    val imgTwo: Int = 0,
    var isChecked: Boolean = false,
    var checkIndex: Int = -1,
    var category: String? = null,
    var sportMode: String = "cycling", // 运动模式
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0
) : Parcelable {

    override fun toString(): String {
        return "RightItem(name='$name', content=$content, unit=$unit, img=$img, price=$price, imgTwo=$imgTwo, " +
            "isChecked=$isChecked, checkIndex=$checkIndex, category=$category, sportMode=$sportMode, id=$id)"
    }

    /**
     * Adding or reordering a field means changing this method, `createFromParcel` and the
     * constructor together, or values shift into the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(content)
        parcel.writeString(unit)
        parcel.writeInt(img)
        parcel.writeString(price)
        parcel.writeInt(imgTwo)
        // Parcels carry the Boolean as an int (1/0), and the reader turns any non-zero value back
        // into true.
        parcel.writeInt(if (isChecked) 1 else 0)
        parcel.writeInt(checkIndex)
        parcel.writeString(category)
        parcel.writeString(sportMode)
        parcel.writeInt(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator through a static field named `CREATOR`, so this companion keeps
     * that name.
     */
    companion object CREATOR : Parcelable.Creator<RightItem> {
        override fun createFromParcel(parcel: Parcel): RightItem {
            // The `!!` on `name` and `sportMode` holds for parcels from `writeToParcel`, since
            // both fields are non-null. A parcel with null there throws NullPointerException.
            return RightItem(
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

        override fun newArray(size: Int): Array<RightItem?> {
            return arrayOfNulls(size)
        }
    }
}
