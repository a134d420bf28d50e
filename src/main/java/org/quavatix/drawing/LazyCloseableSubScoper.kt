package org.quavatix.drawing

import java.io.Closeable

/**
 * Component subscoper with lazy initialization and support for closing it.
 * In practice, closing the object is the same as resetting it,
 * so it will be recreated and reopened next time it's used.
 */
class LazyCloseableSubScoper<T : Closeable>(private val factory: () -> T) {
  /**
   * Null means not created yet, or closed by reset.
   */
  private var component: T? = null

  fun get(): T {
    // The factory runs on first use and again after each reset.
    if (null == component) component = factory()

    return component!!
  }

  fun reset() {
    // Calling reset before any get does nothing.
    component?.close()
    component = null
  }
}
