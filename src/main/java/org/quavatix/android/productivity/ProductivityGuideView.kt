/*
 * Shows the tip list, runs a demo animation when the button is pressed, and displays a guessed
 * language configuration. On attach it looks up its inflated children and wires the RecyclerView
 * to ProductivityAdapter. It then collects the keyboard locales of the enabled input methods and
 * passes them, together with the default locale, to guessLanguageConfiguration. The list reference
 * is held only while the view is attached.
 */
package org.quavatix.android.productivity

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar

import java.util.Locale

import org.quavatix.android.listener.DelegatedOnItemTouchListener
import org.quavatix.i18n.I18n
import org.quavatix.i18n.guessLanguageConfiguration
import org.quavatix.japanese.dictionary.R

class ProductivityGuideView : RelativeLayout {

    var recyclerView : RecyclerView? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Children come from the inflated layout, so lookups wait until attach; a layout without
        // android.R.id.list makes the !! below throw.
        recyclerView = findViewById(android.R.id.list)

        recyclerView!!.layoutManager = LinearLayoutManager(context)
        recyclerView!!.addOnItemTouchListener(DelegatedOnItemTouchListener(recyclerView!!))
        recyclerView!!.adapter = ProductivityAdapter()

        val portrait = findViewById<View>(R.id.portrait)

        findViewById<Button>(R.id.button).setOnClickListener {
            val rotation = ObjectAnimator.ofFloat(portrait, "rotationY", 0.0f, 360f)
            rotation.duration = 3600
            rotation.repeatCount = ObjectAnimator.INFINITE
            rotation.interpolator = AccelerateDecelerateInterpolator()
            rotation.start()

            // The keyframes swing the text right and left with shrinking amplitude (25, then 15,
            // then 6 pixels) and settle at 0, so each one-second cycle is one decaying shake.
            val rotationJavaX = ObjectAnimator.ofFloat(findViewById<View>(R.id.text), "translationX", 0.0f, 25.0f, -25f, 25f, -25f, 15.0f, -15f, 6f, -6f, 0.0f)
            rotationJavaX.duration = 1000
            rotationJavaX.repeatCount = ObjectAnimator.INFINITE
            rotationJavaX.interpolator = AccelerateDecelerateInterpolator()
            rotationJavaX.start()

            // Sends a spark dot from the button's screen position toward the text's.
            findViewById<SparksView>(R.id.sparks).animate(findViewById<View>(R.id.button), findViewById<View>(R.id.text))
        }

        val locale = Locale.getDefault()
        val inputMethodService = context.getSystemService(Context.INPUT_METHOD_SERVICE)
        val inputMethodServicev11 = inputMethodService as InputMethodManager

        val lastSubtype = inputMethodServicev11.lastInputMethodSubtype
        val currentSubtype = inputMethodServicev11.currentInputMethodSubtype

        // Passing true also counts subtypes the system enables implicitly. Only keyboard-mode
        // subtypes are kept, each reduced to its locale string, so one locale may appear several
        // times.
        val subtypes = inputMethodService
            .enabledInputMethodList
            .map { inputMethodServicev11.getEnabledInputMethodSubtypeList(it, true) }
            .flatten()
            .filter { it.mode == "keyboard" }
            .map { it.locale }

        // Duplicates are kept, and the system default locale is added last. A subtype never
        // chosen is null and adds nothing.
        val locales = subtypes +
                listOfNotNull(lastSubtype?.locale, currentSubtype?.locale, locale.toString())

        val names = locales
            .map { I18n.fromLocale(Locale(it)) }
            .groupBy { it }

        // The current and last subtype locales are appended again here, so each appears once more
        // in the input to the guess.
        val languageConfig =
                guessLanguageConfiguration(Locale.getDefault(),
                    locales + listOfNotNull(currentSubtype?.locale, lastSubtype?.locale))

        val text2 = findViewById<TextView>(R.id.text)
        text2.text = "Yourrecommanded language configuration : $languageConfig"


        // The snackbar is anchored to the portrait view, and its action opens a second short
        // snackbar.
        val snackbar = Snackbar.make(portrait, "a simple snackbar", Snackbar.LENGTH_SHORT)
        snackbar.setAction("warf", View.OnClickListener {
            Snackbar.make(portrait, "another snackbar", Snackbar.LENGTH_SHORT).show()
            Unit
        })
        snackbar.show()
    }

    override fun onDetachedFromWindow() {
        // Clearing the reference lets the detached view drop the list; the next attach looks it up
        // again.
        recyclerView = null
        super.onDetachedFromWindow()
    }

    /**
     * JvmOverloads generates the one-, two- and three-argument constructors, including the
     * (Context, AttributeSet) form that XML inflation calls.
     */
    @JvmOverloads
    constructor(context : Context, attrs : AttributeSet? = null, defStyleAttr : Int = 0)
            : super(context, attrs, defStyleAttr)
}
