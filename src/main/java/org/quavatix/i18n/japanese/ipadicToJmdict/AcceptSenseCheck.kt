/*
 * A sense check that returns true for any index, buffer and offset.
 */
package org.quavatix.i18n.japanese.ipadicToJmdict

import java.nio.ByteBuffer

internal object AcceptSenseCheck : (Int, ByteBuffer, Int) -> Boolean {
	override fun invoke(index: Int, byteBuffer: ByteBuffer, offset: Int): Boolean = true
}
