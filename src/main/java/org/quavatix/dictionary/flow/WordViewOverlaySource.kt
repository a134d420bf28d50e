/*
 * Supplies the two discovery overlays for a WordView as lazy factories. Index 0 gives the word
 * overlay and index 1 the results overlay, and each is handed this source and the hosting
 * ViewGroup.
 */
package org.quavatix.dictionary.flow

import android.view.ViewGroup
import org.quavatix.android.discovery.Overlay
import org.quavatix.android.discovery.OverlaySource

class WordViewOverlaySource(
    val wordView: WordView,
    cfg: String,
    action: (Int) -> Unit
) : OverlaySource(cfg, action) {

    /**
     * Must equal the number of branches in overlays, because any index outside 0..1 throws.
     */
    override val overlaySize: Int = 2

    override fun ViewGroup.overlays(
        index: Int
    ): () -> Overlay {
        return when (index) {
            0 -> WordViewWordOverlay(
                this@WordViewOverlaySource,
                this
            )
            1 -> WordViewResultsOverlay(
                this@WordViewOverlaySource,
                this
            )
            else -> throw Exception("bad index $index")
        }
    }
}
