/*
 * Exposes Window.scanU as a singleton Function1 value; calling it runs scanU once on the given
 * Window, and reflection sees the scanU function.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * FunctionReference(1) records an arity of one.
 */
internal object ScanU4 : FunctionReference(1), Function1<Window, Any?> {
    override fun invoke(p1: Window) {
        p1.scanU()
    }

    override val name: String
        get() = "scanU"

    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinPackage(Class.forName("org.quavatix.i18n.japanese.ipadic.DeinflectorsKt"), "core")

    override fun getSignature(): String = "scanU(Lorg/quavatix/i18n/japanese/ipadic/Window;)V"
}
