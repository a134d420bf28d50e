/*
 * Callable singleton that forwards a Window to scanE命令. Its constant name, owner and signature
 * strings describe that target to Kotlin reflection.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal object ScanE命令463 : FunctionReference(1), Function1<Window, Any?> {
    /**
     * Passes the argument straight through with no checks, so scanE命令 sees exactly the Window
     * given.
     */
    override fun invoke(p1: Window) {
        p1.scanE命令()
    }

    override val name: String get() {
        return "scanE命令"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinPackage(Class.forName("org.quavatix.i18n.japanese.ipadic.DeinflectorsKt"), "core")
    }

    override fun getSignature(): String {
        return "scanE命令(Lorg/quavatix/i18n/japanese/ipadic/Window;)V"
    }

}
