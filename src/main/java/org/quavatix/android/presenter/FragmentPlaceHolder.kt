/*
 * Builds one onboarding page view, chosen by an integer type stored in the fragment's arguments.
 * Create it with newInstance, because onCreateView reads both the type and the page back from that
 * Bundle rather than from fields. Type 0 shows a five-row list driven by JapaneseDisplayAdapter.
 * Type 1 shows the content languages, with a button that opens ContentLanguagesPickerDialog. Every
 * other type shows a static page filled from an OnBoardingPage's resource ids.
 */
package org.quavatix.android.presenter

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.quavatix.android.init.P
import org.quavatix.android.listener.RecyclerItemClickListener
import org.quavatix.android.widget.ContentLanguagesPickerDialog
import org.quavatix.i18n.I18n
import org.quavatix.japanese.dictionary.R

class FragmentPlaceHolder : Fragment() {

    companion object{
        private const val ARG_PAGE = "ARG_PAGE"
        private const val ARG_TYPE = "ARG_TYPE"
        private const val TYPE_JAPANESE_DISPLAY = 0
        private const val TYPE_LANGUAGES = 1

        /**
         * Both values go into arguments so they survive the system recreating the fragment. The
         * page is stored even for types 0 and 1, which never read it.
         */
        fun newInstance(page: OnBoardingPage, type: Int) = FragmentPlaceHolder().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_PAGE, page)
                putInt(ARG_TYPE, type)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // This is null when there are no arguments; null matches neither constant, so the static
        // page branch runs.
        val type = arguments?.getInt(ARG_TYPE)

        val v: View = when{
            type == TYPE_JAPANESE_DISPLAY -> {
                val v = inflater.inflate(R.layout.flow_onboarding_japanese_display_view, container, false)
                val recyclerView = v.findViewById<RecyclerView>(R.id.recyclerView)

                recyclerView.setHasFixedSize(false)
                recyclerView.layoutManager = LinearLayoutManager(context).apply { setAutoMeasureEnabled(true) }
                val adapter = JapaneseDisplayAdapter()
                recyclerView.adapter = adapter
                // The same adapter object is both the list's data source and the click listener
                // passed to RecyclerItemClickListener. context!! requires the fragment to be
                // attached at this point.
                recyclerView.addOnItemTouchListener(RecyclerItemClickListener(context!!, recyclerView, adapter))

                v
            }
            type == TYPE_LANGUAGES -> {
                val v = inflater.inflate(R.layout.flow_onboarding_languages_view, container, false)
                val recyclerView = v.findViewById<RecyclerView>(R.id.recyclerView)

                recyclerView.setHasFixedSize(false)
                // Portrait stacks the languages vertically, and any other orientation lays them
                // out horizontally. The reverse-layout flag is true when the list's layout
                // direction is right-to-left, so items then start from the right edge.
                recyclerView.layoutManager = LinearLayoutManager(context, if (context?.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT) RecyclerView.VERTICAL else RecyclerView.HORIZONTAL, (ViewCompat.getLayoutDirection(recyclerView) == ViewCompat.LAYOUT_DIRECTION_RTL)).apply { setAutoMeasureEnabled(true) }
                recyclerView.adapter = LanguageAdapter(recyclerView, I18n.split(P.contentLanguages()))

                v.findViewById<Button>(R.id.maybeLater)!!.setOnClickListener {
                    ContentLanguagesPickerDialog(v.context, P.contentLanguages()).apply {
                        // On a change, the new value is handed to P.set under P.DISPLAY_LANGUAGES,
                        // and a new LanguageAdapter replaces the old one so the list shows the
                        // chosen languages without rebuilding the view.
                        onLanguagesChangedListener = {
                            P.set(P.DISPLAY_LANGUAGES, it)
                            recyclerView.adapter = LanguageAdapter(recyclerView, I18n.split(it))
                        }
                        show()
                    }
                }

                v
            }
            else -> {
                val v =inflater.inflate(R.layout.flow_onboarding_page_view, container, false)
                // The cast is non-null, so this branch needs a page in the arguments, which
                // newInstance supplies.
                val page = arguments?.getSerializable(ARG_PAGE) as OnBoardingPage

                val header = v.findViewById<TextView>(R.id.header)!!
                val image = v.findViewById<ImageView>(com.daimajia.easing.R.id.image)!!
                val subheader1 = v.findViewById<TextView>(R.id.subheader1)!!
                val subheader2 = v.findViewById<TextView>(R.id.subheader2)!!

                header.text = context?.getString(page.header) ?: "null context"
                subheader1.text = context?.getString(page.subHeader1) ?: "null context"
                subheader2.text = context?.getString(page.subHeader2) ?: "null context"
                image.setImageResource(page.image)

                v
            }
        }

        return v
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
