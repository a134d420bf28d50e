package org.quavatix.i18n.japanese.ipadic

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal object ScanE命令462 : FunctionReference(1), Function1<Window, Unit> {
    override fun invoke(p1: Window) {
        scanE命令(p1)
    }

    override fun getName(): String {
        return "scanE命令"
    }

    /**
     * Owner is the DeinflectorsKt file class in module "core"; if scanE命令 moves, this and the
     * descriptor both need updating.
     */
    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinPackage(DeinflectorsKt::class.java, "core")
    }

    override fun getSignature(): String {
        return "scanE命令(Lorg/quavatix/i18n/japanese/ipadic/Window;)V"
    }

}
