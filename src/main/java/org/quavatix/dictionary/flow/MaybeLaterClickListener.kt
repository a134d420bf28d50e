/*
 * Handles the "maybe later" choice on the onboarding overlay. It stores "1" under three
 * feature-discovery keys. It then replaces the overlay's listener and dismisses the overlay. When
 * dismissal is reported, the overlay source shows its overlay again in the same container.
 */
package org.quavatix.dictionary.flow

import android.view.View
import org.quavatix.android.discovery.Overlay
import org.quavatix.android.init.P
import org.quavatix.dictionary.FEATURE_DISCOVERY_TENJIN_KANJI
import org.quavatix.dictionary.FEATURE_DISCOVERY_TENJIN_SEARCH
import org.quavatix.dictionary.FEATURE_DISCOVERY_TENJIN_WORD

internal class MaybeLaterClickListener(private val configurer: OverlayConfigurer, private val overlay: Overlay) : View.OnClickListener
{
    override fun onClick(v: View?) {
        P.set(FEATURE_DISCOVERY_TENJIN_SEARCH, "1")
        P.set(FEATURE_DISCOVERY_TENJIN_WORD, "1")
        P.set(FEATURE_DISCOVERY_TENJIN_KANJI, "1")
        // The listener is swapped in before dismiss, so the overlay is re-shown from the dismissal
        // callback rather than while the current one is still on screen.
        overlay.listener = object: Overlay.Listener {
            override fun onDismissed() {
                // Uses the configurer's factory, so the new overlay goes into the same container,
                // at the source's own overlaySize.
                configurer.factory.let { it.source.showOverlay(it.container, it.source.overlaySize) }
            }
        }
        overlay.dismiss()
    }

}
