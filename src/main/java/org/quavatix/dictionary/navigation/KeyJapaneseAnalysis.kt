/*
 * Navigation key holding the text to analyse, parcelled as that single string.
 */
package org.quavatix.dictionary.navigation

import android.os.Parcel
import android.os.Parcelable

class KeyJapaneseAnalysis(val text: String) : Parcelable {
  override fun describeContents() = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(text)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<KeyJapaneseAnalysis> {
      // writeToParcel writes a non-null text. The !! throws only if the parcel yields null here.
      override fun createFromParcel(source: Parcel): KeyJapaneseAnalysis = KeyJapaneseAnalysis(source.readString()!!)
      override fun newArray(size: Int): Array<KeyJapaneseAnalysis?> = arrayOfNulls(size)
    }
  }
}
