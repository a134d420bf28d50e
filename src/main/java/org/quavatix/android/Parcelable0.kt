/*
 * Parcelable whose describeContents returns 0 by default for implementers.
 */
package org.quavatix.android

import android.os.Parcelable

interface Parcelable0 : Parcelable {
	override fun describeContents() : Int = 0
}
