/*
 * Toggle a view between VISIBLE and GONE and set its content only when it is shown; the drawable
 * lambda runs only then, while text size and color are applied either way.
 */
package org.quavatix.android

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import org.quavatix.android.init.P

inline fun ImageView.show(boolean : Boolean, drawable : () -> Drawable) {
	visibility = if (boolean) View.VISIBLE else View.GONE
	when (boolean) {
		true -> setImageDrawable(drawable())
		false -> {}
	}
}

inline fun TextView.show(
		boolean : Boolean,
		@ColorInt textColor : Int,
		textContent : CharSequence,
		textSize : Float = P.mainTextSize()
) {
	visibility = if (boolean) View.VISIBLE else View.GONE
	setTextSize(textSize)
	setTextColor(textColor)
	when (boolean) {
		true -> text = textContent
		false -> {}
	}
}
