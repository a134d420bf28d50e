/*
 * Navigation key for a kanji document, parcelled as a single int docId.
 */
package org.quavatix.dictionary.navigation

import android.os.Parcel
import android.os.Parcelable

@SuppressWarnings(value = ["EqualsOrHashCode", "unused"])
class KeyJapaneseKanji(val docId: Int) : Parcelable {

  override fun describeContents() = 0

  /**
   * Only the same instance is equal. hashCode keeps the identity hash, so equal keys hash alike.
   */
  override fun equals(other: Any?): Boolean = this === other

  override fun hashCode(): Int = super.hashCode()

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(docId)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<KeyJapaneseKanji> {
      override fun createFromParcel(source: Parcel): KeyJapaneseKanji = KeyJapaneseKanji(source.readInt())
      override fun newArray(size: Int): Array<KeyJapaneseKanji?> = arrayOfNulls(size)
    }
  }

}
