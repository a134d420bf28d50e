package org.quavatix.i18n.japanese.ipadicToJmdict

import java.nio.ByteBuffer
import org.quavatix.i18n.japanese.analysis.CompoundRequest
import org.quavatix.i18n.japanese.analysis.Compoundable

/**
 * The senses of the entry docId that the request's compound may take: bit i of the mask stands for
 * sense i, whose part-of-speech set starts at posLimits[i] in setElements. A sense is accepted when
 * the check accepts the compound and the sense.
 */
fun accept(compounds: List<Compoundable>, request: CompoundRequest, docId: Int, setElements: ByteBuffer,
           posLimits: List<Int>, check: PosCheck = PosCheck(AcceptCompoundCheck, AcceptSenseCheck)): MaskCheckArrayLeftId {
    var mask = 0
    if (check.compoundCheck(compounds[request.id])) {
        posLimits.forEachIndexed { index, offset ->
            if (index < Int.SIZE_BITS - 1 && check.senseCheck(index, setElements, offset)) mask = mask or (1 shl index)
        }
    }
    return MaskCheckArrayLeftId(mask, check.intArray, check.leftId)
}
