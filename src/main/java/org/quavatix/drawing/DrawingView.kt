/*
 * Lets the user draw strokes by finger over the strokes held by a StrokesAdapter. Touches build a
 * live path in view pixels while the same points, divided by scalingRatio, are recorded into a
 * Stroke that goes to the adapter on release. Any adapter change, new adapter or size change
 * rebuilds the cached paths, which onDraw paints together with the live stroke, stroke numbers and
 * a touch circle.
 */
package org.quavatix.drawing

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import java.text.NumberFormat
import java.util.ArrayList

import kotlin.math.abs

import org.quavatix.android.attrColor
import org.quavatix.android.themeAccentColor

class DrawingView @JvmOverloads constructor(context: Context,
                                            set: AttributeSet? = null,
                                            defStyle: Int = 0)
    : View(context, set, defStyle)
{
    /**
     * Every kind of adapter change rebuilds all paths from scratch.
     */
    private val observer: RecyclerView.AdapterDataObserver = object : RecyclerView.AdapterDataObserver(){
        override fun onChanged() = computePaths()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = computePaths()
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = computePaths()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = computePaths()
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = computePaths()
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) = computePaths()
    }
    /**
     * Moving the observer from the old adapter to the new one keeps a single adapter wired; paths
     * are rebuilt at once, empty when set to null.
     */
    var adapter: StrokesAdapter? = null
        set(adapter){
            field?.unregisterAdapterDataObserver(observer)
            field = adapter
            adapter?.registerAdapterDataObserver(observer)
            computePaths()
        }

    /**
     * Pixels per dp, used for the 12 dp stroke width and 9 dp label offsets; label text size uses
     * the scaled density instead.
     */
    private val appDensity =  context.resources.displayMetrics.density
    private val appScaledDensity =  context.resources.displayMetrics.scaledDensity
    private val path = Path()
    private val paint = Paint().apply {
        isAntiAlias = true
        isDither = true
        color = context.attrColor(R.attr.LdMainColor)
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
        strokeWidth = appDensity * 12F
    }
    private val accentColor = context.themeAccentColor()
    private val numberPaint = TextPaint().apply {
        isAntiAlias = true
        isDither = true
        color = accentColor
        style = Paint.Style.FILL_AND_STROKE
        textSize = appScaledDensity * 12F
        textAlign = Paint.Align.CENTER
    }
    private val circlePaint = Paint().apply {
        isAntiAlias = true
        color = 0xFF0000FF.toInt()
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.MITER
        strokeWidth = 4f
    }

    private val paths = ArrayList<Path>()
    /**
     * Each point is a quadratic control point and each curve ends midway to the next point, so the
     * path stops halfway between the last two points; an empty stroke gives an empty path.
     */
    private fun toPath(stroke: Stroke): Path
    {
        val path = Path()
        if (stroke.listX.size == 0)
            return path
        var prevX = stroke.listX[0].toFloat() * scalingRatio
        var prevY = stroke.listY[0].toFloat() * scalingRatio
        path.moveTo(prevX, prevY)
        for (i in 1 until stroke.listX.size)
        {
            val x = stroke.listX[i].toFloat() * scalingRatio
            val y = stroke.listY[i].toFloat() * scalingRatio
            path.quadTo(prevX, prevY, (x + prevX) / 2f, (y + prevY) / 2f)
            prevX = x
            prevY = y
        }
        return path
    }

    /**
     * View pixels per stored unit, e.g. 10 on a 320 px wide view; 1 until the first size change.
     */
    private var scalingRatio = 1F
    private fun computePaths(){
        paths.clear()
        paths.addAll(adapter?.strokes?.map { toPath(it) }?: emptyList())
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // strokes are stored in a 32-unit wide coordinate space
        scalingRatio = w / 32F
        // Paths hold scaled pixel coordinates, so they must be rebuilt whenever the width changes.
        computePaths()
    }

    private val formatter = NumberFormat.getIntegerInstance()
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        paths.forEach { path -> canvas.drawPath(path, paint) }

        // Without an adapter the live stroke, numbers and touch circle are not drawn either.
        adapter?.let { adapter ->
            val currentColor = paint.color
            // Borrows the stroke paint to draw the live path in the accent color, then restores
            // its color.
            paint.color = accentColor
            canvas.drawPath(path, paint)
            paint.color = currentColor

            // Labels start at 1 and sit 9 dp up and left of each stroke's first point; e.g. a
            // stroke starting at (4, 4) with ratio 10 at density 1 is labelled at (31, 31).
            for (index in 0 until paths.size) {
                val stroke = adapter.strokes[index]
                canvas.drawText(formatter.format(index+1),
                        stroke.listX[0].toFloat() * scalingRatio - 9F * appDensity,
                        stroke.listY[0].toFloat() * scalingRatio - 9F * appDensity,
                        numberPaint)
            }
            // mX and mY are -1 while no finger is down, which hides the circle.
            if (mX>=0 && mY >= 0)
                canvas.drawCircle(mX, mY, 30F * appDensity, circlePaint)
        }
    }

    private var mX = -1F
    private var mY = -1F
    private var stroke = Stroke(0f,0f)
    private fun touch_start(x: Float, y: Float) {
        path.reset()
        path.moveTo(x, y)
        mX = x
        mY = y
        // Stored in the 32-unit space: a touch at x = 160 with ratio 10 is stored as 16.
        stroke = Stroke(x/scalingRatio, y/scalingRatio)
        invalidate()
    }
    private fun touch_move(x: Float, y: Float) {
        val dx = abs(x - mX)
        val dy = abs(y - mY)
        // Moves under 4 px on both axes are dropped, thinning out points and jitter.
        if (dx >= 4F || dy >= 4F) {
            path.quadTo(mX, mY, (x + mX) / 2F, (y + mY) / 2F)
            mX = x
            mY = y
            stroke.add(x/scalingRatio,y/scalingRatio)
            invalidate()
        }
    }
    private fun touch_up() {
        // Repeating the last point makes the final midpoint equal to it, so the rebuilt path
        // reaches where the finger lifted.
        stroke.add(mX/scalingRatio,mY/scalingRatio)
        path.reset()
        mX = -1f
        mY = -1f
        adapter?.add(stroke)
    }
    /**
     * Returning true keeps the move and up events of the gesture coming; other actions, such as
     * cancel, are ignored.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> touch_start(x, y)
            MotionEvent.ACTION_MOVE -> touch_move(x, y)
            MotionEvent.ACTION_UP -> touch_up()
        }
        return true
    }
}
