/*
 * Another singleton wrapper over Window.scanA; its name, owner and signature are the same as
 * ScanA's, so reflective inspection sees the same scanA function.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * The arity of 1 matches the single Window parameter.
 */
internal object ScanA2 : FunctionReference(1), Function1<Window, Any?> {
    override fun invoke(p1: Window) {
        p1.scanA()
    }

    override val name: String
        get() = "scanA"

    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinPackage(Class.forName("org.quavatix.i18n.japanese.ipadic.DeinflectorsKt"), "core")

    override fun getSignature(): String = "scanA(Lorg/quavatix/i18n/japanese/ipadic/Window;)V"
}
