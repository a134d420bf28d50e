package org.quavatix.i18n.japanese.ipadic

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Arity 1 matches Function1; invoke passes the Window straight to scanA.
 */
private object ScanAFunction231 : FunctionReference(1), Function1<Window, Any?> {
    override fun invoke(window: Window): Unit = window.scanA()
    override val name: String
        get() = "scanA"
    // The file facade class is not visible from Kotlin, so it is looked up by name
    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinPackage(Class.forName("org.quavatix.i18n.japanese.ipadic.DeinflectorsKt"), "core")
    /**
     * Must equal scanA's JVM descriptor; renaming scanA requires updating name and this string.
     */
    override fun getSignature(): String =
        "scanA(Lorg/quavatix/i18n/japanese/ipadic/Window;)V"
}
