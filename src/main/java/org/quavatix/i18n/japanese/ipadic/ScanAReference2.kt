/*
 * Second function object for scanA over Window; its invoke and reflection metadata match
 * ScanAReference.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private object ScanAReference2 : FunctionReference(1), Function1<Window, Any?>{
    override val name: String get() = "scanA"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinPackage(Class.forName("org.quavatix.i18n.japanese.ipadic.DeinflectorsKt"), "core")

    override fun getSignature(): String = "scanA(Lorg/quavatix/i18n/japanese/ipadic/Window;)V"

    /**
     * invoke returns scanA's result typed as Any?, matching the Function1<Window, Any?> contract.
     */
    override fun invoke(p1: Window) = p1.scanA()
}
