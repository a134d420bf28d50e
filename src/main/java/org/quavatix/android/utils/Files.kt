/*
 * Reports free space on the file system holding a file, in bytes or whole megabytes, and gives
 * zero when the guarded query returns null.
 */
package org.quavatix.android.utils

import android.os.StatFs
import java.io.File
import org.quavatix.android.supportAvailableBlocksLong
import org.quavatix.android.supportBlockSizeLong
import org.quavatix.throwables.safeAll

/**
 * Shifting right by 20 divides by 1,048,576, so 5,242,880 bytes gives 5.
 */
fun File.megabytesAvailable() = (bytesAvailable() ushr 20).toInt()

fun File.bytesAvailable(): Long {
	return safeAll ("bytesAvailable $path"){
		val stats = StatFs(path)
		stats.supportAvailableBlocksLong() * stats.supportBlockSizeLong()
	}?:0L
}
