/*
 * Shows one row per language code, displaying the name that I18n.nativeLanguages gives for that
 * code.
 */
package org.quavatix.android.presenter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.quavatix.i18n.I18n
import org.quavatix.japanese.dictionary.R

class LanguageAdapter(private val recyclerView: RecyclerView,private val list: Array<String>) : RecyclerView.Adapter<LanguageViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        // recyclerView supplies layout params for the inflated row, while attachToRoot false
        // leaves adding the row to the RecyclerView itself.
        return LayoutInflater.from(parent.context).inflate(R.layout.flow_onboarding_languages_item, recyclerView, false).let { LanguageViewHolder(it) }
    }

    override fun getItemCount() = list.size

    /**
     * A code with no entry in I18n.nativeLanguages throws with that code instead of showing an
     * empty row.
     */
    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int)
            = holder.bind(
            I18n.nativeLanguages[list[position]]
                    ?: throw Exception ("bad code " + list[position]
            )
         )

}
