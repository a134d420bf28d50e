/*
 * Binds scanA to a function object whose invoke forwards the Window, plus reflection metadata that
 * locates scanA.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private object ScanAReference : FunctionReference(1), Function1<Window, Any?>{
    override val name: String get() = "scanA"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinPackage(Class.forName("org.quavatix.i18n.japanese.ipadic.DeinflectorsKt"), "core")

    /**
     * JVM descriptor in which Window is the only parameter and V marks a void return.
     */
    override fun getSignature(): String = "scanA(Lorg/quavatix/i18n/japanese/ipadic/Window;)V"

    override fun invoke(p1: Window) = p1.scanA()
}
