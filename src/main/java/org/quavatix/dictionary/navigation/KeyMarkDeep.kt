/*
 * Navigation key holding a url string, parcelled as that one string.
 */
package org.quavatix.dictionary.navigation

import android.os.Parcel
import android.os.Parcelable

class KeyMarkDeep(val url: String) : Parcelable {
  override fun describeContents() = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(url)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<KeyMarkDeep> {
      // The !! throws if the parcel yields a null string instead of the written url.
      override fun createFromParcel(parcel: Parcel): KeyMarkDeep = KeyMarkDeep(parcel.readString()!!)
      override fun newArray(size: Int): Array<KeyMarkDeep?> = arrayOfNulls(size)
    }
  }
}
