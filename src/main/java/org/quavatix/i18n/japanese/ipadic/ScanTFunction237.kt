package org.quavatix.i18n.japanese.ipadic

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Arity 1 matches Function1; invoke passes the Window straight to scanT.
 */
private object ScanTFunction237 : FunctionReference(1), Function1<Window, Any?> {
    override fun invoke(window: Window): Unit = window.scanT()
    override val name: String
        get() = "scanT"
    // The file facade class is not visible from Kotlin, so it is looked up by name
    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinPackage(Class.forName("org.quavatix.i18n.japanese.ipadic.DeinflectorsKt"), "core")
    /**
     * Must equal scanT's JVM descriptor; renaming scanT requires updating name and this string.
     */
    override fun getSignature(): String =
        "scanT(Lorg/quavatix/i18n/japanese/ipadic/Window;)V"
}
