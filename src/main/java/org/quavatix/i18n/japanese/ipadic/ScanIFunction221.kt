package org.quavatix.i18n.japanese.ipadic

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Arity 1 matches Function1; change both together if scanI's parameter list changes.
 */
private object ScanIFunction221 : FunctionReference(1), Function1<Window, Any?> {
    override fun invoke(window: Window): Unit = window.scanI()
    override val name: String
        get() = "scanI"
    // The file facade class is not visible from Kotlin, so it is looked up by name
    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinPackage(Class.forName("org.quavatix.i18n.japanese.ipadic.DeinflectorsKt"), "core")
    /**
     * Must equal scanI's JVM descriptor: one Window argument, V for the Unit return.
     */
    override fun getSignature(): String =
        "scanI(Lorg/quavatix/i18n/japanese/ipadic/Window;)V"
}
