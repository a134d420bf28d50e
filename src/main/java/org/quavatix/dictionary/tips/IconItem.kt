/*
 * A tip row holding a drawable id, a text and an optional click action.
 */
package org.quavatix.dictionary.tips

import android.view.View

class IconItem(val iconId: Int, val result: CharSequence, isPremium: Boolean, val action: (View.() -> Unit)?): Item {

}
