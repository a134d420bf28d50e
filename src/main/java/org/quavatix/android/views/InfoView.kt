/*
 * Draws one row of an analysis result with nesting guides. Assigning informable derives an indent
 * depth, the previous row's depth, a dual-zone flag and a match result, then pads the start edge
 * by that depth. onDraw draws a vertical guide at the indent, plus a top connector when the depth
 * differs from the previous row. It then adds background fills chosen by the match result,
 * mirrored for right-to-left layouts, and finally draws the text over them. Every instance shares
 * one Paint, so onDraw saves and restores its color and stroke width.
 */
package org.quavatix.android.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.TextView
import org.quavatix.android.info.ProvideInfoStyle
import org.quavatix.android.init.appScaledDensity
import org.quavatix.android.supportSetPaddingRelative
import org.quavatix.i18n.isAppDirectionRtl
import org.quavatix.i18n.japanese.analysis.CompoundableInfo
import org.quavatix.i18n.japanese.analysis.Informable
import org.quavatix.i18n.japanese.analysis.PhantomInfo
import org.quavatix.i18n.japanese.analysis.WordInfo

class InfoView : TextView {
	
	var informable: Informable? = null
		set(new){
			if(new == null){
				depth = 0
				lastDepth = 0
				hasDualZone = false
				matchResult = 0
			}else{
				// Compound depths of 1 or less mean no indent. Depth 3 gives 2, which at scaled
				// density 2 is 32 px.
				depth = if(new.compound.depth > 1) new.compound.depth-1 else 0
				lastDepth = if(new.previousDepth > 1) new.previousDepth-1 else 0
				hasDualZone = new.compound.states.size > 1
				// Only CompoundableInfo carries its own result, while words and phantoms derive
				// theirs from longId. Any other type counts as 0.
				matchResult = when(new){
					is CompoundableInfo -> new.matchResult
					is WordInfo -> Informable.matchResult(new.longId)
					is PhantomInfo -> Informable.matchResult(new.longId)
					else -> 0
				}
			}
			field = new
			// The extra 10 px keeps the text clear of the guide line. Depth 2 at density 2 pads
			// 42, and a null informable pads 10.
			supportSetPaddingRelative(deltaX(depth).toInt()+10, 0,0,0)
		}

	private var matchResult = 0
	private var depth = 0
	private var lastDepth = 0
	private var hasDualZone = false
	var style: ProvideInfoStyle = ProvideInfoStyle.LAZY
	
	/**
	 * Each depth level is 8 scaled units.
	 */
	private fun deltaX(depth: Int) = depth*8 * appScaledDensity

	override fun onDraw(canvas: Canvas) {
		// Editor previews skip the custom drawing but still render the text.
		if(! this.isInEditMode) {
			val previousPaintColor = paint.color
			val previousPaintStrokeWidth = paint.strokeWidth
			paint.strokeWidth = 2f
			paint.color = style.border
			val deltaX = deltaX(depth)
			if(isAppDirectionRtl()){
				// In right-to-left layouts the guide sits the same distance in from the right
				// edge.
				canvas.drawLine(width-deltaX - 1, 0f, width-deltaX - 1, height.toFloat(), paint)
			}else{
				canvas.drawLine(deltaX + 1, 0f, deltaX + 1, height.toFloat(), paint)
			}
			// A horizontal stroke along the top joins this row's guide to where the previous row's
			// guide was.
			if(lastDepth!=depth) {
				if (isAppDirectionRtl()) {
					canvas.drawLine(width - deltaX - 1, 1f, width - deltaX(lastDepth) - 1, 1f, paint)
				} else {
					canvas.drawLine(deltaX + 1, 1f, deltaX(lastDepth) + 1, 1f, paint)
				}
			}
			// Results 2 and 3 fill from just past the guide with the no-pos color. In dual zone
			// the far half is painted over in the second color, split at half the text layout's
			// width.
			when (matchResult) {
				2,
				3 -> {
					paint.color = style.noPosBackgroundColor
					if (hasDualZone) {
						if (isAppDirectionRtl()) {
							canvas.drawRect(layout.width / 2f, layout.topPadding.toFloat(), width - deltaX - 2f, height.toFloat(), paint)
							paint.color = style.secondBackgroundColor
							canvas.drawRect(0f, layout.topPadding.toFloat(), layout.width / 2f, height.toFloat(), paint)
						} else {
							canvas.drawRect(deltaX + 2, layout.topPadding.toFloat(), layout.width / 2f, height.toFloat(), paint)
							paint.color = style.secondBackgroundColor
							canvas.drawRect(layout.width / 2f, layout.topPadding.toFloat(), width.toFloat(), height.toFloat(), paint)
						}
					} else {
						if (isAppDirectionRtl()) {
							canvas.drawRect(0f, layout.topPadding.toFloat(), width - deltaX - 2f, height.toFloat(), paint)
						} else {
							canvas.drawRect(deltaX + 2, layout.topPadding.toFloat(), width.toFloat(), height.toFloat(), paint)
						}
					}
				}
				else -> when {
					// Other results paint only the second half, and only for dual-zone entries.
					hasDualZone -> {
						paint.color = style.secondBackgroundColor
						if (isAppDirectionRtl()) {
							canvas.drawRect(0f, layout.topPadding.toFloat(), layout.width / 2f, height.toFloat(), paint)
						} else {
							canvas.drawRect(layout.width / 2f, layout.topPadding.toFloat(), width.toFloat(), height.toFloat(), paint)
						}
					}
				}
			}
			// Restoring the state matters because the Paint is shared by every instance.
			paint.strokeWidth = previousPaintStrokeWidth
			paint.color = previousPaintColor
		}
		super.onDraw(canvas)
	}

	/**
	 * Only this two-argument constructor exists, so the view needs a non-null attribute set, as in
	 * XML inflation.
	 */
	constructor(context: Context, attributeSet: AttributeSet): super(context, attributeSet)

	companion object{
		private val paint: Paint = Paint()
		init{
			paint.strokeWidth = 2f
		}
	}
}
