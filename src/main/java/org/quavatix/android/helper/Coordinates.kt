/*
 * Pairs a Markable with its ord, offset and limit, plus mutable s, l, t, b and linestart values
 * that default to -1 until assigned, and a oneLine flag that defaults to true.
 */
package org.quavatix.android.helper

import org.quavatix.queries.Markable

class Coordinates(
        val markable: Markable,
        val ord: Int,
        val offset: Int,
        val limit: Int,
        var s: Float = -1F,
        var l: Float = -1F,
        var t: Int = -1,
        var b: Int = -1,
        var linestart: Float = -1F,
        var oneLine: Boolean = true
)
