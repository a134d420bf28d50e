/*
 * Provides a running fold over an Iterable, returned as a reusable Iterable whose every iterator
 * restarts from the source.
 */
package org.quavatix.throwables

import kotlin.properties.Delegates

/**
 * Lazily yields the running accumulation of the elements, combined with [transform].
 */
fun <T : Any> Iterable<T>.scan(transform: (T, T) -> T): Iterable<T> =
    object : Iterable<T> {
      override fun iterator(): Iterator<T> =
          object : Iterator<T> {
            private val source = this@scan.iterator()
            var last by Delegates.notNull<T>()
            private var first = true
            // The first element is returned as is, and each later one is combined with the
            // previous result, so [1, 2, 3] with + yields 1, 3, 6. The notNull field is only read
            // after that first assignment. An empty source yields nothing.
            override fun next(): T {
              last = if (first) {
                first = false
                source.next()
              } else {
                transform(last, source.next())
              }
              return last
            }

            override fun hasNext(): Boolean = source.hasNext()
          }
    }
