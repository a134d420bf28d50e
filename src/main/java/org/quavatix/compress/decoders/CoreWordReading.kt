/*
 * Holds one reading with its kanji form, their ordinals and priority.
 */
package org.quavatix.compress.decoders

data class CoreWordReading(
    private val rebOrd: Int, private val kebOrd: Int, val reb: String, val keb: String, val pri: Int
)
