/*
 * Fourth function object over Window that calls scanU and reports scanU's name, owner and
 * signature to reflection.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private object ScanUReference4 : FunctionReference(1), Function1<Window, Any?> {
    override val name: String get() = "scanU"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinPackage(Class.forName("org.quavatix.i18n.japanese.ipadic.DeinflectorsKt"), "core")

    /**
     * JVM descriptor listing Window as the only parameter and V for a void return.
     */
    override fun getSignature(): String = "scanU(Lorg/quavatix/i18n/japanese/ipadic/Window;)V"

    override fun invoke(p1: Window) = p1.scanU()
}
