/*
 * Orders Features.Feature elements by ascending id; other element types fail the cast.
 */
package org.quavatix.dictionary

import java.util.Comparator

internal class PrecomputedIdComparator1<T> : Comparator<T> {

  override fun compare(pair1: T, pair2: T) = (pair1 as Features.Feature).id.compareTo((pair2 as Features.Feature).id)
}
