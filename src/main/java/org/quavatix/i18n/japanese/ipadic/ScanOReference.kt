/*
 * Turns scanO into a one-argument function object on Window, with reflection metadata that locates
 * it in DeinflectorsKt.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private object ScanOReference : FunctionReference(1), Function1<Window, Any?> {
    override val name: String get() = "scanO"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinPackage(Class.forName("org.quavatix.i18n.japanese.ipadic.DeinflectorsKt"), "core")

    /**
     * Descriptor with one Window parameter and a void return, matching the arity of 1 passed
     * above.
     */
    override fun getSignature(): String = "scanO(Lorg/quavatix/i18n/japanese/ipadic/Window;)V"

    override fun invoke(p1: Window) = p1.scanO()
}
