/*
 * Wraps scanE as a callable object taking one Window, with reflection metadata pointing at scanE
 * in DeinflectorsKt.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private object ScanEReference : FunctionReference(1), Function1<Window, Any?> {
    override val name: String get() = "scanE"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinPackage(Class.forName("org.quavatix.i18n.japanese.ipadic.DeinflectorsKt"), "core")

    override fun getSignature(): String = "scanE(Lorg/quavatix/i18n/japanese/ipadic/Window;)V"

    /**
     * Calls scanE with the Window as receiver, and nothing is checked or caught here.
     */
    override fun invoke(p1: Window) = p1.scanE()
}
