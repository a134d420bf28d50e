/*
 * Stateless navigation key for the about screen. Parcelling writes nothing, and unparcelling
 * returns the single object, so the key stays the same instance.
 */
package org.quavatix.dictionary.navigation

import android.os.Parcel
import android.os.Parcelable

import org.quavatix.android.Parcelable0

@SuppressWarnings("UnsafeParcelApi")
object KeyAbout : Parcelable0 {
  override fun writeToParcel(dest: Parcel, flags: Int) {}

  @JvmField
  @SuppressWarnings("unused")
  val CREATOR = object : Parcelable.Creator<KeyAbout> {
    override fun createFromParcel(source: Parcel): KeyAbout = KeyAbout
    override fun newArray(size: Int): Array<KeyAbout?> = arrayOfNulls(size)
  }
}
