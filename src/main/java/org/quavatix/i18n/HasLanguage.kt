/*
 * Contract for any type that reports its language as a String value.
 */
package org.quavatix.i18n

interface HasLanguage {
    val language: String
}
