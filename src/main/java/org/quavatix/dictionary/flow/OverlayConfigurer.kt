/*
 * Wires the two buttons of a freshly inflated show-or-skip overlay. showMe simply dismisses the
 * overlay. maybeLater records the choice and, through the factory kept here, shows the overlay
 * again once it is dismissed.
 */
package org.quavatix.dictionary.flow

import android.widget.Button
import org.quavatix.android.discovery.Overlay
import org.quavatix.japanese.dictionary.R

internal class OverlayConfigurer(val factory: OverlayFactory) : (Overlay) -> Unit
{
    override fun invoke(overlay: Overlay) {
        factory.container.findViewById<Button>(R.id.showMe).setOnClickListener(DismissOnClickListener(overlay))
        factory.container.findViewById<Button>(R.id.maybeLater).setOnClickListener(MaybeLaterClickListener(this,overlay))
    }

}
