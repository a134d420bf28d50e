package org.quavatix.i18n.japanese.ipadic

/**
 * Same target as scanEScanner1; its type is inferred from scanE's signature.
 */
internal val scanEScanner3 = ::scanE
