/*
 * Turns a packed token stream into Android stroke paths and stroke-number positions for one kanji,
 * then draws them. The constructor does all parsing: each token either starts a stroke, sets an
 * SVG-style path command, or adds a scaled coordinate. Coordinates gather in a small buffer until
 * the current command has enough; then processCommand extends the current Path and updates the pen
 * and control-point state that relative and smooth commands depend on. After parsing, the recorded
 * stroke starts are shifted into label positions, and draw only renders the finished paths and
 * numbers.
 */
package org.quavatix.dictionary

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import org.quavatix.android.init.appScaledDensity
import org.quavatix.android.style.Style
import org.quavatix.japanese.Kanjis
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

internal class ImmutableKanjiPainter(tokens: IntArray, private val size: Float, private val style: Style) {
    /**
     * How many floats the current command consumes before it runs: 2 for M/L, 1 for H/V, 6 for C,
     * 4 for S, 7 for A, 0 for Z.
     */
    private var crunch: Int = 0
    private var floatCount: Int = 0
    /**
     * Set when a stroke begins so that the first two coordinates of that stroke are recorded as
     * its number anchor.
     */
    private var paintNumber = false
    /**
     * True when the last command left a control point in lastX1/lastY1 that a following S may
     * reflect.
     */
    private var wasCurve: Boolean = false
    private val paths: MutableList<Path>
    /**
     * Flat x,y pairs, one pair per stroke, first holding stroke start points and after the
     * constructor holding label positions.
     */
    private val strokeStarts = ArrayList<Float>()
    private val strokePaint: Paint
    private val numberPaint: Paint
    private val numberSize = 10.0f
    private var currentPath: Path
    private var command: Char = ' '
    /**
     * Seven slots, enough for the largest command (arc).
     */
    private var floats: FloatArray
    private var lastX: Float = 0.toFloat()
    private var lastY: Float = 0.toFloat()
    /**
     * Second control point of the previous curve, or the current point after any non-curve
     * command.
     */
    private var lastX1: Float = 0.toFloat()
    private var lastY1: Float = 0.toFloat()
    private var subPathStartX: Float = 0.toFloat()
    private var subPathStartY: Float = 0.toFloat()
    /**
     * Stays false while tokens are parsed, so stroke starts are recorded only during construction.
     */
    private var hasStrokes = false

    init {
        floats = FloatArray(7)
        wasCurve = false
        paths = ArrayList()
        currentPath = Path()
        command = ' '
        numberPaint = Paint()
        numberPaint.isAntiAlias = true
        numberPaint.style = Paint.Style.STROKE
        numberPaint.strokeWidth = 1f
        numberPaint.alpha = 255
        numberPaint.textSize = numberSize * appScaledDensity
        strokePaint = Paint()
        strokePaint.isAntiAlias = true
        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeWidth = 5f
        strokePaint.strokeJoin = Paint.Join.MITER
        strokePaint.strokeCap = Paint.Cap.ROUND
        strokePaint.alpha = 255
        numberPaint.color = style.strokeNumber.foregroundColor
        strokePaint.color = style.stroke.foregroundColor

        currentPath = Path()
        lastX = 0f
        lastY = 0f
        lastX1 = 0f
        lastY1 = 0f
        subPathStartX = 0f
        subPathStartY = 0f
        command = ' '

        // -1 starts a new stroke, other negative values encode a path command, the rest are packed coordinates
        for (value in tokens) {
            when {
                value == -1 -> newPath()
                // The command character is recovered as -value - 2, so for example a token of -79
                // yields code 77, which is 'M'.
                value < 0 -> newCommand((-value - 2).toChar())
                else -> newFloat(size * Kanjis.unpack(value))
            }
        }
        // The last stroke is not followed by a -1 token, so it is added here.
        if (!currentPath.isEmpty)
            paths.add(currentPath)


        hasStrokes = true
        // shift the stroke numbers away from the stroke starts, spreading two close ones apart
        var i = 0
        while (i < strokeStarts.size) {
            // Two consecutive starts count as close when their squared distance is under twice the
            // squared scaled number size. Both are then lifted by numberSize, the first moved left
            // of its point and the second to the right, and the pair is skipped as a unit. A lone
            // start is only moved left and up.
            if (i < strokeStarts.size - 2 &&
                    ((strokeStarts[i] - strokeStarts[i + 2]) * (strokeStarts[i] - strokeStarts[i + 2]) + (strokeStarts[i + 1] - strokeStarts[i + 3]) * (strokeStarts[i + 1] - strokeStarts[i + 3]) < 2 * numberSize * numberSize * appScaledDensity * appScaledDensity)) {
                strokeStarts[i] -= (numberSize + numberPaint.measureText((i / 2 + 1).toString()) / 2)
                strokeStarts[i + 1] -= numberSize
                strokeStarts[i + 2] += (numberSize - numberPaint.measureText((i / 2 + 2).toString()) / 2)
                strokeStarts[i + 3] -= numberSize
                i += 4
            } else {
                strokeStarts[i] -= (numberSize + numberPaint.measureText((i / 2 + 1).toString()))
                strokeStarts[i + 1] -= numberSize
                i += 2
            }
        }
    }

    /**
     * An empty current path is dropped, so repeated -1 tokens add no empty strokes.
     */
    private fun newPath() {
        if (!currentPath.isEmpty)
            paths.add(currentPath)

        currentPath = Path()
        paintNumber = true
    }

    /**
     * floatCount is reset so that floats after a command fill the buffer from the start. A Z runs
     * at once because it needs no floats.
     */
    private fun newCommand(command: Char) {
        this.command = command
        crunch = when (command) {
            'M', 'm', 'L', 'l' -> 2
            'H', 'h', 'V', 'v' -> 1
            'C', 'c' -> 6
            'S', 's' -> 4
            'A', 'a' -> 7
            'Z', 'z' -> 0
            else -> throw Exception("bad crunch $command")
        }
        if (crunch == 0)
            processCommand()
        floatCount = 0
    }

    /**
     * Once floatCount reaches crunch the command runs and the count goes back to zero. More floats
     * after that repeat the same command, as SVG allows for implicit repeats.
     */
    private fun newFloat(f: Float) {
        floats[floatCount++] = f
        if (!hasStrokes && paintNumber && floatCount >= 2) {
            paintNumber = false
            strokeStarts.add(floats[0])
            strokeStarts.add(floats[1])
        }
        if (floatCount >= crunch)
            processCommand()
    }

    /**
     * Absolute commands set lastX/lastY to the given point, while lowercase ones add the floats to
     * it. Afterward lastX1/lastY1 follow the pen unless a curve set them, so a later S reflects a
     * real control point only after C, S or Z.
     */
    fun processCommand() {
        wasCurve = false
        when (command) {
            'M' -> {
                subPathStartX = floats[0]
                subPathStartY = floats[1]
                currentPath.moveTo(floats[0], floats[1])
                lastX = floats[0]
                lastY = floats[1]
            }
            'm' -> {
                subPathStartX += floats[0]
                subPathStartY += floats[1]
                currentPath.rMoveTo(floats[0], floats[1])
                lastX += floats[0]
                lastY += floats[1]
            }
            'Z', 'z' -> {
                currentPath.close()
                // Moving back to the subpath start keeps a following relative command anchored
                // there, as it is after closing in SVG.
                currentPath.moveTo(subPathStartX, subPathStartY)
                lastX = subPathStartX
                lastY = subPathStartY
                lastX1 = lastX
                lastY1 = lastY
                wasCurve = true
            }
            'L' -> {
                currentPath.lineTo(floats[0], floats[1])
                lastX = floats[0]
                lastY = floats[1]
            }
            'l' -> {
                currentPath.rLineTo(floats[0], floats[1])
                lastX += floats[0]
                lastY += floats[1]
            }
            'H' -> {
                currentPath.lineTo(floats[0], lastY)
                lastX = floats[0]
            }
            'h' -> {
                currentPath.rLineTo(floats[0], 0.0f)
                lastX += floats[0]
            }
            'V' -> {
                currentPath.lineTo(lastX, floats[0])
                lastY = floats[0]
            }
            'v' -> {
                currentPath.rLineTo(0.0f, floats[0])
                lastY += floats[0]
            }
            'C', 'c' -> {
                wasCurve = true
                var x1: Float
                var y1: Float
                var x2: Float
                var y2: Float
                var x3: Float
                var y3: Float
                if (command == 'C') {
                    x1 = floats[0]
                    y1 = floats[1]
                    x2 = floats[2]
                    y2 = floats[3]
                    x3 = floats[4]
                    y3 = floats[5]
                } else {
                    // Relative cubic points are all offset from the pen position before the curve,
                    // not from one another.
                    x1 = floats[0] + lastX
                    y1 = floats[1] + lastY
                    x2 = floats[2] + lastX
                    y2 = floats[3] + lastY
                    x3 = floats[4] + lastX
                    y3 = floats[5] + lastY
                }
                currentPath.cubicTo(x1, y1, x2, y2, x3, y3)
                lastX1 = x2
                lastY1 = y2
                lastX = x3
                lastY = y3
            }
            'S', 's' -> {
                wasCurve = true
                var x2: Float
                var y2: Float
                var x3: Float
                var y3: Float
                if (command == 'S') {
                    x2 = floats[0]
                    y2 = floats[1]
                    x3 = floats[2]
                    y3 = floats[3]
                } else {
                    x2 = floats[0] + lastX
                    y2 = floats[1] + lastY
                    x3 = floats[2] + lastX
                    y3 = floats[3] + lastY
                }
                // The first control point is the previous second control point mirrored through
                // the pen. With lastX 10 and lastX1 6 it is 14; after a line, lastX1 equals lastX,
                // so it falls on the pen itself.
                val x1 = 2f * lastX - lastX1
                val y1 = 2f * lastY - lastY1
                currentPath.cubicTo(x1, y1, x2, y2, x3, y3)
                lastX1 = x2
                lastY1 = y2
                lastX = x3
                lastY = y3
            }
            'A', 'a' -> {
                val rx = floats[0]
                val ry = floats[1]
                val theta = floats[2]
                // The flags arrive as floats and count as set only when they truncate to exactly
                // 1.
                val largeArc = floats[3].toInt()
                val sweep = floats[4].toInt()
                var x = floats[5]
                var y = floats[6]
                if (command == 'a') {
                    x += lastX
                    y += lastY
                }
                drawArc(currentPath, lastX.toDouble(), lastY.toDouble(), x.toDouble(), y.toDouble(), rx.toDouble(), ry.toDouble(), theta.toDouble(), largeArc == 1, sweep == 1)
                lastX = x
                lastY = y
            }
            else -> throw Exception("Invalid path command [$command]")
        }
        // Resets the buffer for the next repeat even when called directly from newCommand.
        floatCount = 0
        if (!wasCurve) {
            lastX1 = lastX
            lastY1 = lastY
        }
    }

    /**
     * Replaces the colour taken from the style; it takes effect on the next draw.
     */
    fun setNumbersColor(color: Int) {
        numberPaint.color = color
    }

    fun setStrokesColor(color: Int) {
        strokePaint.color = color
    }

    fun draw(canvas: Canvas) {
        paths.indices.forEach { i ->
            canvas.drawPath(paths[i], strokePaint)
        }
        // Labels are numbered from 1 in the order the strokes began.
        for (i in strokeStarts.indices step 2) {
            canvas.drawText((i / 2 + 1).toString(), strokeStarts[i], strokeStarts[i + 1], numberPaint)
        }
    }

    companion object {

        /**
         * Converts an SVG endpoint arc into a centre, radii and start/sweep angles, because
         * Path.addArc needs an oval rectangle and angles in degrees.
         */
        private fun drawArc(path: Path, startX: Double, startY: Double, endX: Double, endY: Double, r1: Double, r2: Double, theta: Double, largeArc: Boolean, sweep: Boolean) {

            val thetaD = theta % 360.0
            val thetaR = Math.toRadians(thetaD)

            val halfDx = (startX - endX) / 2.0
            val halfDy = (startY - endY) / 2.0
            // midpoint difference in the ellipse's rotated frame
            val x1 = cos(thetaR) * halfDx + sin(thetaR) * halfDy
            val y1 = -sin(thetaR) * halfDx + cos(thetaR) * halfDy
            val absR1 = abs(r1)
            val absR2 = abs(r2)
            // A value above 1 means the radii cannot reach both endpoints. They are then scaled by
            // its square root, so a value of 4 doubles both radii, and the centre then lies at the
            // chord midpoint.
            val disc = x1 * x1 / (absR1 * absR1) + y1 * y1 / (absR2 * absR2)
            val dx: Double
            val dy: Double
            if (disc > 1.0) {
                val scale = sqrt(disc)
                dx = scale * absR1
                dy = scale * absR2
            } else {
                dx = absR1
                dy = absR2
            }
            val Rx = dx * dx
            val Ry = dy * dy
            val Rxy = Rx * Ry
            val Ryx1 = Ry * x1 * x1
            val Rxy1 = Rx * y1 * y1
            // Negative values from rounding are clamped to zero before the square root.
            var s = (Rxy - Rxy1 - Ryx1) / (Rxy1 + Ryx1)
            if (s < 0.0) {
                s = 0.0
            }
            var s_root = sqrt(s)
            // This picks which of the two possible centres gives the arc size and direction the
            // flags ask for.
            if (largeArc == sweep) {
                s_root = -s_root
            }
            val cxd = s_root * dx * y1 / dy
            val cyd = -s_root * dy * x1 / dx

            val xm = (startX + endX) / 2.0
            val ym = (startY + endY) / 2.0
            val cx = xm + cos(thetaR) * cxd - sin(thetaR) * cyd
            val cy = ym + sin(thetaR) * cxd + cos(thetaR) * cyd

            // Unit vectors from the centre to the start and end points, in the ellipse frame,
            // whose angles give the start angle and sweep.
            val ux = (x1 - cxd) / dx
            val uy = (y1 - cyd) / dy
            val vx = (-x1 - cxd) / dx
            val vy = (-y1 - cyd) / dy
            var n = Math.sqrt((ux * ux + uy * uy).toDouble())
            var p = ux
            var sign = if (uy < 0) -1.0 else 1.0
            val start = Math.toDegrees(sign * Math.acos(p / n))

            n = Math.sqrt((ux * ux + uy * uy) * (vx * vx + vy * vy))
            p = ux * vx + uy * vy
            sign = if (ux * vy - uy * vx < 0) -1.0 else 1.0
            var sweepDeg = Math.toDegrees(sign * Math.acos(p / n))
            // The sweep sign is forced to match the sweep flag. For example -90 with sweep set
            // becomes 270, and 90 without it becomes -270.
            if (!sweep && sweepDeg > 0) {
                sweepDeg -= 360.0
            } else if (sweep && sweepDeg < 0) {
                sweepDeg += 360.0
            }

            sweepDeg %= 360.0
            val startAng = start % 360.0

            // The oval is built axis-aligned, so the rotation angle affects only the centre and
            // the angles, not the oval itself.
            val ovalRect = RectF((cx - dx).toFloat(), (cy - dy).toFloat(),
                    (cx + dx).toFloat(), (cy + dy).toFloat())

            path.addArc(ovalRect, startAng.toFloat(), sweepDeg.toFloat())
        }



    }
}
