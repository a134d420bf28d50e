/*
 * Lets scanE命令 be stored or passed as a one-argument function over Window. invoke forwards to it,
 * and the metadata overrides return constants.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal object ScanE命令459 : FunctionReference(1), Function1<Window, Any?> {
    override fun invoke(p1: Window) {
        p1.scanE命令()
    }

    override val name: String get() {
        return "scanE命令"
    }

    /**
     * Class.forName throws ClassNotFoundException if that class cannot be loaded, so this call can
     * fail.
     */
    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinPackage(Class.forName("org.quavatix.i18n.japanese.ipadic.DeinflectorsKt"), "core")
    }

    override fun getSignature(): String {
        return "scanE命令(Lorg/quavatix/i18n/japanese/ipadic/Window;)V"
    }

}
