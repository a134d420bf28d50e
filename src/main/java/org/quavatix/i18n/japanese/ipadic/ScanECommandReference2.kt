/*
 * Another Function1 over Window for scanE命令, identical in metadata and behaviour to
 * ScanECommandReference.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private object ScanECommandReference2 : FunctionReference(1), Function1<Window, Any?> {
    /**
     * This name, together with the signature below, identifies which declaration reflection
     * reports for this reference.
     */
    override val name: String get() = "scanE命令"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinPackage(Class.forName("org.quavatix.i18n.japanese.ipadic.DeinflectorsKt"), "core")

    override fun getSignature(): String = "scanE命令(Lorg/quavatix/i18n/japanese/ipadic/Window;)V"

    override fun invoke(p1: Window) = p1.scanE命令()
}
