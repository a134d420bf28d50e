/*
 * Calls scanO on its Window argument and describes itself reflectively as scanO from
 * DeinflectorsKt in module core, like the other ScanO objects.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal object ScanO3 : FunctionReference(1), Function1<Window, Any?> {
    override fun invoke(p1: Window) {
        p1.scanO()
    }

    override val name: String
        get() = "scanO"

    /**
     * Recomputed on every call rather than cached.
     */
    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinPackage(Class.forName("org.quavatix.i18n.japanese.ipadic.DeinflectorsKt"), "core")

    override fun getSignature(): String = "scanO(Lorg/quavatix/i18n/japanese/ipadic/Window;)V"
}
