package org.quavatix.i18n

/**
 * The function forms of [isAppDirectionRtl] that callers use.
 */
fun isAppDirectionRtl(): Boolean = isAppDirectionRtl

fun setAppDirectionRtl(rtl: Boolean) {
    isAppDirectionRtl = rtl
}
