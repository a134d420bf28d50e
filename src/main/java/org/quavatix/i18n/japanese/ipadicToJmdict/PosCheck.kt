/*
 * Pairs a compound check with a sense check; intArray defaults to empty and leftId to zero.
 */
package org.quavatix.i18n.japanese.ipadicToJmdict

import java.nio.ByteBuffer

import org.quavatix.i18n.japanese.analysis.Compoundable

class PosCheck(
        val compoundCheck: (Compoundable) -> Boolean,
        val senseCheck: (Int, ByteBuffer, Int) -> Boolean,
        val intArray: IntArray = IntArray(0),
        val leftId: Int = 0
)
