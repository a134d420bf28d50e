/*
 * Navigation key for a word document, identified by docId and parcelled as that int.
 */
package org.quavatix.dictionary.navigation

import android.os.Parcel
import android.os.Parcelable

@SuppressWarnings(value = ["EqualsOrHashCode", "unused"])
class KeyJapaneseWord(val docId: Int) : Parcelable {
  override fun describeContents() = 0

  /**
   * Equal only to itself, whatever the docId. hashCode stays the identity hash, consistent with
   * that.
   */
  override fun equals(other: Any?): Boolean = this === other

  override fun hashCode(): Int = super.hashCode()

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(docId)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<KeyJapaneseWord> {
      override fun createFromParcel(source: Parcel): KeyJapaneseWord = KeyJapaneseWord(source.readInt())
      override fun newArray(size: Int): Array<KeyJapaneseWord?> = arrayOfNulls(size)
    }
  }
}
