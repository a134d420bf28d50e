/*
 * Converts the sequence to a String and splits it on one char; adjacent separators give empty
 * entries, so "a,,b" yields three elements.
 */
package org.quavatix.utils

public inline fun CharSequence.splitToArray(c: Char): Array<String> {
  return this.toString().split(c).toTypedArray()
}
