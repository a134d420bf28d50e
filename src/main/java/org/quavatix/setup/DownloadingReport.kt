/*
 * Holds a progress snapshot against its totals, plus a callback that aborts.
 */
package org.quavatix.setup

data class DownloadingReport(val totalFiles: Int, val totalBytes: Int, val files: Int, val bytes: Int,
                             val abortCallBack: () -> Unit)
