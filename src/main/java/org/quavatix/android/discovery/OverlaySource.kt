package org.quavatix.android.discovery

import android.view.ViewGroup
import org.quavatix.android.init.P

/**
 * A screen's walkthrough: its overlays, shown one after the other. [key] is the preference that
 * holds "1" once the walkthrough is done (or skipped) and "0" to show it again; each overlay shown
 * is reported to [onFeatureDiscoveryUpdated] by its index, so the screen can resume there.
 */
abstract class OverlaySource(private val key: String, private val onFeatureDiscoveryUpdated: (Int) -> Unit) {

    open val overlaySize: Int = 0

    /**
     * Builds the overlay at index (0 until [overlaySize]) over this root.
     */
    open fun ViewGroup.overlays(index: Int): () -> Overlay = throw Exception("bad index $index")

    /**
     * Shows the overlay at index unless the walkthrough is done; an index past the last starts over.
     */
    fun eventuallyDisplay(root: ViewGroup, index: Int) {
        if (P.string(key, "0") != "1") showOverlay(root, if (index < overlaySize) index else 0)
    }

    /**
     * Shows the overlay at index; once it is dismissed, the next one follows. Past the last, the
     * walkthrough is done.
     */
    fun showOverlay(root: ViewGroup, index: Int) {
        onFeatureDiscoveryUpdated(index)
        if (index >= overlaySize) {
            P.set(key, "1")
            return
        }
        root.overlays(index)().apply {
            if (listener == null) listener = object : Overlay.Listener {
                override fun onDismissed() = showOverlay(root, index + 1)
            }
            show()
        }
    }
}

/**
 * A new overlay over this root, from the layout, set up by configure; [Overlay.show] shows it.
 */
fun ViewGroup.overlay(layoutId: Int, configure: Overlay.() -> Unit): Overlay = Overlay(this, layoutId).apply(configure)

@JvmName("overlayOf") fun overlay(root: ViewGroup, layoutId: Int, configure: Overlay.() -> Unit): Overlay = root.overlay(layoutId, configure)
