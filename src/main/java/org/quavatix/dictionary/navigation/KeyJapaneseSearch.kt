/*
 * Navigation key for the search screen, carrying the starting query, which defaults to empty, as
 * its one parcelled string.
 */
package org.quavatix.dictionary.navigation

import android.os.Parcel
import android.os.Parcelable

@SuppressWarnings(value = ["EqualsOrHashCode", "unused"])
class KeyJapaneseSearch(val initialQuery: String = "") : Parcelable {
  override fun describeContents() = 0

  /**
   * Identity equality: two keys holding the same query are still different keys.
   */
  override fun equals(other: Any?): Boolean = this === other

  override fun hashCode(): Int = super.hashCode()

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(initialQuery)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<KeyJapaneseSearch> {
      // The !! throws if the string read back is null.
      override fun createFromParcel(source: Parcel): KeyJapaneseSearch = KeyJapaneseSearch(source.readString()!!)
      override fun newArray(size: Int): Array<KeyJapaneseSearch?> = arrayOfNulls(size)
    }
  }
}
