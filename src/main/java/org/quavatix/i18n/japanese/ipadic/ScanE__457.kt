/*
 * Function1 wrapper around scanE命令. invoke passes the Window to it and returns Unit, while the
 * other overrides give reflection its name, owner and descriptor.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal object ScanE命令457 : FunctionReference(1), Function1<Window, Any?> {
    override fun invoke(p1: Window) {
        p1.scanE命令()
    }

    override val name: String get() {
        return "scanE命令"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinPackage(Class.forName("org.quavatix.i18n.japanese.ipadic.DeinflectorsKt"), "core")
    }

    /**
     * Non-ASCII characters in the function name are kept verbatim in the descriptor as well.
     */
    override fun getSignature(): String {
        return "scanE命令(Lorg/quavatix/i18n/japanese/ipadic/Window;)V"
    }

}
