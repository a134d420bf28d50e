/*
 * Forwards its Window argument to scanU and reports scanU, from the DeinflectorsKt package facade
 * in module core, as its reflective identity.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal object ScanU3 : FunctionReference(1), Function1<Window, Any?> {
    override fun invoke(p1: Window) {
        p1.scanU()
    }

    override val name: String
        get() = "scanU"

    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinPackage(Class.forName("org.quavatix.i18n.japanese.ipadic.DeinflectorsKt"), "core")

    /**
     * Descriptor with one Window argument and a void return, matching invoke.
     */
    override fun getSignature(): String = "scanU(Lorg/quavatix/i18n/japanese/ipadic/Window;)V"
}
