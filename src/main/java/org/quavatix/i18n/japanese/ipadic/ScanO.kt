/*
 * Singleton Function1 that runs scanO on the Window passed to invoke, with name, owner and
 * signature reporting scanO for reflection.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal object ScanO : FunctionReference(1), Function1<Window, Any?> {
    override fun invoke(p1: Window) {
        p1.scanO()
    }

    override val name: String
        get() = "scanO"

    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinPackage(Class.forName("org.quavatix.i18n.japanese.ipadic.DeinflectorsKt"), "core")

    /**
     * JVM descriptor with one Window parameter and a void return.
     */
    override fun getSignature(): String = "scanO(Lorg/quavatix/i18n/japanese/ipadic/Window;)V"
}
