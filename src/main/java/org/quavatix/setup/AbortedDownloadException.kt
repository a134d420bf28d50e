/*
 * One shared exception instance with a fixed message, for aborted downloads.
 */
package org.quavatix.setup

object AbortedDownloadException: Exception("aborted download !")
