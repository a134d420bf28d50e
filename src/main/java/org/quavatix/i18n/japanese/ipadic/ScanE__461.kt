package org.quavatix.i18n.japanese.ipadic

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Stateless wrapper forwarding to scanE命令; every reference points at the same target function.
 */
internal object ScanE命令461 : FunctionReference(1), Function1<Window, Unit> {
    override fun invoke(p1: Window) {
        scanE命令(p1)
    }

    override fun getName(): String {
        return "scanE命令"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinPackage(DeinflectorsKt::class.java, "core")
    }

    override fun getSignature(): String {
        return "scanE命令(Lorg/quavatix/i18n/japanese/ipadic/Window;)V"
    }

}
