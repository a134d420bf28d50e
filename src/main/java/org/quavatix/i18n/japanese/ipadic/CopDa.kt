/*
 * Wraps the top-level copDa extension on Window as a singleton one-argument function object whose
 * reflective name, owner and signature describe that function.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal object CopDa : FunctionReference(1), Function1<Window, Any?> {
    override fun invoke(p1: Window) {
        p1.copDa()
    }

    override val name: String
        get() = "copDa"

    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinPackage(Class.forName("org.quavatix.i18n.japanese.ipadic.DeinflectorsKt"), "core")

    /**
     * JVM descriptor with one Window argument and a void return.
     */
    override fun getSignature(): String = "copDa(Lorg/quavatix/i18n/japanese/ipadic/Window;)V"
}
