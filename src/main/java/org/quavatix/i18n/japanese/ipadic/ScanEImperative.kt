/*
 * Wraps the Window extension scanE命令 as a singleton function object; the non-ASCII name appears
 * unchanged in both the name and the JVM signature string.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal object ScanEImperative : FunctionReference(1), Function1<Window, Any?> {
    override fun invoke(p1: Window) {
        p1.scanE命令()
    }

    /**
     * Keeps the kanji suffix of the function name.
     */
    override val name: String
        get() = "scanE命令"

    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinPackage(Class.forName("org.quavatix.i18n.japanese.ipadic.DeinflectorsKt"), "core")

    override fun getSignature(): String = "scanE命令(Lorg/quavatix/i18n/japanese/ipadic/Window;)V"
}
