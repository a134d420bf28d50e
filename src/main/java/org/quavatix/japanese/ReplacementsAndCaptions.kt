/*
 * Holds lists of offsets, limits, replacement strings and caption strings together.
 */
package org.quavatix.japanese

class ReplacementsAndCaptions(
        val offsets: List<Int>,
        val limits: List<Int>,
        val replacements: List<String>,
        val captions: List<String>)
