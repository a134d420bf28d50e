/*
 * Predicate that accepts every string, the empty one included.
 */
package org.quavatix.dictionary.flow

internal val TrueStringPredicate = { _ : String -> true }
