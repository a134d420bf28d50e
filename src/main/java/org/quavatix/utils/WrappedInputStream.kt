package org.quavatix.utils

import java.io.FilterInputStream
import java.io.InputStream

/**
 * Hands every read and the close on to the stream it wraps.
 */
class WrappedInputStream(stream: InputStream) : FilterInputStream(stream)
