package org.quavatix.i18n.japanese.ipadic

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Arity 1 given to FunctionReference must match Function1; name, owner and signature must all
 * describe scanE, which invoke calls.
 */
internal object ScanE : FunctionReference(1), Function1<Window, Any?> {
    override fun invoke(p1: Window) {
        p1.scanE()
    }

    override val name: String
        get() = "scanE"

    // the file facade class cannot be named from Kotlin source, so it is looked up by name
    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinPackage(Class.forName("org.quavatix.i18n.japanese.ipadic.DeinflectorsKt"), "core")

    override fun getSignature(): String = "scanE(Lorg/quavatix/i18n/japanese/ipadic/Window;)V"
}
