/*
 * Holds the comma character that sep(languageSupportCode) uses for Arabic, followed by a space.
 */
package org.quavatix.i18n

object Arabic {
    var comma: Char = 0x060C.toChar()
        private set
}
