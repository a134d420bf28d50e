/*
 * Wraps scanU as a one-argument function over Window. invoke calls scanU on the argument, and the
 * other overrides describe scanU for reflection.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal object ScanU46 : FunctionReference(1), Function1<Window, Any?> {
    override fun invoke(p1: Window) {
        p1.scanU()
    }

    override val name: String get() {
        return "scanU"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinPackage(Class.forName("org.quavatix.i18n.japanese.ipadic.DeinflectorsKt"), "core")
    }

    /**
     * Name and this descriptor together identify scanU inside the owner resolved above.
     */
    override fun getSignature(): String {
        return "scanU(Lorg/quavatix/i18n/japanese/ipadic/Window;)V"
    }
}
