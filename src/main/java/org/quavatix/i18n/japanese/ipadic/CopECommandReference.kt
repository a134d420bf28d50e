/*
 * Lets copE命令 be passed as a Function1 taking a Window, with its reflection metadata declared
 * below.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * The 1 given to FunctionReference is the arity, which is the single Window argument.
 */
private object CopECommandReference : FunctionReference(1), Function1<Window, Any?> {
    override val name: String get() = "copE命令"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinPackage(Class.forName("org.quavatix.i18n.japanese.ipadic.DeinflectorsKt"), "core")

    override fun getSignature(): String = "copE命令(Lorg/quavatix/i18n/japanese/ipadic/Window;)V"

    override fun invoke(p1: Window) = p1.copE命令()
}
