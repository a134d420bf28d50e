/*
 * Object form of scanA that takes one Window. invoke calls scanA and returns Unit, while name and
 * signature let reflection identify the target.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal object ScanA450 : FunctionReference(1), Function1<Window, Any?> {
    override fun invoke(p1: Window) {
        p1.scanA()
    }

    override val name: String get() {
        return "scanA"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinPackage(Class.forName("org.quavatix.i18n.japanese.ipadic.DeinflectorsKt"), "core")
    }

    /**
     * JVM descriptor with one Window parameter and a void return, matching the Unit that invoke
     * yields.
     */
    override fun getSignature(): String {
        return "scanA(Lorg/quavatix/i18n/japanese/ipadic/Window;)V"
    }

}
