/*
 * Shows one of the app's fixed web pages in a WebView under a toolbar. After inflation it reads
 * the navigation key from the Backstack through the context. The key's url picks the toolbar title
 * and is then loaded into the WebView.
 */
package org.quavatix.android.views

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import com.zhuinden.simplestack.Backstack
import org.quavatix.android.App
import org.quavatix.android.loc
import org.quavatix.dictionary.navigation.KeyMarkDeep
import org.quavatix.japanese.dictionary.R

class MarkDeepView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr:Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = LinearLayout.VERTICAL
        inflate(context, R.layout.mark_deep_view, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // The key must already be on the backstack for this context, because its url drives both
        // the title and the page load below.
        val url = Backstack.getKey<KeyMarkDeep>(context)

        findViewById<Toolbar>(R.id.toolbar)!!.apply {
            // Only the about, help and privacy policy urls have a title. Any other url throws
            // here, before the WebView loads anything.
            setTitle(this@MarkDeepView.loc(when (url.url) {
                App.about() -> R.string.aboutMenu
                App.help() -> R.string.actionHelp
                App.privacyPolicy() -> R.string.aboutPrivacyPolicyTitle
                else -> throw Exception("unsupported url ${url.url}")
            }))
        }

        findViewById<WebView>(R.id.webview)!!.apply {
            val settings = getSettings()
            // With a plain WebViewClient set, links followed inside the page load in this WebView.
            webViewClient = WebViewClient()
            settings.javaScriptEnabled = true
            settings.javaScriptCanOpenWindowsAutomatically = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                settings.allowFileAccessFromFileURLs = true
                settings.allowUniversalAccessFromFileURLs = true
            }

            loadUrl(url.url)
        }
    }

}
