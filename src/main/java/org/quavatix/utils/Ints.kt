/*
 * toHex formats with %X padded with spaces, not zeros, to nDigits, so 255.toHex(4) gives "  FF".
 * bench() starts a list of (time, message) pairs with a baseline, and now() appends marks to it.
 */
package org.quavatix.utils

import org.quavatix.L

private var threadTimer = {
  System.currentTimeMillis()
}

fun Int.toHex(nDigits: Int = 8): String {

  return "%${nDigits}X".format(this)
}

fun bench(): MutableList<Pair<Long, String>> = mutableListOf(Pair(threadTimer(), ""))

fun MutableList<Pair<Long, String>>.now(message: String): List<Pair<Long, String>> {
  this.add(Pair(threadTimer(), message))
  return this
}

fun List<Pair<Long, String>>.bench(summary: String) {
  // For entries at 100, 130 "load" and 180 "parse", this logs "summary (80)" followed by "load:
  // 30" and "parse: 50".
  L.info(
      this
          .mapIndexed { i, module -> if(i == 0) "" else "${module.second}: ${module.first - this[i - 1].first}" }
          .filter { it != "" }
          .joinToString(separator = "\n", prefix = summary + " (${this[this.size - 1].first - this[0].first})\n")
  )
}
