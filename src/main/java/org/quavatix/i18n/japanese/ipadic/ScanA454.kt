/*
 * Adapts scanA to the Function1 interface, so any caller holding this object can run scanA on a
 * Window by calling invoke.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal object ScanA454 : FunctionReference(1), Function1<Window, Any?> {
    override fun invoke(p1: Window) {
        p1.scanA()
    }

    override val name: String get() {
        return "scanA"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinPackage(Class.forName("org.quavatix.i18n.japanese.ipadic.DeinflectorsKt"), "core")
    }

    /**
     * Together with name, this string identifies the exact overload inside the owner.
     */
    override fun getSignature(): String {
        return "scanA(Lorg/quavatix/i18n/japanese/ipadic/Window;)V"
    }

}
