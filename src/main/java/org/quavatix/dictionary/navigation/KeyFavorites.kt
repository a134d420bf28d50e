/*
 * Stateless navigation key for the favorites screen. Nothing is written to the Parcel, and
 * createFromParcel hands back the one existing object.
 */
package org.quavatix.dictionary.navigation

import android.os.Parcel
import android.os.Parcelable

import org.quavatix.android.Parcelable0

@SuppressWarnings("UnsafeParcelApi")
object KeyFavorites : Parcelable0 {
  override fun writeToParcel(dest: Parcel, flags: Int) {}

  @JvmField
  @SuppressWarnings("unused")
  val CREATOR = object : Parcelable.Creator<KeyFavorites> {
    override fun createFromParcel(source: Parcel): KeyFavorites = KeyFavorites
    override fun newArray(size: Int): Array<KeyFavorites?> = arrayOfNulls(size)
  }
}
