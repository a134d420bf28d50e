/*
 * A LinearLayout that caps its measured width and height at sizes set in layout attributes. Each
 * cap is applied only when it is positive and smaller than the size the parent offers. A cap of
 * zero, which is the default, leaves that dimension unbounded.
 */
package org.quavatix.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import org.quavatix.core.R;

/**
 * Bounds the sizes when necessary
 */
public class BoundedLinearLayout extends LinearLayout {
  private final int mBoundedWidth;
  private final int mBoundedHeight;


  /**
   * Views built in code without attributes get zero bounds, so onMeasure never changes their
   * specs.
   */
  public BoundedLinearLayout(Context context) {
    super(context);
    mBoundedWidth = 0;
    mBoundedHeight = 0;
  }

  public BoundedLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BoundedView);
    // index 1 of BoundedView is the width bound, index 0 the height bound
    mBoundedWidth = a.getDimensionPixelSize(1, 0);
    mBoundedHeight = a.getDimensionPixelSize(0, 0);
    // The values are read into the final fields before the recycle call, because the TypedArray
    // must not be used once it is recycled.
    a.recycle();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = MeasureSpec.getSize(widthMeasureSpec);
    int max = mBoundedWidth;
    // Only the size shrinks and the parent's mode is kept. For example, a 300px cap turns AT_MOST
    // 500 into AT_MOST 300 but leaves AT_MOST 200 as it is. An UNSPECIFIED spec of size 0 is never
    // capped.
    if(max > 0 && max < width){
      widthMeasureSpec = MeasureSpec.makeMeasureSpec(mBoundedWidth, MeasureSpec.getMode(widthMeasureSpec));
    }

    int height = MeasureSpec.getSize(heightMeasureSpec);
    max = mBoundedHeight;
    if(max > 0 && max < height){
      heightMeasureSpec = MeasureSpec.makeMeasureSpec(mBoundedHeight,
          MeasureSpec.getMode(heightMeasureSpec));
    }

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
