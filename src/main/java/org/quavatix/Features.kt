/*
 * Decides per feature id and screen orientation whether a feature is on.
 */
package org.quavatix

object Features {
    var KANJI_SCREEN_QUERY = 100
        private set
    var WORD_SCREEN_QUERY = 101
        private set
    var KANJI_SCREEN_ASPECT = 102
        private set

    fun isFeatureEnabled(featureId: Int, forced: Boolean, orientation: Int): Boolean {
        // forced wins; otherwise KANJI_SCREEN_ASPECT needs orientation 0, the query features
        // reject only 1, and unknown ids throw.
        return if (forced) true else when (featureId) {
            KANJI_SCREEN_QUERY -> orientation != 1
            KANJI_SCREEN_ASPECT -> orientation == 0
            WORD_SCREEN_QUERY -> orientation != 1
            else -> throw Exception("unsupported featureId $featureId")
        }
    }
}
