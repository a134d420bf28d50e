/*
 * A download error that wraps an optional cause together with its message.
 */
package org.quavatix.setup

class DownloadFailureException(message: String, cause: Throwable?) : Exception(message, cause)
