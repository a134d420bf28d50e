/*
 * Singleton function object that forwards its Window to scanE; its name, owner and signature
 * describe scanE as a top-level function of the DeinflectorsKt facade.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal object ScanE2 : FunctionReference(1), Function1<Window, Any?> {
    override fun invoke(p1: Window) {
        p1.scanE()
    }

    override val name: String
        get() = "scanE"

    /**
     * Resolved on each call; Class.forName fails if DeinflectorsKt is missing.
     */
    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinPackage(Class.forName("org.quavatix.i18n.japanese.ipadic.DeinflectorsKt"), "core")

    override fun getSignature(): String = "scanE(Lorg/quavatix/i18n/japanese/ipadic/Window;)V"
}
