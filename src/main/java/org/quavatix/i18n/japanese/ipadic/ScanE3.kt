/*
 * Exposes Window.scanE as a reusable singleton Function1 whose reflective metadata matches
 * ScanE2's, so both objects describe the same scanE function.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal object ScanE3 : FunctionReference(1), Function1<Window, Any?> {
    override fun invoke(p1: Window) {
        p1.scanE()
    }

    override val name: String
        get() = "scanE"

    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinPackage(Class.forName("org.quavatix.i18n.japanese.ipadic.DeinflectorsKt"), "core")

    /**
     * Descriptor: takes one Window and returns void, consistent with invoke returning Unit.
     */
    override fun getSignature(): String = "scanE(Lorg/quavatix/i18n/japanese/ipadic/Window;)V"
}
