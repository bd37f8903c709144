/*
 * Draws a ring of coloured arcs. Each entry of scales is a sweep in degrees, drawn clockwise from
 * 0 degrees (three o'clock) in the colour at the same index. The setters store their values and
 * redraw, and onMeasure records the size that onDraw uses to place the ring.
 */
package leju.common.widget;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ColorRing extends View {

	public ColorRing(Context context) {
		super(context);
	}

	public ColorRing(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColorRing(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Set in onMeasure and read in onDraw to bound the ring's oval.
	 */
	int width = 0;
	int height = 0;
	int[] scales = null;
	int[] colors = null;
	RectF mOval = null;

	@Override
	protected void onDraw(Canvas canvas) {
		Paint mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(arcWidth);
		// An inner blur of radius 4 softens the edges of each stroke.
		BlurMaskFilter mBGBlur = new BlurMaskFilter(4, BlurMaskFilter.Blur.INNER);
		mPaint.setMaskFilter(mBGBlur);
		// The stroke is centred on the oval's edge, so insetting by the full arcWidth leaves half
		// a stroke of margin inside the padding; a 200x200 view with no padding and arcWidth 30
		// gives an oval from 30 to 170.
		mOval = new RectF(getPaddingLeft()+arcWidth, getPaddingTop()+arcWidth, width - getPaddingRight()-arcWidth,
				height - getPaddingBottom()-arcWidth);

		int startAngle = 0;
		if (this.colors != null && this.scales != null
				&& this.colors.length == this.scales.length) {
			int length = this.colors.length;
			for (int i = 0; i < length; i++) {
				mPaint.setColor(this.colors[i]);
				// Drawing one degree less than each scale leaves a one-degree gap between
				// segments; scales {90, 270} draw 0 to 89 and 90 to 359. Scales summing to less
				// than 360 leave the rest of the ring empty.
				canvas.drawArc(mOval, startAngle, this.scales[i] - 1, false,
						mPaint);
				startAngle += this.scales[i];
			}
		}
		super.onDraw(canvas);
	}

	/**
	 * 设置弧的粗细
	 */
	float arcWidth = 30;

	public void setArcWidth(float arcWidth) {
		this.arcWidth = arcWidth;
		invalidate();
	}

	/**
	 * 设置颜色数组和对应比例
	 */
	public void setColorsAndScales(int[] colors, int[] scales) {
		// Null or mismatched arrays throw and leave the previous values in place; the arrays are
		// kept by reference, so later changes by the caller appear on the next draw.
		if (colors != null && scales != null
				&& colors.length == scales.length) {
			this.colors = colors;
			this.scales = scales;
		} else {
			throw new IllegalArgumentException(
					" colors.length must = scales.length");
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// EXACTLY and AT_MOST use the size from the spec, and UNSPECIFIED falls back to the
		// suggested minimum.
		width = this.getDefaultSize(this.getSuggestedMinimumWidth(),
				widthMeasureSpec);
		height = this.getDefaultSize(this.getSuggestedMinimumHeight(),
				heightMeasureSpec);
		this.setMeasuredDimension(width, height);
	}

}
