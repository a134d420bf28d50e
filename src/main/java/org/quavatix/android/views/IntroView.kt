/*
 * Shows the progress and outcome of a setup run by listening to the output stream of `builder`,
 * which must be set before the view is attached. Each report switches which panel is visible:
 * download progress, suggestion progress, or an error dialog with a reason, a suggested fix and
 * optional details. A success report moves the flow to the next state. The view keeps two
 * subscriptions. `outputSubscription` lasts from attach to detach. `subSubscription` holds nested
 * work for the current report (suggestion progress or the retry button's shake) and is replaced or
 * cancelled as reports change.
 */
package org.quavatix.android.views

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.daimajia.androidanimations.library.Techniques
import com.jakewharton.rxbinding.view.clicks
import com.jakewharton.rxbinding.widget.checkedChanges
import java.text.NumberFormat
import org.quavatix.android.animatedSubscription
import org.quavatix.android.di.InjectIntroView
import org.quavatix.android.di.component
import org.quavatix.android.flow.changeState
import org.quavatix.android.loc
import org.quavatix.android.toHumanDataSize
import org.quavatix.japanese.dictionary.R
import org.quavatix.setup.AbortedDownloadException
import org.quavatix.setup.BadSpartanEntertainmentFolderException
import org.quavatix.setup.Builder2
import org.quavatix.setup.CannotComputeSuggestionsForFieldException
import org.quavatix.setup.CannotCreateFolderException
import org.quavatix.setup.CorruptedFileException
import org.quavatix.setup.DownloadFailureException
import org.quavatix.setup.DownloadingReport
import org.quavatix.setup.ErrorReport
import org.quavatix.setup.InternetNeededException
import org.quavatix.setup.RHolder
import org.quavatix.setup.SuccessReport
import org.quavatix.setup.SuggestionReport
import org.quavatix.throwables.reportDevs
import org.quavatix.utils.toDebug
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class IntroView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Dereferenced with !! when the view is attached and again on a success report, so it must be
     * assigned before attachment or a NullPointerException is thrown.
     */
    var builder: Builder2<RHolder>? = null
    /**
     * Created in onAttachedToWindow and released in onDetachedFromWindow, so each attach starts a
     * fresh subscription.
     */
    private var outputSubscription: Subscription? = null
    /**
     * At most one nested subscription is held at a time; each new one first unsubscribes the
     * previous, and any report other than a suggestion report clears it.
     */
    internal var subSubscription: Subscription? = null

    init {
        (context.component() as InjectIntroView).inject(this)
        // Inflating with this view as root adds the layout's children here, so the lookups in
        // onAttachedToWindow can find them.
        inflate(context, R.layout.view_intro, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A missing id throws at attach time because of the !! on each lookup.
        val downloadSummary = findViewById<View>(R.id.downloadSummary)!! as TextView
        val downloadSummaryB = findViewById<View>(R.id.downloadSummaryB)!! as TextView
        val downloadProgressView = findViewById<View>(R.id.downloadProgressView)
        val downloadProgressBar = findViewById<View>(R.id.downloadProgressBar)!! as ProgressBar
        val downloadBytes = findViewById<View>(R.id.downloadBytes)!! as TextView
        val downloadProgress = findViewById<View>(R.id.downloadProgress)!! as TextView
        val cancelDownload = findViewById<View>(R.id.cancelDownload)!! as Button
        val suggestionProgressView = findViewById<View>(R.id.suggestionProgressView)
        val suggestionProgressBar = findViewById<View>(R.id.suggestionProgressBar)!! as ProgressBar
        val suggestionFiles = findViewById<View>(R.id.suggestionFiles)!! as TextView
        val suggestionProgress = findViewById<View>(R.id.suggestionProgress)!! as TextView
        val setupPreprocessDataSummaryA = findViewById<View>(R.id.setupPreprocessDataSummaryA)!! as TextView
        val errorDialog = findViewById<View>(R.id.errorDialog)
        val setupErrorSummary = findViewById<View>(R.id.setupErrorSummary)!! as TextView
        val setupErrorText = findViewById<View>(R.id.setupErrorText)!! as TextView
        val errorFixText = findViewById<View>(R.id.errorFixText)!! as TextView
        val errorView = findViewById<View>(R.id.errorView)!! as TextView
        val actionRetry = findViewById<View>(R.id.actionRetry)!! as Button
        val actionAlternateRetry = findViewById<View>(R.id.actionAlternateRetry)!! as Button
        val toggleDetails = findViewById<View>(R.id.toggleDetails)!! as CheckBox

        // onBackpressureLatest keeps only the newest report when the main thread falls behind, so
        // intermediate progress reports may be skipped; observeOn moves handling onto the UI
        // thread.
        outputSubscription = builder!!.output.onBackpressureLatest().observeOn(AndroidSchedulers.mainThread()).subscribe { item ->
            if (item !is SuggestionReport) subSubscription?.unsubscribe().apply { subSubscription = null }

            // The unsubscribe line above also sets the field to null, because apply runs even when
            // the safe call yields null.
            when (item) {
                is DownloadingReport -> {
                    downloadProgressView.visibility = View.VISIBLE
                    suggestionProgressView.visibility = View.GONE
                    errorDialog.visibility = View.GONE
                    downloadSummary.text = loc(R.string.setupDownloadDataSummaryA, loc(R.string.appName))
                    downloadSummaryB.text = loc(R.string.setupDownloadDataSummaryB, loc(R.string.appName))
                    // Bytes and file counts are summed into one total. For example, totalBytes 900
                    // plus totalFiles 100 gives 1000, and bytes 450 plus files 50 gives 500, so
                    // ratio 0.5, the bar shows 50 and the text reads 50.0%. A zero total gives
                    // NaN, which the bar shows as 0.
                    val totalD = item.totalBytes + item.totalFiles
                    val bytesD = item.bytes + item.files
                    val ratio = bytesD.toFloat() / totalD

                    downloadProgressBar.progress = (100 * ratio).toInt()
                    downloadBytes.text = context.toHumanDataSize(item.bytes)
                    // A one-digit percent format, so a ratio of 0.4567 shows as 45.7% in an
                    // English locale.
                    val numberFormat = NumberFormat.getPercentInstance()
                    numberFormat.minimumFractionDigits = 1
                    numberFormat.maximumFractionDigits = 1
                    downloadProgress.text = numberFormat.format(ratio)
                    // take(1) ends this click subscription after the first tap, which calls this
                    // report's abort callback.
                    cancelDownload.clicks().take(1).subscribe {
                        item.abortCallBack()
                    }
                }

                is SuggestionReport -> {
                    downloadProgressView.visibility = View.GONE
                    suggestionProgressView.visibility = View.VISIBLE
                    // Leaves indeterminate mode so the numeric progress set below is drawn.
                    suggestionProgressBar.isIndeterminate = false
                    errorDialog.visibility = View.GONE
                    setupPreprocessDataSummaryA.text = loc(R.string.setupPreprocessDataSummaryA, loc(R.string.appName))
                    // Drops the previous report's progress stream so only the current report
                    // drives these views.
                    subSubscription?.unsubscribe()
                    subSubscription = item.progress.onBackpressureLatest().observeOn(AndroidSchedulers.mainThread()).subscribe {
                        // number of files whose position has reached its limit
                        val position = (0 until it.limits.size).count { index -> it.positions[index] == it.limits[index] }
                        val max = it.positions.size
                        suggestionFiles.text = loc(R.string.integerFraction, position, max)
                        // Treated as a fraction: 0.25 puts the bar at 25 and the text at 25.0%.
                        val progress = it.reportedProgress
                        suggestionProgressBar.progress = (100 * progress).toInt()

                        val numberFormat = NumberFormat.getPercentInstance()
                        numberFormat.minimumFractionDigits = 1
                        numberFormat.maximumFractionDigits = 1
                        suggestionProgress.text = numberFormat.format(progress)
                    }
                }


                is SuccessReport -> {
                    //just in case!
                    if (builder!!.values.value == null) return@subscribe
                    // Reached only when the builder's values hold a value; the return above leaves
                    // just this lambda call, so later reports are still handled.
                    context.changeState()
                }

                is ErrorReport -> {
                    // Captured by the local function so the developer report wraps the top-level
                    // throwable, not the cause it stopped at.
                    val throwable = item.throwable
                    // walks down the causes until a known setup exception is found
                    tailrec fun Throwable.unwrapSpartanException(): Throwable {
                        // Returns the first throwable in the cause chain that matches a known
                        // type. If none matches, it reports and returns the last cause, which then
                        // falls to the else branches below. For example, a RuntimeException
                        // wrapping a cause-less IOException yields the IOException and the
                        // unknown-error text.
                        return when (this) {
                            is BadSpartanEntertainmentFolderException, is AbortedDownloadException, is CannotCreateFolderException, is CannotComputeSuggestionsForFieldException, is CorruptedFileException, is DownloadFailureException, is InternetNeededException -> return this
                            else -> {
                                val cause = this.cause
                                if (cause == null) {
                                    reportDevs(Exception("not a SpartanException", throwable), "improve recovery from exception")
                                    this
                                } else cause.unwrapSpartanException()
                            }
                        }
                    }
                    val e = item.throwable.unwrapSpartanException()

                    // The reason and the fix are chosen by the same type checks, so adding a known
                    // exception type needs a branch here, in the fix, and in the unwrapping list.
                    val reason = when (e) {
                        is BadSpartanEntertainmentFolderException -> loc(R.string.errorBadSpartanEntertainmentFolder)
                        is AbortedDownloadException -> loc(R.string.errorCanceledDownload)
                        is CannotCreateFolderException -> loc(R.string.errorCannotCreateFolder, e.path)
                        is CannotComputeSuggestionsForFieldException -> loc(R.string.errorCannotComputeSuggestionsForField, e.field)
                        is CorruptedFileException -> loc(R.string.errorCorruptedFiles)
                        is DownloadFailureException -> loc(R.string.refFailedDownload)
                        is InternetNeededException -> loc(R.string.errorInternetNeeded)
                        else -> loc(R.string.errorUnknown)
                    }

                    // Aborted and failed downloads share the retry fix; folder, suggestion and
                    // unknown errors all suggest clearing data and retrying.
                    val fix = when (e) {
                        is BadSpartanEntertainmentFolderException -> loc(R.string.fixBadSpartanEntertainmentFolder)
                        is AbortedDownloadException -> loc(R.string.fixRetryDownloading)
                        is CannotCreateFolderException, is CannotComputeSuggestionsForFieldException -> loc(R.string.fixClearAllDataAndRetry)
                        is CorruptedFileException -> loc(R.string.fixDeleteCorruptedFiles)
                        is DownloadFailureException -> loc(R.string.fixRetryDownloading)
                        is InternetNeededException -> loc(R.string.fixConnectToInternet)
                        else -> loc(R.string.fixClearAllDataAndRetry)
                    }

                    downloadProgressView.visibility = View.GONE
                    suggestionProgressView.visibility = View.GONE
                    errorDialog.visibility = View.VISIBLE

                    //show alternate retry button if throwable is error on user provided directory
                    actionAlternateRetry.visibility = if (e is BadSpartanEntertainmentFolderException) View.VISIBLE else View.GONE
                    setupErrorSummary.text = setupErrorSummary.loc(R.string.setupErrorRecoverySummary, setupErrorSummary.loc(R.string.appName))
                    setupErrorText.text = reason
                    errorFixText.text = fix
                    // The full debug text is filled in but hidden until the details checkbox is
                    // checked.
                    errorView.text = item.throwable.toDebug()
                    errorView.visibility = View.GONE
                    // Lets the long debug text scroll inside its TextView.
                    errorView.movementMethod = ScrollingMovementMethod()
                    // Ties the details visibility to the checkbox state.
                    toggleDetails.checkedChanges().onBackpressureBuffer().subscribe { errorView.visibility = if (it) View.VISIBLE else View.GONE }
                    // The retry callback fires for the first tap only.
                    actionRetry.clicks().take(1).subscribe { item.retryCallBack() }
                    subSubscription?.unsubscribe()
                    // The shake animation becomes the nested subscription, so the next
                    // non-suggestion report or a detach stops it.
                    subSubscription = actionRetry.animatedSubscription(Techniques.Shake)
                }
                else -> throw Exception("unsupported item $item")
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Both subscriptions are cancelled and cleared before super, so no report updates views
        // after detach; a later attach subscribes again.
        outputSubscription?.unsubscribe().apply { outputSubscription = null }
        subSubscription?.unsubscribe().apply { subSubscription = null }
        super.onDetachedFromWindow()
    }
}
