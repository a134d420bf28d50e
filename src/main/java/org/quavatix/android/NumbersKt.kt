/*
 * Picks a string resource by size: under 2, under 1024 bytes, under 1 MiB as kilobytes (1536 →
 * 1.5), otherwise megabytes.
 */
package org.quavatix.android

import android.content.Context
import org.quavatix.japanese.dictionary.R

fun Context.toHumanDataSize(sizeInByte : Int) : String {
	return when {
		sizeInByte < 2 -> getString(R.string.zeroOnebyte, sizeInByte )
		sizeInByte < 1024 -> getString(R.string.xbytes, sizeInByte)
		sizeInByte < 1024 * 1024 -> getString(R.string.xkbytes, sizeInByte.toFloat() / (1 shl 10))
		else -> getString(R.string.xmbytes, sizeInByte.toFloat() / (1 shl 20))
	}
}
