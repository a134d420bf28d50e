/*
 * Wraps Window.scanA as a singleton one-argument function object; calling it runs scanA on the
 * given Window, and reflection reports scanA in DeinflectorsKt.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal object ScanA4 : FunctionReference(1), Function1<Window, Any?> {
    override fun invoke(p1: Window) {
        p1.scanA()
    }

    override val name: String
        get() = "scanA"

    /**
     * "core" is the module name given to the package container.
     */
    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinPackage(Class.forName("org.quavatix.i18n.japanese.ipadic.DeinflectorsKt"), "core")

    override fun getSignature(): String = "scanA(Lorg/quavatix/i18n/japanese/ipadic/Window;)V"
}
