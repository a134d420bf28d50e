package org.quavatix.i18n.japanese.ipadic

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Callable wrapper over scanA taking a Window; reflection metadata below must keep describing
 * scanA or lookups through this fail.
 */
internal object ScanA454 : FunctionReference(1), Function1<Window, Unit> {
    override fun invoke(p1: Window) {
        scanA(p1)
    }

    override fun getName(): String {
        return "scanA"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinPackage(DeinflectorsKt::class.java, "core")
    }

    /**
     * Descriptor "(Window)V": one Window argument, no result. Reflection matches it against scanA,
     * so renames need updating here.
     */
    override fun getSignature(): String {
        return "scanA(Lorg/quavatix/i18n/japanese/ipadic/Window;)V"
    }

}
