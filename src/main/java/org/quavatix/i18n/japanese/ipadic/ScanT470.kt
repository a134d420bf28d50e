/*
 * Wraps a call to scanT on a Window as a one-argument function object that also answers Kotlin
 * reflection queries with the target's name, owning package and JVM signature.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private object ScanT470 : FunctionReference(1), Function1<Window, Any?> {
   override fun invoke(p1: org.quavatix.i18n.japanese.ipadic.Window) {
      p1.scanT()
   }

   override val name: String
      get() = "scanT"

   // the file facade class of the scanner functions cannot be named from Kotlin source
   override fun getOwner(): KDeclarationContainer =
      Reflection.getOrCreateKotlinPackage(Class.forName("org.quavatix.i18n.japanese.ipadic.DeinflectorsKt"), "core")

   /**
    * The descriptor gives one Window parameter and a void result. It must stay in step with name
    * and the call in invoke so reflective lookups resolve to the same function.
    */
   override fun getSignature(): String =
      "scanT(Lorg/quavatix/i18n/japanese/ipadic/Window;)V"
}
