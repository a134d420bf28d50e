/*
 * Builds a new overlay over the container from the show-or-skip onboarding layout. The configurer
 * keeps this factory, so its buttons can reach the source and container again.
 */
package org.quavatix.dictionary.flow

import android.view.ViewGroup
import org.quavatix.android.discovery.Overlay
import org.quavatix.android.discovery.OverlaySource
import org.quavatix.android.discovery.overlay
import org.quavatix.japanese.dictionary.R

internal class OverlayFactory(val source: OverlaySource, val container: ViewGroup) : ()-> Overlay
{
    override fun invoke(): Overlay {
        return container.overlay(R.layout.flow_onboarding_show_or_skip,
                OverlayConfigurer(this))
    }
}
