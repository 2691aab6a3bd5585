/*
 * Room entity for a right-list item that can also be passed between Android components as a
 * Parcelable. Each item holds display text, a unit, a price, two image ids, two check flags, a
 * checkIndex position, a category and a sport mode. writeToParcel and Creator.createFromParcel
 * must handle the fields in the same order, because a Parcel carries values without names. equals
 * and hashCode cover all twelve properties.
 */
package com.example.hammerhead.bean.room.focus

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "FocusRightItem")
data class FocusRightItem(
    val name: String,
    val content: String? = null,
    var unit: String? = null,
    val img: Int=0,
    var price:String?="--",
    val imgTwo: Int = 0,
    var isChecked : Boolean=false,
    var isCheckedTwo : Boolean=false,
    var checkIndex :Int=-1,
    var category: String? = null,
    var sportMode: String = "cycling",
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
) : Parcelable {

    override fun toString(): String {
        return "FocusRightItem(name='$name', content=$content, unit=$unit, img=$img, price=$price, imgTwo=$imgTwo, isChecked=$isChecked, isCheckedTwo=$isCheckedTwo, checkIndex=$checkIndex, category=$category, sportMode=$sportMode, id=$id)"
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FocusRightItem) return false

        if (name != other.name) return false
        if (content != other.content) return false
        if (unit != other.unit) return false
        if (img != other.img) return false
        if (price != other.price) return false
        if (imgTwo != other.imgTwo) return false
        if (isChecked != other.isChecked) return false
        if (isCheckedTwo != other.isCheckedTwo) return false
        if (checkIndex != other.checkIndex) return false
        if (category != other.category) return false
        if (sportMode != other.sportMode) return false
        if (id != other.id) return false

        return true
    }

    /**
     * Int fields are added directly because an Int is its own hash, and nullable fields contribute
     * 0 when null.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + (content?.hashCode() ?: 0)
        result = 31 * result + (unit?.hashCode() ?: 0)
        result = 31 * result + img
        result = 31 * result + (price?.hashCode() ?: 0)
        result = 31 * result + imgTwo
        result = 31 * result + isChecked.hashCode()
        result = 31 * result + isCheckedTwo.hashCode()
        result = 31 * result + checkIndex.hashCode()
        result = 31 * result + (category?.hashCode() ?: 0)
        result = 31 * result + sportMode.hashCode()
        result = 31 * result + id
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(content)
        parcel.writeString(unit)
        parcel.writeInt(img)
        parcel.writeString(price)
        parcel.writeInt(imgTwo)
        // Booleans are written as 1 or 0 and read back by comparing with 0.
        parcel.writeInt(if (isChecked) 1 else 0)
        parcel.writeInt(if (isCheckedTwo) 1 else 0)
        parcel.writeInt(checkIndex)
        parcel.writeString(category)
        parcel.writeString(sportMode)
        parcel.writeInt(id)
    }

    class Creator : Parcelable.Creator<FocusRightItem> {
        override fun createFromParcel(parcel: Parcel): FocusRightItem {
            // Arguments follow the constructor order, which matches the write order above. name
            // and sportMode have non-null types, so they are never written as null, and the !!
            // reads depend on that.
            return FocusRightItem(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt(),
            )
        }

        /**
         * Returns an array of the given size with null slots, for Parcel to fill when it reads
         * arrays of items.
         */
        override fun newArray(size: Int): Array<FocusRightItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FocusRightItem> = Creator()
    }
}
