/*
 * Exposes copDaro as a one-argument function over Window that also reports, through Kotlin
 * reflection, its name, owning package and JVM signature.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private object CopDaroReference : FunctionReference(1), Function1<Window, Any?> {
    override val name: String get() = "copDaro"

    /**
     * Class.forName throws if DeinflectorsKt cannot be loaded.
     */
    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinPackage(Class.forName("org.quavatix.i18n.japanese.ipadic.DeinflectorsKt"), "core")

    override fun getSignature(): String = "copDaro(Lorg/quavatix/i18n/japanese/ipadic/Window;)V"

    override fun invoke(p1: Window) = p1.copDaro()
}
