/*
 * Third wrapper forwarding a Window to scanU, with the same reflection metadata as the other scanU
 * references.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private object ScanUReference3 : FunctionReference(1), Function1<Window, Any?> {
    override val name: String get() = "scanU"

    /**
     * Class.forName throws ClassNotFoundException if DeinflectorsKt cannot be loaded when getOwner
     * is called.
     */
    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinPackage(Class.forName("org.quavatix.i18n.japanese.ipadic.DeinflectorsKt"), "core")

    override fun getSignature(): String = "scanU(Lorg/quavatix/i18n/japanese/ipadic/Window;)V"

    override fun invoke(p1: Window) = p1.scanU()
}
