/*
 * Third function object delegating to scanE on a Window, with the same reflection metadata as the
 * other scanE references.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Arity 1 matches Function1, since the only argument is the Window receiver.
 */
private object ScanEReference3 : FunctionReference(1), Function1<Window, Any?> {
    override val name: String get() = "scanE"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinPackage(Class.forName("org.quavatix.i18n.japanese.ipadic.DeinflectorsKt"), "core")

    override fun getSignature(): String = "scanE(Lorg/quavatix/i18n/japanese/ipadic/Window;)V"

    override fun invoke(p1: Window) = p1.scanE()
}
