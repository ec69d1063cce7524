/*
 * A RelativeLayout whose height is made equal to its width. The width comes from the parent's
 * constraint through getDefaultSize. An EXACTLY spec of that width is then passed to
 * RelativeLayout's own measurement as both the width and the height spec.
 */
package com.sm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 正方形布局，高宽强制等于布局宽度
 *
 */
public class SquareLayout extends RelativeLayout {
    public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	setMeasuredDimension(
                getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec)
        );

    	int childWidthSize = getMeasuredWidth();
        int childHeightSize = getMeasuredHeight();
    	childWidthSize = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        // The height spec copies the width spec, so heightMeasureSpec has no effect on the final
        // height.
        childHeightSize = childWidthSize;

        super.onMeasure(childWidthSize, childHeightSize);
    }
}
