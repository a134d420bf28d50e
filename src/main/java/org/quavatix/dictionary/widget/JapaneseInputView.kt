/*
 * A panel that switches Japanese text entry between the system keyboard, a handwriting recognizer
 * and a grid of radical shapes, recording the current mode in activeInput. The show methods set
 * visibility and the mode together, and show() restores whichever mode was last chosen. Text from
 * the shape grid and the recognizer is forwarded to one Listener as onInput, and their done
 * actions as onDone. The child views are looked up in onFinishInflate, so the lateinit fields and
 * the show methods for the two panels need that step to have run first.
 */
package org.quavatix.dictionary.widget

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.quavatix.android.Typefaces
import org.quavatix.android.color
import org.quavatix.android.hideForcedSoftInput
import org.quavatix.android.listener.RecyclerItemClickListener
import org.quavatix.android.span
import org.quavatix.android.unwrapAppCompatActivity
import org.quavatix.android.views.AutofitGridLayoutManager
import org.quavatix.drawing.HandwritingRecognitionView
import org.quavatix.japanese.dictionary.R

class JapaneseInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    
    /**
     * This receives all text and done events; while it is null, input is dropped.
     */
    var listener: Companion.Listener? = null
    
    companion object {
        /**
         * These are the values activeInput may hold, and show() throws for any other.
         */
        val SOFT_INPUT = 0
        
        val HANDWRITING = 1
        val SHAPES = 2
        
        interface Listener {
            fun onDone()
            fun onInput(text: CharSequence)
        }
    }
    
    /**
     * Input starts on the system keyboard; each show method updates this so show() can return to
     * the last mode.
     */
    var activeInput = SOFT_INPUT
    
    init {
        inflate(context, R.layout.view_japanese_input_toolbar, this)
    }
    
    fun show() = when (activeInput) {
        SOFT_INPUT -> showSoftInput()
        HANDWRITING -> showHandwritingRecognition()
        SHAPES -> showShapes()
        else -> throw Exception("unsupported active input $activeInput")
    }
    
    /**
     * This forces the keyboard open for the view focused in the hosting activity, and does nothing
     * if no activity is found or nothing has focus.
     */
    private fun unhideSoftInput(context: Context) =
        context.unwrapAppCompatActivity()?.let { activity ->
            activity.currentFocus?.let { view ->
                
                val imm =
                    getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                
                // SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED)
                
                view.requestFocus()
            }
        }
    
    private fun hideSoftInput(context: Context) =
        context.unwrapAppCompatActivity()?.let { activity ->
            activity.currentFocus?.let { view ->
                
                val imm =
                    context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                
                // No flags are passed, so the keyboard is hidden even if it was shown by an
                // explicit or forced request.
                imm.hideSoftInputFromWindow(view.windowToken, 0)
                
                view.requestFocus()
            }
        }
    
    fun showSoftInput() {
        activeInput = SOFT_INPUT
        
        // The panel is hidden because the system keyboard takes its place.
        visibility = GONE
        
        context?.let { context ->
            unhideSoftInput(context)
        }
    }
    
    /**
     * activeInput is left as is, so a later show() brings back the same mode.
     */
    fun hide() {
        context?.let { context ->
            hideSoftInput(context)
        }
        
        visibility = GONE
    }
    
    fun showHandwritingRecognition() {
        // The keyboard is hidden first so it and the panel are not on screen together.
        hideForcedSoftInput(this)
        
        visibility = VISIBLE
        
        handwritingRecognition.visibility = VISIBLE
        radicals.visibility = GONE
        
        activeInput = HANDWRITING
    }
    
    fun showShapes() {
        hideForcedSoftInput(this)
        
        visibility = VISIBLE
        
        handwritingRecognition.visibility = GONE
        radicals.visibility = VISIBLE
        
        activeInput = SHAPES
    }
    
    /**
     * The adapter is created while the view is being constructed, so it exists by the time
     * onFinishInflate attaches it to the grid.
     */
    val japaneseInputShapesAdapter = object :
        JapaneseInputShapesAdapter(
            context.color(R.attr.colorAccent
            )
        ) {
        // The click is always reported as handled.
        override fun onItemClick(view: View, position: Int) = true
            .apply {
                when (position) {
                    DONE -> {
                        // Done on the shape grid hides this whole view, unlike the recognizer's
                        // done, which hides only the recognizer.
                        visibility = GONE
                        listener?.onDone()
                    }
                    
                    SPACE -> {
                        listener?.onInput(" ")
                    }
                    
                    BACKSPACE -> {
                        // Backspace is sent as a one-character text rather than a deletion, so the
                        // listener has to interpret it.
                        listener?.onInput("\u2408")
                    }
                    
                    else ->
                        listener?.onInput(
                            SpannableStringBuilder()
                                .apply {
                                    // The shape text is read back from the tapped cell and given
                                    // the core typeface span, so it renders in the same font as
                                    // the grid.
                                    span(
                                        view.findViewById<TextView>(R.id.textView).text!!,
                                        Typefaces.coreSpan()
                                    )
                                }
                        )
                }
            }
        
        override fun onItemLongClick(view: View, position: Int) {
        }
    }
    
    lateinit var input: FrameLayout
    lateinit var radicals: RecyclerView
    lateinit var handwritingRecognition: HandwritingRecognitionView
    
    override fun onFinishInflate() {
        super.onFinishInflate()
        
        input = findViewById(R.id.japaneseInputView)
        
        radicals = findViewById<RecyclerView>(R.id.japaneseInputRadicals).apply {
            
            this.setHasFixedSize(false)
            
            // A width of 48 dp is converted to pixels for this screen, for example 96 px at
            // density 2.0, and handed to the layout manager.
            val autofitGridLayoutManager =
                AutofitGridLayoutManager(
                    this.context,
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        48f,
                        this.context.resources.displayMetrics
                    ).toInt()
                )
            
            autofitGridLayoutManager.setAutoMeasureEnabled(true)
            
            this.layoutManager = autofitGridLayoutManager
            this.adapter = japaneseInputShapesAdapter
            
            // Taps are routed through RecyclerItemClickListener to the adapter's onItemClick.
            this.addOnItemTouchListener(
                RecyclerItemClickListener(
                    this.context!!,
                    this,
                    japaneseInputShapesAdapter
                )
            )
        }
        
        handwritingRecognition = findViewById<HandwritingRecognitionView>(R.id.japaneseInputHandwritingRecognition)
            .apply {
                // This sets the recognizer's own listener; this view's listener is reached through
                // the qualified this@JapaneseInputView.
                listener = object : HandwritingRecognitionView.Companion.Listener {
                    override fun onDone() {
                        this@apply.visibility = GONE
                        this@JapaneseInputView.listener?.onDone()
                    }
                    
                    override fun onRecognition(result: String) {
                        this@JapaneseInputView.listener?.onInput(result)
                    }
                }
            }
    }
}
