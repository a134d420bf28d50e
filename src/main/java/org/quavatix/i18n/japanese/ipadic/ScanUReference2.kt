/*
 * Second Function1 wrapper for scanU on a Window, identical to ScanUReference in metadata and
 * behaviour.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * This singleton is private to this file, so only code here can reach the instance.
 */
private object ScanUReference2 : FunctionReference(1), Function1<Window, Any?> {
    override val name: String get() = "scanU"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinPackage(Class.forName("org.quavatix.i18n.japanese.ipadic.DeinflectorsKt"), "core")

    override fun getSignature(): String = "scanU(Lorg/quavatix/i18n/japanese/ipadic/Window;)V"

    override fun invoke(p1: Window) = p1.scanU()
}
