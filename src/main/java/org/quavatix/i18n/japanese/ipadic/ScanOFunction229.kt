package org.quavatix.i18n.japanese.ipadic

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Arity 1 matches Function1; invoke passes the Window straight to scanO.
 */
private object ScanOFunction229 : FunctionReference(1), Function1<Window, Any?> {
    override fun invoke(window: Window): Unit = window.scanO()
    override val name: String
        get() = "scanO"
    // The file facade class is not visible from Kotlin, so it is looked up by name
    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinPackage(Class.forName("org.quavatix.i18n.japanese.ipadic.DeinflectorsKt"), "core")
    /**
     * Must equal scanO's JVM descriptor: one Window argument, V for the Unit return.
     */
    override fun getSignature(): String =
        "scanO(Lorg/quavatix/i18n/japanese/ipadic/Window;)V"
}
