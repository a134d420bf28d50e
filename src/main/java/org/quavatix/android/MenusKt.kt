/*
 * Shows and enables a menu item together, or hides and disables it.
 */
package org.quavatix.android

import android.view.MenuItem

fun MenuItem.setActive(active : Boolean) {
	isVisible = active
	isEnabled = active
}
