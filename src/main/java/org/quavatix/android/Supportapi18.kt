/*
 * Block size and available block count of a StatFs as Long, using the long getters from API 18 and
 * widening the int values below it.
 */
package org.quavatix.android

import android.annotation.SuppressLint
import android.os.Build
import android.os.StatFs

@SuppressLint("NewApi")
fun StatFs.supportBlockSizeLong(): Long =
        if (Build.VERSION.SDK_INT >= 18) blockSizeLong else blockSize.toLong()

@SuppressLint("NewApi")
fun StatFs.supportAvailableBlocksLong(): Long =
        if (Build.VERSION.SDK_INT >= 18) availableBlocksLong else availableBlocks.toLong()
