/*
 * Represents one order line that can cross Android component boundaries as a Parcel. Parcels hold
 * unnamed values, so writeToParcel and createFromParcel must keep the same field order; changing
 * one alone shifts every later read.
 */
package com.calmeza.pinesource.bean

import android.os.Parcel
import android.os.Parcelable

data class OrderItem(
    var spuName: String,
    var skuName: String,
    var skuId: String,
    var price: Double,
    var count: Int,
    var type: Int,
    var picUrl: String? = null,
    var rebateDedicationRatio: Double? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(spuName)
        parcel.writeString(skuName)
        parcel.writeString(skuId)
        parcel.writeDouble(price)
        parcel.writeInt(count)
        parcel.writeInt(type)
        parcel.writeString(picUrl)
        // The nullable ratio is preceded by a 0/1 presence flag, so a null ratio writes only 0 and
        // no double.
        if(rebateDedicationRatio==null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeDouble(rebateDedicationRatio!!)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderItem> {
        override fun createFromParcel(parcel: Parcel): OrderItem {
            // Reads mirror the writes in order; a 0 flag restores a null ratio without reading a
            // double.
            return OrderItem(
                parcel.readString()!!,
                parcel.readString()!!,
               parcel.readString()!!,
                parcel.readDouble(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                if(parcel.readInt()==0) null else parcel.readDouble())
        }

        override fun newArray(size: Int): Array<OrderItem?> {
            return arrayOfNulls(size)
        }
    }
}
