/*
 * Orders elements, which must be Pairs, by comparing their first components' toString values.
 */
package org.quavatix.dictionary

import java.util.Comparator

internal class FirstStringComparator<T> : Comparator<T> {
  override fun compare(o1: T, o2: T): Int {
    return (o1 as Pair<*, *>).first.toString().compareTo((o2 as Pair<*, *>).first.toString())
  }
}
