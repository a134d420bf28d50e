/*
 * Combines a square drawing area, a list of the registered strokes and a list of recognition
 * results in one ViewGroup. It picks one of three arrangements in onMeasure from the content's
 * aspect ratio, and onLayout places the children from their measured sizes. Strokes flow through
 * strokesAdapter, shared by the drawing view and the strokes list. Each stroke change cancels the
 * running job, rasterises all strokes into a 32x32 bitmap, classifies it in classifierScope and
 * posts results to resultsAdapter on the main thread. Picking a result notifies listener and
 * clears the strokes, and both stroke lists survive state saving as indexed float arrays.
 */
package org.quavatix.drawing

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.quavatix.android.textColor
import org.quavatix.android.themeAccentColor
import org.quavatix.tensorflow.Classifier
import kotlin.math.max
import kotlin.math.min

/**
 * Customview that both displays the drawing area
 * and its background ...
 * and the panel with information about the stroke registered in the drawing area ...
 * and the panel with the recognition results
 *
 * There is 3 layout :
 *
 * - the vertical/vertical : used when the view is much wider than high
 *      ____________________
 *     |      |       |     |
 *     |      |       |     |
 *     |_______      |     |
 *     |      |      |     |
 *     |      |      |     |
 *     |______|______|_____|
 *
 * - the horizontal/horizontal : used when the view is much higher than wide
 *       ___________
 *      |    |      |
 *      |____|      |
 *      |           |
 *      |           |
 *      |___________|
 *      |   |       |
 *      |___|_______|
 *
 *
 * - the horizontal/vertical : used otherwise
 *       ______________
 *      |    |         |
 *      |____|         |
 *      |      |       |
 *      |      |       |
 *      |______|       |
 *      |  |     |     |
 *      |  |     |     |
 *      |__|_____|_____|
 *
 *
 */
class HandwritingRecognitionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Receives onDone from the strokes adapter and onRecognition with the chosen result; while
     * null, both events are dropped.
     */
    var listener: Listener? = null
    /**
     * Handed to StrokesAdapter; onMeasure reads the density again from the resources instead of
     * using this field.
     */
    private val appDensity: Float = context.resources.displayMetrics.density

    /**
     * The component which provide classifier
     */
    val component: ProvideClassifierAndContext =
        (context.getSystemService(ProvideClassifierAndContext.CLASSIFIER_SERVICE) as ProvideLazyCloseableSubscoper)
            .lazyCloseableSubScoper().get() as ProvideClassifierAndContext

    /**
     * The classifier
     */
    internal var classifier: Classifier? = component.classifier()

    /**
     * Scope in which the recognition jobs are launched
     */
    internal var classifierScope: CoroutineScope? = component.classifierContext()

    /**
     * This context have to be used update view
     */
    internal val uiScope = CoroutineScope(Dispatchers.Main)

    /**
     * adapter for recognized characters
     */
    val resultsAdapter = ResultsAdapter().apply {
        // The lambda reads strokesAdapter only when a result is picked, so the property declared
        // below is already initialised even though this adapter is built first.
        setResultListener {
            listener?.onRecognition(it)
            strokesAdapter.clear()
        }
    }

    /**
     * Bitmap & stuff used to convert handwritten image in input for [classifier]
     * input image is a 32x32 white on black grayscale normalized
     */
    internal val bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888)
    /**
     * Drawing target for every recognition job; the bitmap also serves as the lock that keeps two
     * jobs from drawing at once.
     */
    internal val canvas = Canvas(bitmap)
    /**
     * One pixel wide white antialiased lines, matching the white on black input after the canvas
     * is cleared to black.
     */
    internal val paint = Paint().apply {
        style = Paint.Style.STROKE
        color = 0xFFFFFFFF.toInt()
        strokeWidth = 1f
        isAntiAlias = true
    }

    /**
     * some value for the handwritten letter view
     */
    val defaultColor: Int = context.textColor()
    /**
     * Both colours are passed to StrokesAdapter when it is constructed.
     */
    val accentColor: Int = context.themeAccentColor()

    /**
     * Manage result and strokes
     */
    private val strokesAdapter: StrokesAdapter = object : StrokesAdapter(defaultColor, accentColor, appDensity) {
        // Passed straight through to listener, so nothing happens here while no listener is set.
        override fun onDone() {
            listener?.onDone()
        }

        // Called with every stroke as a list of (x, y) points. Cancelling the previous job first
        // means only the newest set of strokes should reach resultsAdapter.
        override fun onStrokes(strokes: List<List<Pair<Float, Float>>>) {
            // Use bitmap to recognize handwriting
            job?.cancel()
            // No strokes means nothing to classify, so the result list is emptied at once instead
            // of running the classifier on a black image.
            if (strokes.isEmpty()) {
                resultsAdapter.setResults(emptyList())
                job = null
                return
            }
            // The fields are read into locals, so a launched job keeps its classifier and scope
            // even if onDetachedFromWindow nulls the fields meanwhile. While either is null, the
            // previous job is still cancelled but no new one starts.
            val scope = classifierScope
            if (scope != null) {
                classifier?.let { classifier ->
                    job = scope.launch {
                        // Maps every point into the 32x32 input by taking the bounding box of all
                        // points across all strokes, centring it on (16, 16) and scaling so its
                        // larger side spans 32, which keeps the aspect ratio.
                        fun scale(strokes: List<List<Pair<Float, Float>>>): List<Array<Pair<Float, Float>>> {
                            var left = Float.MAX_VALUE
                            var top = Float.MAX_VALUE
                            var right = 0f
                            var bottom = 0f
                            strokes.forEach { values ->
                                values.forEach { (x, y) ->
                                    if (x < left) left = x
                                    if (x > right) right = x
                                    if (y < top) top = y
                                    if (y > bottom) bottom = y
                                }
                            }
                            // center the bounds and scale their largest side to 32
                            val centerX = (left + right) / 2f
                            val centerY = (top + bottom) / 2f
                            // Example: x from 100 to 300 and y from 50 to 150 give centre (200,
                            // 100) and scale 32/200 = 0.16. Point (100, 50) becomes (16 - 16, 16 -
                            // 8) = (0, 8) and (300, 150) becomes (32, 24).
                            val scale = 32f / max(right - left, bottom - top)
                            // Arrays give indexed access to each point and its successor in the
                            // drawing loop below.
                            return strokes.map { values ->
                                Array<Pair<Float, Float>>(values.size) { j ->
                                    (32f / 2f + ((values[j].first - centerX) * scale)) to (32f / 2f + ((values[j].second - centerY) * scale))
                                }
                            }
                        }
                        // The bitmap and canvas are shared by every job, one job at a time (a
                        // cancelled job may still be drawing). SRC mode overwrites every pixel with
                        // opaque black, so nothing from the previous drawing survives.
                        synchronized(bitmap) {
                        canvas.drawColor(Color.BLACK, PorterDuff.Mode.SRC)
                        // Each stroke is drawn as a polyline joining consecutive points, so a
                        // stroke of one point produces no line.
                        scale(strokes).forEach { values ->
                            var x: Float
                            var y: Float
                            val last = values.size - 1
                            // A stroke of n points draws n - 1 segments, from point j to point j +
                            // 1.
                            for (j in 0 until last) {
                                x = values[j].first
                                y = values[j].second
                                canvas.drawLine(x, y, values[j + 1].first, values[j + 1].second, paint)
                            }
                        }
                        // Checked before the costly classification and again before posting, so a
                        // job cancelled by newer strokes skips both steps once it notices.
                        if (isActive) {
                            // Classification runs while the bitmap lock is still held, so the next
                            // job cannot redraw the image until this call returns.
                            val results = classifier.recognizeImage(bitmap)
                            if (isActive)
                                // Results go to the adapter on the main dispatcher because
                                // updating the adapter touches the RecyclerView.
                                uiScope.launch {
                                    resultsAdapter.setResults(results)
                                }
                        }
                        }
                    }
                }
            }
        }
    }

    /**
     * Swipe handling for the strokes list; it starts vertical, and eventuellyChangeOrientation
     * keeps it in step with the list's layout manager whenever onMeasure switches orientation.
     */
    val strokeCallback = StrokeCallback(strokesAdapter).apply {
        setHorizontalOrientation(false)
    }

    /**
     * Display information about registered strokes
     * Order of element depend on current orientation
     */
    private val strokesRecyclerView = RecyclerView(context, attrs, defStyleAttr).apply {
        // The list's size follows its content, which changes with every stroke.
        setHasFixedSize(false)
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false).apply {
            isAutoMeasureEnabled = true
        }
        adapter = strokesAdapter
        // Item touches are routed to strokesAdapter through RecyclerItemClickListener.
        addOnItemTouchListener(RecyclerItemClickListener(context, this, strokesAdapter))
        // To remove last stroke or cancel stroke registration (by swipe left or right)
        ItemTouchHelper(strokeCallback).attachToRecyclerView(this)
    }

    /**
     * The "drawing view"
     */
    private val drawingView = DrawingView(context, attrs, defStyleAttr).apply {
        // The same adapter backs the drawing view and the strokes list, so both show the same
        // stroke data.
        adapter = strokesAdapter
    }

    /**
     * The recyclerView
     * Order of element depend on current orientation
     */
    private val resultsRecyclerView = RecyclerView(context, attrs, defStyleAttr).apply {
        setHasFixedSize(false) // since content change, maybe not optimal ...
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false).apply {
            isAutoMeasureEnabled = true
        }
        adapter = resultsAdapter
    }

    /**
     * Children are added as strokes, drawing, results; onLayout positions each one explicitly, so
     * this order does not decide where they appear.
     */
    init {
        strokesRecyclerView.id = R.id.handwritingRecognition_results
        drawingView.id = R.id.drawingImage
        resultsRecyclerView.id = R.id.handwritingRecognition_strokes
        addView(strokesRecyclerView)
        addView(drawingView)
        // The background is set on the drawing view
        drawingView.setBackgroundResource(R.drawable.handwriting_view_background)
        addView(resultsRecyclerView)
    }

    /**
     * All three children are shown whatever their visibility was after construction.
     */
    init {
        drawingView.visibility = View.VISIBLE
        strokesRecyclerView.visibility = View.VISIBLE
        resultsRecyclerView.visibility = View.VISIBLE
    }

    /**
     * Arrangement chosen by the last onMeasure and read by onLayout; it stays LAYOUT_HH until the
     * first measure pass.
     */
    private var layout = LAYOUT_HH

    /**
     * Each stroke is stored as two float arrays keyed by its index. For example, two strokes give
     * strokeSize = 2 with strokeX0, strokeY0, strokeX1 and strokeY1, names that
     * onRestoreInstanceState must read back unchanged.
     */
    override fun onSaveInstanceState(): Parcelable {
        val bundle = Bundle()
        bundle.putParcelable("superState", super.onSaveInstanceState())
        // I need to save de strokes
        bundle.putInt("strokeSize", strokesAdapter.strokes.size)
        strokesAdapter.strokes.forEachIndexed { index, stroke ->
            bundle.putFloatArray("strokeX$index", stroke.listX.toFloatArray())
            bundle.putFloatArray("strokeY$index", stroke.listY.toFloatArray())
        }
        // The saved strokes list is written the same way under its own key prefix and count.
        bundle.putInt("savedStrokeSize", strokesAdapter.savedStrokes.size)
        strokesAdapter.savedStrokes.forEachIndexed { index, stroke ->
            bundle.putFloatArray("savedStrokeX$index", stroke.listX.toFloatArray())
            bundle.putFloatArray("savedStrokeY$index", stroke.listY.toFloatArray())
        }
        return bundle
    }

    /**
     * A state that is not a Bundle goes to the base class unchanged. For a Bundle, a counted
     * stroke whose X or Y array is absent makes the non-null assertion throw.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        var stateToSave: Parcelable? = state
        if (state is Bundle) {
            var size = state.getInt("strokeSize")
            val strokes: MutableList<Stroke> = mutableListOf()
            for (index in 0 until size) {
                strokes += Stroke(
                    state.getFloatArray("strokeX$index")!!,
                    state.getFloatArray("strokeY$index")!!
                )
            }
            // The count variable is reused for the second list.
            size = state.getInt("savedStrokeSize")
            val savedStrokes: MutableList<Stroke> = mutableListOf()
            for (index in 0 until size) {
                savedStrokes += Stroke(
                    state.getFloatArray("savedStrokeX$index")!!,
                    state.getFloatArray("savedStrokeY$index")!!
                )
            }
            strokesAdapter.savedStrokes = savedStrokes
            strokesAdapter.strokes = strokes
            drawingView.adapter = strokesAdapter
            // The base class receives the state it produced itself, not the wrapping Bundle.
            stateToSave = state.getParcelable("superState")
        }
        super.onRestoreInstanceState(stateToSave)
    }

    /**
     * Fills the classifier and scope again only when a detach cleared them; on the first attach
     * the values obtained at construction are kept.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        classifier = classifier ?: component.classifier()
        classifierScope = classifierScope ?: component.classifierContext()
    }

    /**
     * Cancels the running recognition and releases the classifier
     */
    override fun onDetachedFromWindow() {
        // While classifier and classifierScope are null, onStrokes launches no recognition.
        job?.cancel()
        // Dropping the reference leaves no cancelled job for the next onStrokes to cancel.
        job = null
        classifier = null
        classifierScope = null
        super.onDetachedFromWindow()
    }

    // layout and measure are similar
    // only one can be done without the other
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // layout done following current state
        val width = drawingView.measuredWidth
        // Positions are relative to this view and built from paddings and measured child sizes;
        // the l, t, r and b arguments are not used. width is the side of the square drawing view.
        when (layout) {
            // Left to right: strokes, drawing, results, each centred vertically within
            // measuredHeight and offset by paddingTop.
            LAYOUT_VV -> {
                // .stroke.drawing.result
                var left = paddingLeft
                var top: Int
                var bottom: Int
                var right: Int
                // Example: measuredHeight 500 and a results height of 200 give top = 150.
                top = (measuredHeight - resultsRecyclerView.measuredHeight) / 2
                // The results list starts after the strokes and drawing widths.
                resultsRecyclerView.layout(
                    left + drawingView.getMeasuredWidth() + strokesRecyclerView.getMeasuredWidth(),
                    paddingTop + top,
                    left + drawingView.getMeasuredWidth() + strokesRecyclerView.getMeasuredWidth() + resultsRecyclerView.getMeasuredWidth(),
                    paddingTop + top + resultsRecyclerView.getMeasuredHeight()
                )
                top = (measuredHeight - drawingView.getMeasuredHeight()) / 2
                // The drawing is square, so its height equals its measured width.
                bottom = top + width
                left = paddingLeft + strokesRecyclerView.getMeasuredWidth()
                drawingView.layout(left, paddingTop + top, left + width, paddingTop + bottom)
                top = (measuredHeight - strokesRecyclerView.getMeasuredHeight()) / 2
                bottom = strokesRecyclerView.getMeasuredHeight() + top
                right = strokesRecyclerView.getMeasuredWidth()
                strokesRecyclerView.layout(paddingLeft, paddingTop + top, paddingLeft + right, paddingTop + bottom)
            }
            // Top to bottom: results, drawing, strokes, with both lists centred horizontally over
            // the drawing's width.
            LAYOUT_HH -> {
                // result.drawing.stroke
                var left = (width - resultsRecyclerView.getMeasuredWidth()) / 2
                resultsRecyclerView.layout(
                    paddingLeft + left,
                    paddingTop,
                    paddingLeft + left + resultsRecyclerView.getMeasuredWidth(),
                    paddingTop + resultsRecyclerView.getMeasuredHeight()
                )
                val top = paddingTop + resultsRecyclerView.getMeasuredHeight()
                val bottom = top + width
                drawingView.layout(paddingLeft, top, paddingLeft + width, bottom)
                left = (width - strokesRecyclerView.getMeasuredWidth()) / 2
                // The strokes list starts below the results height plus the drawing side.
                strokesRecyclerView.layout(
                    paddingLeft + left,
                    paddingTop + width + resultsRecyclerView.getMeasuredHeight(),
                    paddingLeft + left + strokesRecyclerView.getMeasuredWidth(),
                    paddingTop + width + resultsRecyclerView.getMeasuredHeight() + strokesRecyclerView.getMeasuredHeight()
                )
            }
            else -> {
                // result.drawing.stroke
                val left = (width - resultsRecyclerView.getMeasuredWidth()) / 2
                // Results sit at the top centred over the drawing, the drawing follows below them,
                // and the strokes list sits to the right of the drawing.
                val top = paddingTop
                val bottom = top + resultsRecyclerView.getMeasuredHeight()
                resultsRecyclerView.layout(paddingLeft + left, top, paddingLeft + left + resultsRecyclerView.getMeasuredWidth(), bottom)
                run {
                    val from = bottom
                    val lleft = paddingLeft
                    val to = bottom + width
                    drawingView.layout(lleft, from, paddingLeft + width, to)
                }
                val sleft = paddingLeft + width
                // The strokes list is centred vertically against the drawing: paddingTop plus the
                // results height plus half of (drawing side - strokes height).
                val stop = paddingTop + resultsRecyclerView.getMeasuredHeight() + (width - strokesRecyclerView.getMeasuredHeight()) / 2
                val sleft2 = sleft + strokesRecyclerView.getMeasuredWidth()
                val sbottom = stop + strokesRecyclerView.getMeasuredHeight()
                strokesRecyclerView.layout(sleft, stop, sleft2, sbottom)
            }
        }
    }

    /**
     * Also turns swipe handling to horizontal when the strokes list becomes horizontal. A layout
     * manager that is not a LinearLayoutManager is left as it is.
     */
    fun RecyclerView.eventuellyChangeOrientation(orientation: Int) {
        if (this == strokesRecyclerView) strokeCallback.setHorizontalOrientation(orientation == RecyclerView.HORIZONTAL)
        (layoutManager as? LinearLayoutManager)?.orientation = orientation
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // 640 px per axis is used only when that axis is UNSPECIFIED.
        var widthSize = 640
        var heightSize = 640
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        if (widthMode != View.MeasureSpec.UNSPECIFIED) {
            widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        }
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
        if (heightMode != View.MeasureSpec.UNSPECIFIED) {
            heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
        }
        // 48 dp in pixels. Both lists must fit into a margin of two of these before a side by side
        // or stacked arrangement is chosen.
        val minSize = (48 * context.resources.displayMetrics.density).toInt()
        val contentWidth = widthSize - paddingRight - paddingLeft
        val contentHeight = heightSize - paddingBottom - paddingTop
        // if stroke & result can fit in vertical, prefer this layout
        //
        // +-------------|----------------+
        // |             |                |
        // |             |                |
        // |             |                |
        // |             |                |
        // |             |                |
        // |-------------+----------------|
        //
        if (contentWidth > contentHeight + 2 * minSize) {
            layout = LAYOUT_VV
            strokesRecyclerView.eventuellyChangeOrientation(RecyclerView.VERTICAL)
            resultsRecyclerView.eventuellyChangeOrientation(RecyclerView.VERTICAL)
        } else {
            // if stroke & result can fit in horizontal, prefer this layout
            if (contentHeight > contentWidth + 2 * minSize) {
                layout = LAYOUT_HH
                strokesRecyclerView.eventuellyChangeOrientation(RecyclerView.HORIZONTAL)
                resultsRecyclerView.eventuellyChangeOrientation(RecyclerView.HORIZONTAL)
            } else {
                // results above the drawing, strokes on its right
                layout = LAYOUT_HV
                strokesRecyclerView.eventuellyChangeOrientation(RecyclerView.VERTICAL)
                resultsRecyclerView.eventuellyChangeOrientation(RecyclerView.HORIZONTAL)
            }
        }
        // First pass: both lists report their natural size, bounded by the content width and the
        // full height, before the drawing takes the remaining space.
        measureChild(strokesRecyclerView, MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST))
        measureChild(resultsRecyclerView, MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST))
        val measuredWidth: Int
        val measuredHeight: Int
        var childState: Int
        val dw = suggestedMinimumWidth
        val dh = suggestedMinimumHeight
        // drawing are always square
        when (layout) {
            LAYOUT_VV -> {
                val sw = strokesRecyclerView.measuredWidth
                val rw = resultsRecyclerView.measuredWidth
                // Example: content width 1000, strokes 100 and results 150 leave 750, and with
                // content height 700 the square side is 700; max keeps the side from going
                // negative.
                val sizeW = max(0, contentWidth - sw - rw)
                val size = min(sizeW, contentHeight)
                // The lists keep their natural widths exactly and are limited to the square's
                // height.
                measureChild(strokesRecyclerView, MeasureSpec.makeMeasureSpec(sw, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST))
                childState = View.combineMeasuredStates(0, strokesRecyclerView.measuredState)
                measureChild(drawingView, MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY))
                childState = View.combineMeasuredStates(childState, drawingView.measuredState)
                measureChild(resultsRecyclerView, MeasureSpec.makeMeasureSpec(rw, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST))
                childState = View.combineMeasuredStates(childState, resultsRecyclerView.measuredState)
                // The reported size is the three children's sum, without padding.
                measuredHeight = drawingView.measuredHeight
                measuredWidth = drawingView.measuredWidth + resultsRecyclerView.measuredWidth + strokesRecyclerView.measuredWidth
            }
            LAYOUT_HH -> {
                val sh = strokesRecyclerView.measuredHeight
                val rh = resultsRecyclerView.measuredHeight
                // Same as the side by side case with heights: the square gets the content height
                // left after both lists, capped by the content width.
                val sizeH = max(0, contentHeight - sh - rh)
                val size = min(contentWidth, sizeH)
                Log.e("org.quavatix", "computing size $contentHeight $sh $rh $contentWidth $size")
                // Widths are capped at the square side while heights stay as first measured.
                measureChild(strokesRecyclerView, MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(sh, MeasureSpec.EXACTLY))
                childState = View.combineMeasuredStates(0, strokesRecyclerView.measuredState)
                measureChild(drawingView, MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY))
                childState = View.combineMeasuredStates(childState, drawingView.measuredState)
                measureChild(resultsRecyclerView, MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(rh, MeasureSpec.EXACTLY))
                childState = View.combineMeasuredStates(childState, resultsRecyclerView.measuredState)
                measuredWidth = drawingView.measuredWidth
                measuredHeight = drawingView.measuredHeight + resultsRecyclerView.measuredHeight + strokesRecyclerView.measuredHeight
            }
            else -> {
                val sw = strokesRecyclerView.measuredWidth
                val rh = resultsRecyclerView.measuredHeight
                // Example: content 800x700, strokes width 100 and results height 120 give min(700,
                // 580) = 580 for the square side.
                val sizeW = max(0, contentWidth - sw)
                val sizeH = max(0, contentHeight - rh)
                val size = min(sizeW, sizeH)
                measureChild(strokesRecyclerView, MeasureSpec.makeMeasureSpec(sw, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST))
                childState = View.combineMeasuredStates(0, strokesRecyclerView.measuredState)
                measureChild(drawingView, MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY))
                childState = View.combineMeasuredStates(childState, drawingView.measuredState)
                measureChild(resultsRecyclerView, MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(rh, MeasureSpec.EXACTLY))
                childState = View.combineMeasuredStates(childState, resultsRecyclerView.measuredState)
                // Width adds the strokes list beside the drawing; height adds the results list
                // above it.
                measuredHeight = drawingView.measuredHeight + resultsRecyclerView.measuredHeight
                measuredWidth = drawingView.measuredWidth + strokesRecyclerView.measuredWidth
            }
        }
        // Never below the suggested minimum. Child states are merged, with the height state
        // shifted into its own bits as resolveSizeAndState expects.
        setMeasuredDimension(
            resolveSizeAndState(max(measuredWidth, dw), widthMeasureSpec, childState),
            resolveSizeAndState(max(measuredHeight, dh), heightMeasureSpec, childState shl View.MEASURED_HEIGHT_STATE_SHIFT)
        )
    }

    ////////////////////////////////////////////////////////////////////////////////
    // job management
    ////////////////////////////////////////////////////////////////////////////////

    internal var job: Job? = null

    /**
     * onMeasure and onLayout test only LAYOUT_VV and LAYOUT_HH explicitly, so any other value,
     * LAYOUT_HV included, takes their else branch.
     */
    companion object {

        // Strokes, drawing and results side by side
        private val LAYOUT_VV = 0

        // First element is result
        private var LAYOUT_HV = 1

        // One element above the other
        private var LAYOUT_HH = 2

        /**
         * Listener for event in this class
         */
        interface Listener {
            /**
             * Forwarded from the strokes adapter's onDone.
             */
            fun onDone()
            /**
             * Receives the result picked in resultsAdapter; the strokes are cleared right after
             * this call returns.
             */
            fun onRecognition(result: String)
        }
    }
}
