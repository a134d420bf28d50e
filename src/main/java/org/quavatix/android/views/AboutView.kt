/*
 * Hosts a scrolling list of about cards. Construction first resolves the style and the card
 * factory from the context's component, then inflates the layout. Once inflation finishes, the
 * RecyclerView gets a vertical layout manager, a delegating touch listener and an adapter built
 * from that style and those cards.
 */
package org.quavatix.android.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.quavatix.android.adapter.AboutAdapter2
import org.quavatix.android.adapter.Card
import org.quavatix.android.di.ProvideProvideAboutCards
import org.quavatix.android.di.ProvideStyle
import org.quavatix.android.di.component
import org.quavatix.android.info.ProvideCoreStyle
import org.quavatix.android.listener.DelegatedOnItemTouchListener
import org.quavatix.japanese.dictionary.R

class AboutView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

	override fun onFinishInflate() {
		super.onFinishInflate()
		findViewById<RecyclerView>(R.id.recyclerView)!!.apply{
			layoutManager = LinearLayoutManager(this@AboutView.context)
			addOnItemTouchListener(DelegatedOnItemTouchListener(this))
			// The card factory runs with the view's context, and the returned array is spread into
			// the adapter's vararg.
			adapter = AboutAdapter2(style, *cards(this@AboutView.context))
		}
	}

	/**
	 * This is declared before the init block, so it runs before inflation. The cast throws unless
	 * the context's component implements the matching provider interface, and the same holds for
	 * cards.
	 */
	val style: ProvideCoreStyle = (context.component as ProvideStyle).style()
	val cards: (Context) -> Array<Card> = (context.component as ProvideProvideAboutCards).provideAboutCards().aboutCards()

	init {
		inflate(context, R.layout.about_view, this)
	}
}
