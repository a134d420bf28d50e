package org.quavatix.i18n.japanese.ipadic

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal object ScanA456 : FunctionReference(1), Function1<Window, Unit> {
    override fun invoke(p1: Window) {
        scanA(p1)
    }

    override fun getName(): String {
        return "scanA"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinPackage(DeinflectorsKt::class.java, "core")
    }

    override fun getSignature(): String {
        return "scanA(Lorg/quavatix/i18n/japanese/ipadic/Window;)V"
    }

}
