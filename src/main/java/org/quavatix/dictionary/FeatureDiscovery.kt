/*
 * Key strings naming feature-discovery flags for Tenjin search, word and kanji.
 */
package org.quavatix.dictionary

val FEATURE_DISCOVERY_TENJIN_SEARCH = "featureDiscoveryTenjinSearch"

val FEATURE_DISCOVERY_TENJIN_WORD = "featureDiscoveryTenjinWord"

val FEATURE_DISCOVERY_TENJIN_KANJI = "featureDiscoveryTenjinKanji"
