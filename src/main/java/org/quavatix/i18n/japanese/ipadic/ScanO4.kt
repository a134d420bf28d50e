/*
 * Wraps Window.scanO in a singleton one-argument function object so it can be used as a value;
 * reflection sees the scanO top-level function.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal object ScanO4 : FunctionReference(1), Function1<Window, Any?> {
    override fun invoke(p1: Window) {
        // invoke returns Unit, which satisfies the Any? result of Function1.
        p1.scanO()
    }

    override val name: String
        get() = "scanO"

    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinPackage(Class.forName("org.quavatix.i18n.japanese.ipadic.DeinflectorsKt"), "core")

    override fun getSignature(): String = "scanO(Lorg/quavatix/i18n/japanese/ipadic/Window;)V"
}
