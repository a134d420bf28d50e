/*
 * A preference that stores the UI language list as one I18n-joined string. Its summary shows the
 * locale display names, or the system-languages label when the string is empty. A click opens
 * UserInterfaceLanguagesPickerDialog seeded with the current value. The dialog's callback passes a
 * changed string through the change listeners, then stores, persists and redisplays it. When the
 * preference is not persistent, instance state carries the value and whether the dialog was open.
 */
package org.quavatix.android.widget

import android.content.Context
import android.content.res.TypedArray
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.preference.Preference
import android.util.AttributeSet
import android.view.View
import org.quavatix.i18n.I18n
import org.quavatix.japanese.dictionary.R

class UserInterfaceLanguagesPickerPreference(context: Context, attrs: AttributeSet) : Preference(context, attrs), Preference.OnPreferenceClickListener {
    companion object {
        private var DEFAULT_USER_INTERFACE_LANGUAGES = ""

        /**
         * Parcel layout after the superclass state is one byte for whether the dialog was open,
         * then the value string.
         */
        private class SavedState: BaseSavedState {
            val value: String
            val showDialog: Byte

            constructor(source: Parcel) : super(source) {
                // read in the order written by writeToParcel
                showDialog = source.readByte()
                value = source.readString() ?: ""
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                super.writeToParcel(dest, flags)
                dest.writeByte(showDialog)
                dest.writeString(value)
            }

            companion object {
                @Suppress("UNUSED")
                @JvmField val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                    override fun createFromParcel(parcel: Parcel) = SavedState(parcel)
                    override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)
                }
            }
        }
    }

    private var dialog: UserInterfaceLanguagesPickerDialog? = null
    private var defaultLanguages = DEFAULT_USER_INTERFACE_LANGUAGES
    private var languages = defaultLanguages

    init {
        onPreferenceClickListener = this
    }

    override fun onPreferenceClick(preference: Preference?): Boolean {
        showDialog(null)
        // Returning false lets the framework go on with its default click handling after the
        // dialog opens.
        return false
    }

    private fun showDialog(state: Bundle?) {
        val context = context!!
        // The dialog starts from the current value. When it closes with a changed value, that
        // value is reported to the listeners and, if they accept it, stored and persisted if the
        // preference is persistent.
        dialog = UserInterfaceLanguagesPickerDialog(context, languages).also { dialog ->
            dialog.onLanguagesChangedListener = {
                if (callChangeListener(it)) {
                    setValue(it)
                    if (isPersistent) {
                        persistString(it)
                    }
                    notifyChanged()
                }
            }
            dialog.show()
        }
    }

    override fun onSetInitialValue(restorePersistedValue: Boolean, defaultValue: Any?) {
        if (restorePersistedValue) {
            // The stored value wins; the default only applies when nothing is stored.
            languages = getPersistedString(defaultLanguages) ?: defaultLanguages
        } else {
            languages = defaultValue as? String ?: defaultLanguages
            // A supplied default is written at once, so storage matches what the summary shows.
            persistString(languages)
        }
        updateView()
    }

    override fun onGetDefaultValue(array: TypedArray?, index: Int): Any? {
        // Kept so the restore path in onSetInitialValue can fall back to the XML default as well.
        defaultLanguages = array?.getString(index) ?: DEFAULT_USER_INTERFACE_LANGUAGES
        return defaultLanguages
    }

    override fun onSaveInstanceState(): Parcelable? {
        val state = super.onSaveInstanceState()
        // Persistent preferences get their value back from storage, so only the superclass state
        // is kept.
        if (isPersistent) {
            return state
        } else {
            // Builds SavedState by writing the superclass state, the dialog flag and the value
            // into a temporary Parcel. The Parcel is then rewound and handed to the Parcel
            // constructor, and recycled once the object exists.
            val m = Parcel.obtain()
            state?.writeToParcel(m, 0)
            m.writeInt(if (dialog?.isShowing == true) 1 else 0)
            m.writeString(languages)
            m.setDataPosition(0)
            val cs = SavedState(m)
            m.recycle()
            return cs
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Any other state came through the superclass path and is passed back to it unchanged.
        if (state == null || state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }
        super.onRestoreInstanceState(state.superState)
        setValue(state.value)
        // Reopens the dialog if it was showing when state was saved; it starts from the restored
        // value.
        if (state.showDialog.toInt() != 0) {
            showDialog(null)
        }
    }

    private fun setValue(value: String) {
        languages = value
        updateView()
    }

    override fun onBindView(view: View?) {
        super.onBindView(view)
    }

    private fun updateView() {
        // Each stored code is looked up among the available locales and named in its own language,
        // and the names are joined with commas.
        summary = if (languages == "") context.getString(R.string.systemLanguages) else I18n.split(languages).map { locale -> UserInterfaceLanguageAdapter.toLocale(locale)!!.let { it.getDisplayName(it) } }.joinToString(", ")
        notifyChanged()
    }
}
