/*
 * Second singleton wrapper over Window.scanO; it behaves and reflects exactly as ScanO does, since
 * its invoke, name, owner and signature are identical.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Arity 1 corresponds to the Window passed as p1.
 */
internal object ScanO2 : FunctionReference(1), Function1<Window, Any?> {
    override fun invoke(p1: Window) {
        p1.scanO()
    }

    override val name: String
        get() = "scanO"

    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinPackage(Class.forName("org.quavatix.i18n.japanese.ipadic.DeinflectorsKt"), "core")

    override fun getSignature(): String = "scanO(Lorg/quavatix/i18n/japanese/ipadic/Window;)V"
}
