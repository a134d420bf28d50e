/*
 * Makes scanIT available as a Function1 taking a Window, and supplies the name, owner and
 * signature that reflection reports.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private object ScanITReference : FunctionReference(1), Function1<Window, Any?> {
    override val name: String get() = "scanIT"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinPackage(Class.forName("org.quavatix.i18n.japanese.ipadic.DeinflectorsKt"), "core")

    override fun getSignature(): String = "scanIT(Lorg/quavatix/i18n/japanese/ipadic/Window;)V"

    /**
     * Forwards the Window to scanIT and returns its result as Any?.
     */
    override fun invoke(p1: Window) = p1.scanIT()
}
