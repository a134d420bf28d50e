/*
 * Stores the chosen display languages as one joined string and shows their native names as the
 * summary. Clicking opens ContentLanguagesPickerDialog seeded with the current string, and each
 * change from the dialog updates the summary, persists when the preference is persistent and
 * notifies change listeners. The initial value comes from storage or from the XML default captured
 * in onGetDefaultValue. It is reset to the default if any key has no native name, since updateView
 * throws on such a key. Instances that aren't persistent save the selection and whether the dialog
 * was open, and reopen the dialog on restore.
 */
package org.quavatix.android.widget

import android.content.Context
import android.content.res.TypedArray
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.preference.Preference
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import android.view.View

import org.quavatix.android.Typefaces
import org.quavatix.android.init.P
import org.quavatix.i18n.I18n
import org.quavatix.throwables.safeReport

class ContentLanguagesPickerPreference(context: Context, attrs: AttributeSet) : Preference(context, attrs), Preference.OnPreferenceClickListener {

    override fun onPreferenceClick(preference: Preference): Boolean {
        showDialog(null)
        // Returns false, so the click is not reported as handled here.
        return false
    }

    private var dialog: ContentLanguagesPickerDialog? = null
    private var defaultLanguages = DEFAULT_LANGUAGES
    private var languages = defaultLanguages

    init {
        onPreferenceClickListener = this
    }

    private fun showDialog(state: Bundle?) {
        dialog = ContentLanguagesPickerDialog(context, languages).also {
            it.onLanguagesChangedListener = { languages ->
                setValue(languages)
                if (isPersistent) {
                    persistString(languages)
                }
                notifyChanged()
                callChangeListener(languages)
            }
        }

        dialog?.show()
    }


    override fun onSetInitialValue(restorePersistedValue: Boolean, defaultValue: Any?) {
        if (restorePersistedValue) {
            languages = this.getPersistedString(defaultLanguages) ?: defaultLanguages
        } else {
            // When not restoring, the given default, or the XML default when the given value is
            // not a string, is written to storage at once.
            languages = defaultValue as? String ?: defaultLanguages
            this.persistString(languages)
        }

        // fall back to the default languages when a stored language is unknown
        if (I18n.split(languages).any { !I18n.nativeLanguages.containsKey(it) }) {
            // The reset also writes P.DISPLAY_LANGUAGES, so that setting and this preference's
            // stored value hold the same default.
            safeReport("onSetInitialValue") {
                languages = DEFAULT_LANGUAGES
                P.set(P.DISPLAY_LANGUAGES, languages)
                this.persistString(languages)
            }
        }
        updateView()
    }

    override fun onGetDefaultValue(a: TypedArray?, index: Int): Any? {
        // Records the XML default so later fallbacks use it, and a missing attribute gives
        // English.
        defaultLanguages = a?.getString(index) ?: DEFAULT_LANGUAGES
        return defaultLanguages
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        if (isPersistent) {
            // No need to save instance state since it's persistent
            return superState
        }
        // The state is built by writing into a parcel, rewinding it and reading it back through
        // SavedState(Parcel). The byte and then the string written here must match the order in
        // which that constructor reads them.
        val parcel = Parcel.obtain()
        superState?.writeToParcel(parcel, 0)
        parcel.writeByte((if (dialog?.isShowing == true) 1 else 0).toByte())
        parcel.writeString(languages)
        parcel.setDataPosition(0)
        val myState = SavedState(parcel)
        parcel.recycle()
        return myState
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state == null || state !is SavedState) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state)
            return
        }

        super.onRestoreInstanceState(state.superState)
        setValue(state.value)
        // A nonzero byte means the dialog was showing when the state was saved, so a new dialog is
        // opened with the restored selection.
        if (state.showDialog != (0).toByte()) {
            showDialog(null)
        }
    }

    private class SavedState : Preference.BaseSavedState {
        val value: String
        val showDialog: Byte

        constructor(source: Parcel) : super(source) {
            showDialog = source.readByte()
            // A null string reads back as empty.
            value = source.readString() ?: ""
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeByte(showDialog)
            dest.writeString(value)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(p: Parcel): SavedState {
                    return SavedState(p)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }


    private fun setValue(language: String) {
        languages = language
        updateView()
    }

    override fun onBindView(view: View?) {
        super.onBindView(view)
    }

    private fun updateView() {
        // Each key becomes its native name, with the core typeface span when needed, and the names
        // are joined with ", ", so keys a and b give "A, B". An unknown key throws, and reduce
        // needs at least one key.
        summary = I18n.split(languages)
                .map {
                    val nativeLanguage = I18n.nativeLanguages[it] ?: throw Exception("unknown native language $it")
                    val ssb = SpannableStringBuilder(nativeLanguage)
                    if(Typefaces.needsCoreSpan(it)) {
                        ssb.setSpan(Typefaces.coreSpan(),0,ssb.length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    ssb
                }
                .reduce { a,b -> a.append(", ").append(b) }
        notifyChanged()
    }

    companion object {
        private var DEFAULT_LANGUAGES = I18n.ENGLISH
    }
}
