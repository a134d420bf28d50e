package org.quavatix.i18n.japanese.ipadic

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal object ScanE45 : FunctionReference(1), Function1<Window, Unit> {
    override fun invoke(p1: Window) {
        scanE(p1)
    }

    override fun getName(): String {
        return "scanE"
    }

    /**
     * Owner is the DeinflectorsKt file class in module "core"; if scanE moves elsewhere,
     * reflection on this reference resolves nothing.
     */
    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinPackage(DeinflectorsKt::class.java, "core")
    }

    override fun getSignature(): String {
        return "scanE(Lorg/quavatix/i18n/japanese/ipadic/Window;)V"
    }
}
