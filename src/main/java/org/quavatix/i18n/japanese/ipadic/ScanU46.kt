package org.quavatix.i18n.japanese.ipadic

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Singleton exposing scanU as a Function1 over Window; getName, getOwner and getSignature must
 * keep describing scanU.
 */
internal object ScanU46 : FunctionReference(1), Function1<Window, Unit> {
    override fun invoke(p1: Window) {
        scanU(p1)
    }

    override fun getName(): String {
        return "scanU"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinPackage(DeinflectorsKt::class.java, "core")
    }

    override fun getSignature(): String {
        return "scanU(Lorg/quavatix/i18n/japanese/ipadic/Window;)V"
    }
}
