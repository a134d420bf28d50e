/*
 * A data holder; its generated equals compares intArray by reference, not contents.
 */
package org.quavatix.i18n.japanese.ipadicToJmdict

data class MaskCheckArrayLeftId(
        val mask: Int,
        val intArray: IntArray,
        val leftId: Int
)
