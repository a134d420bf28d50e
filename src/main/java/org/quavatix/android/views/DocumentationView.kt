/*
 * Shows one documentation page picked by the current backstack key. Text comes from a localized
 * HTML string when the key has a nonzero text id, otherwise from the key's raw text. The toolbar
 * title is set only for a nonzero title id.
 */
package org.quavatix.android.views

import android.content.Context
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.zhuinden.simplestack.Backstack
import org.quavatix.android.loc
import org.quavatix.dictionary.navigation.KeyDocumentation
import org.quavatix.japanese.dictionary.R
import org.quavatix.throwables.safeGetOrLogAndDevs

class DocumentationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

	override fun onFinishInflate() {
		super.onFinishInflate()
		
		val toolbar = findViewById<Toolbar>(R.id.toolbar)!!
		val textView = findViewById<TextView>(R.id.textview)!!
		
		// This makes links in the rendered HTML respond to taps.
		textView.movementMethod = LinkMovementMethod.getInstance()
		
		// The cast throws unless the key tied to this context is a KeyDocumentation.
		val key = Backstack.getKey(context) as KeyDocumentation
		
		val text: CharSequence = if(key.textId != 0){
			Html.fromHtml(loc(key.textId))
		}else{
			key.text
		}
		
		// With a zero title id the toolbar keeps whatever title the layout gives it.
		if(key.titleId != 0){
			toolbar.setTitle(key.titleId)
		}
		
		textView.text = text
	}
	
	init {
		this.orientation = VERTICAL
		
		// Inflation runs through the guard, so onFinishInflate's findViewById calls depend on it
		// having succeeded.
		safeGetOrLogAndDevs("inflate documentation view"){
			inflate(context, R.layout.view_documentation, this)
		}
	}
}
