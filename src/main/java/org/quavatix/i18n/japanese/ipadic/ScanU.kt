/*
 * Singleton function object that applies scanU to the Window it is given and reports scanU's name,
 * owner and signature for reflection.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal object ScanU : FunctionReference(1), Function1<Window, Any?> {
    override fun invoke(p1: Window) {
        p1.scanU()
    }

    /**
     * Reflection reports this name, not the object name ScanU.
     */
    override val name: String
        get() = "scanU"

    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinPackage(Class.forName("org.quavatix.i18n.japanese.ipadic.DeinflectorsKt"), "core")

    override fun getSignature(): String = "scanU(Lorg/quavatix/i18n/japanese/ipadic/Window;)V"
}
