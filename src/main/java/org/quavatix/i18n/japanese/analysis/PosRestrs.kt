/*
 * Keeps three byte buffers and wraps each one on demand. Every read of poser, rebRestr or
 * senseRestr builds a new Poser, RebRestr or SenseRestr around the stored buffer, so no wrapper
 * instance is shared between reads.
 */
package org.quavatix.i18n.japanese.analysis

import java.nio.ByteBuffer

import org.quavatix.i18n.japanese.jmdict.Poser
import org.quavatix.i18n.japanese.jmdict.RebRestr
import org.quavatix.i18n.japanese.jmdict.SenseRestr

class PosRestrs(val posByteBuffer :ByteBuffer,
    private val rebRestrBytebuffer: ByteBuffer,
    private val senseRestrBytebuffer: ByteBuffer) {
    val poser : Poser
        get() {
            return Poser(posByteBuffer)
        }

    val rebRestr :RebRestr
        get() {
            return RebRestr(rebRestrBytebuffer)
        }

    val senseRestr :SenseRestr
        get() {
            return SenseRestr(senseRestrBytebuffer)
        }

}
