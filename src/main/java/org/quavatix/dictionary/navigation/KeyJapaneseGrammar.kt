/*
 * Navigation key for a grammar document, parcelled as its docId alone.
 */
package org.quavatix.dictionary.navigation

import android.os.Parcel
import android.os.Parcelable

@SuppressWarnings(value = ["EqualsOrHashCode", "unused"])
class KeyJapaneseGrammar(val docId: Int) : Parcelable {
  override fun describeContents() = 0

  /**
   * Equality is identity, so two keys with the same docId are unequal. hashCode uses the identity
   * hash to match.
   */
  override fun equals(other: Any?): Boolean = this === other

  override fun hashCode(): Int = super.hashCode()

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(docId)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<KeyJapaneseGrammar> {
      override fun createFromParcel(source: Parcel): KeyJapaneseGrammar = KeyJapaneseGrammar(source.readInt())
      override fun newArray(size: Int): Array<KeyJapaneseGrammar?> = arrayOfNulls(size)
    }
  }
}
