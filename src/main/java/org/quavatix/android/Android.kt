/*
 * Extensions that start other activities from a Context. They can open wifi settings when offline,
 * open share or recommend choosers, compose a feedback email, and open fixed links. An export flow
 * builds one share intent per target package. Each intent carries a truncated plain text, an HTML
 * form of that text and, when HTML is given, a cached file exposed through FileProvider. Small
 * helpers fetch formatted or plural strings from a context, a view or the app context, and push a
 * key onto the simple-stack backstack.
 */
package org.quavatix.android

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.widget.Toast
import androidx.core.content.FileProvider
import com.zhuinden.simplestack.navigator.Navigator
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import org.apache.lucene.util.IOUtils
import org.quavatix.L
import org.quavatix.android.init.appContext
import org.quavatix.android.init.packageName
import org.quavatix.android.views.snackbar
import org.quavatix.japanese.dictionary.R
import org.quavatix.throwables.safeGet

val sampleHtml = """<!doctype html>
        <html>
        <head>
        <meta charset="utf-8"><title>title</title>
        <meta name="description" content="content">
        <meta name="author" content="author">
        <link rel="stylesheet" type="text/css" href="www.appmaker.example/android/export.css">
        </head>
        <body>
        <div id="header">query</div>
        <div id="main"><ul><li>ag</li></ul></div>
        <div id="sidebar"><li>rg</li></ul></div>
        </body>
        </html>"""


/**
 * Settings open only when there is no active network or it is neither connected nor connecting.
 * NEW_TASK is set so the call also works from a non-activity context.
 */
fun Context.openInternetSettings() = safeGet {
    val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val info = manager.activeNetworkInfo

    if (info == null || !info.isConnectedOrConnecting) {
        val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }
}
fun Context.improveTranslations() {
    try { startActivity(Intent("android.intent.action.VIEW", Uri.parse("http://translations.example/app-i18n/src"))); }
    catch(e: Exception) { L.error("safer !", e) }
}

/**
 * chooserSubject defaults to subject. Any failure to start the chooser shows a short toast instead
 * of propagating.
 */
inline fun Context.share(subject: String, text: String, chooserSubject: String = subject) {
    val intent = Intent(Intent.ACTION_SEND)
    intent.type = "text/plain"
    intent.putExtra(Intent.EXTRA_SUBJECT, subject)
    intent.putExtra(Intent.EXTRA_TEXT, text)

    try {
        val increment = Intent.createChooser(intent, chooserSubject)
        startActivity(increment)
    } catch(ex: Exception) {
        Toast.makeText(this, R.string.toastErrorNoAppToHandleData, Toast.LENGTH_SHORT)?.show()
    }
}

inline fun Context.recommend(packageString: String = packageName) {
    val intent = Intent(Intent.ACTION_SEND)
    intent.type = "text/plain"
    intent.putExtra(Intent.EXTRA_SUBJECT, loc(R.string.actionTry, App.name(this, packageString)))
    intent.putExtra(Intent.EXTRA_TEXT, App.recommand(this, packageString))

    try {
        val increment = Intent.createChooser(intent, loc(R.string.aboutRecommendThisAppTitle))
        startActivity(increment)
    } catch(ex: Exception) {
        Toast.makeText(this, R.string.toastErrorNoAppToHandleData, Toast.LENGTH_SHORT)?.show()
    }
}

/**
 * When no activity answers the mailto intent, the block yields null instead of true. This lets the
 * trailing elvis show the missing-activity toast.
 */
fun Context.sendFeedback() = safeGet {
    val sendIntent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", App.feedbakcMail, null))
    sendIntent.putExtra(Intent.EXTRA_SUBJECT, App.name(this))
    sendIntent.putExtra(Intent.EXTRA_TEXT, loc(R.string.sendEmailPreformattedText))
    if (packageManager?.queryIntentActivities(sendIntent, PackageManager.MATCH_DEFAULT_ONLY)?.size ?: 0 == 0) null
    else {
        startActivity(Intent.createChooser(sendIntent, getString(R.string.sendEmailTitle)))
        true
    }
} ?: Toast.makeText(this, R.string.sendEmailMissingActivityToast, Toast.LENGTH_SHORT)?.show()

/**
 * A null package manager or list counts as zero matches, so the result is false.
 */
fun Context.canHandleIntent(intent: Intent): Boolean = (packageManager?.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)?.size ?: 0) != 0

fun Context.followUsOnFacebook() {
    try { startActivity(Intent("android.intent.action.VIEW", Uri.parse(App.facebookApp))) }
    catch (e: Exception) { startActivity(Intent("android.intent.action.VIEW", Uri.parse(App.facebookLink))) }
}

/**
 * FLAG_ACTIVITY_NEW_DOCUMENT exists only from API 21, so older devices fall back to NEW_TASK.
 */
private val intentSupport_FLAG_ACTIVITY_NEW_DOCUMENT = if (Build.VERSION.SDK_INT < 21) Intent.FLAG_ACTIVITY_NEW_TASK else
    Intent.FLAG_ACTIVITY_NEW_DOCUMENT

/**
 * Writes html to a new temp file under cache/share and returns a content Uri for it. On any
 * exception it closes the writer quietly, logs, and returns null.
 */
fun getHtmlUri(html: String): Uri? {
    var fw: OutputStreamWriter? = null

    return try {
        val outputFolder = File(appContext.cacheDir!!, "share")
        if (!outputFolder.exists()) outputFolder.mkdirs()
        val outputFile = File.createTempFile("search", ".html", outputFolder)

        // The writer has no charset argument, so it uses the platform default charset.
        fw = OutputStreamWriter(FileOutputStream(outputFile))
        fw.write(html)
        fw.close()

        // The authority must match a FileProvider declared for this package that covers the share
        // folder. Otherwise getUriForFile throws and the catch returns null.
        FileProvider.getUriForFile(appContext, "${packageName}.fileprovider", outputFile)
    } catch (e: Exception) {
        IOUtils.closeWhileHandlingException(fw)
        L.error("File write failed: ", e)
        null
    }
}

/**
 * These helpers call the vararg getString overload, so the text is always run through format, even
 * with no args. A literal percent sign in the resource must therefore be escaped.
 */
fun appLoc(resId: Int, vararg formatArgs: Any): String = appContext.getString(resId, *formatArgs)
fun Context.loc(resId: Int, vararg formatArgs: Any): String = getString(resId, *formatArgs)
fun View.loc(resId: Int, vararg formatArgs: Any): String = context.getString(resId, *formatArgs)
@JvmName("locOf") fun loc(context: Context, resId: Int, vararg formatArgs: Any): String = context.loc(resId, *formatArgs)
@JvmName("locOf") fun loc(view: View, resId: Int, vararg formatArgs: Any): String = view.loc(resId, *formatArgs)
fun Context.plural(resId: Int, count: Int, vararg formatArgs: Any): String = resources.getQuantityString(resId, count, *formatArgs)

/**
 * Always returns true, so it can serve directly as a handled result.
 */
fun Context.goToScreenFor(newTop: Any): Boolean {
    Navigator.getBackstack(this).goTo(newTop)
    return true
}

/**
 * An empty map gives null, so that target gets no intent. Missing keys fall back to placeholder
 * texts.
 */
fun Map<String, String>.ankiIntent(): Intent? {
    if (this.isEmpty()) return null

    val newIntent = Intent(App.createFlashcardIntent)
    newIntent.putExtra("SOURCE_TEXT", this["SOURCE_TEXT"] ?: "no source")
    newIntent.putExtra("TARGET_TEXT", this["TARGET_TEXT"] ?: "no target")

    return newIntent
}

/**
 * Missing subject or text fall back to the exported-by string. The function returns true whether
 * or not anything was launched.
 */
fun Context.export(subject: String? = null, text: CharSequence? = null, html: String? = null, map: Map<String, String> = mapOf()): Boolean
{
    val defaultSubject: String = subject ?: App.exportedBy(this)
    val defaultText: CharSequence = text ?: App.exportedBy(this)
    // With no html, no file is written and EXTRA_STREAM is put as null.
    val htmlUri: Uri? = html?.let { getHtmlUri(it) }

    // keeps at most maxLength chars, as a Spanned
    fun CharSequence.truncate(maxLength: Int): Spanned =
        if (length <= maxLength && this is Spanned) this
        else if (length <= maxLength) SpannableStringBuilder(this)
        else SpannableStringBuilder(this, 0, maxLength)

    // Each package name maps to an intent tailored for it. The anki case may yield null when map
    // is empty.
    val list = buildIntentList(Intent.ACTION_SEND, "*/*") {
        when(it) {
            "com.facebook.katana" -> Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_SUBJECT, loc(R.string.actionTry, App.name(this@export)))
                putExtra(Intent.EXTRA_TEXT, App.recommand(this@export))
                `package` = it
            }
            "com.ichi2.anki" -> map.ankiIntent()
            else -> {
                val truncatedText = defaultText.truncate(1024)
                // The HTML form of the already truncated text is cut to 1024 chars, parsed, and
                // serialised again. For example, a 1000-char text with markup may give a longer
                // HTML string. Cutting it at 1024 can split a tag, and the fromHtml and toHtml
                // round trip rebuilds well-formed HTML from what remains.
                val textHtml = Html.toHtml(Html.fromHtml(Html.toHtml(truncatedText).truncate(1024).toString()))

                Intent(Intent.ACTION_SEND).apply {
                    type = "*/*"
                    putExtra(Intent.EXTRA_SUBJECT, defaultSubject)
                    putExtra(Intent.EXTRA_TEXT, truncatedText)
                    putExtra(Intent.EXTRA_HTML_TEXT, textHtml)
                    putExtra(Intent.EXTRA_STREAM, htmlUri)
                    `package` = it
                }
            }
        }
    }

    // the stream uri needs the read permission flag
    val dataIntent by lazy { buildCustomChooser(loc(R.string.exportDataTitle), list)
        .apply { addFlags(intentSupport_FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_GRANT_READ_URI_PERMISSION) } }
    // The chooser is lazy, so it is built only when at least one target intent exists. With an
    // empty list only the snackbar is shown.
    if(list.size > 0)  startActivity(dataIntent)
    else { snackbar(R.string.exportFailedToast)?.show() }

    return true
}
