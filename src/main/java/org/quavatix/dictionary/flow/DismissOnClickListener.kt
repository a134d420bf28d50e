/*
 * Click listener that dismisses the overlay it was built with, whatever view is clicked.
 */
package org.quavatix.dictionary.flow

import android.view.View
import org.quavatix.android.discovery.Overlay

internal class DismissOnClickListener(private val overlay: Overlay) : View.OnClickListener
{
    override fun onClick(v: View?) {
        overlay.dismiss()
    }

}
