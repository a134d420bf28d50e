/*
 * Navigation key with a text resource id, a literal text and a title resource id, written to the
 * Parcel in that order.
 */
package org.quavatix.dictionary.navigation

import android.os.Parcel
import android.os.Parcelable

class KeyDocumentation(val textId: Int = 0, val text: String = "", val titleId: Int = 0) : Parcelable {
  override fun describeContents() = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(textId)
    parcel.writeString(text)
    parcel.writeInt(titleId)
  }

  companion object {

    @JvmField
    val CREATOR = object : Parcelable.Creator<KeyDocumentation> {
      // Reads must follow the write order int, string, int. The !! throws if the string read back
      // is null.
      override fun createFromParcel(parcel: Parcel) = KeyDocumentation(parcel.readInt(), parcel.readString()!!, parcel.readInt())
      override fun newArray(size: Int): Array<KeyDocumentation?> = arrayOfNulls(size)
    }
  }
}
