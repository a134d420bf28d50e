/*
 * Exposes Window.copNara as a singleton Function1, so it can be stored or passed as a value while
 * reflection reports copNara's name, owner and signature.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal object CopNara : FunctionReference(1), Function1<Window, Any?> {
    override fun invoke(p1: Window) {
        p1.copNara()
    }

    override val name: String
        get() = "copNara"

    /**
     * The owner is the DeinflectorsKt package facade in module core.
     */
    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinPackage(Class.forName("org.quavatix.i18n.japanese.ipadic.DeinflectorsKt"), "core")

    override fun getSignature(): String = "copNara(Lorg/quavatix/i18n/japanese/ipadic/Window;)V"
}
