/*
 * Draws a row of count dot bitmaps. The dot at currentIndex uses the selected image and the others
 * use the default image, and both images can be overridden by XML attributes. Callers set the
 * count and index through setPropertise, or move only the index with setCurrentPosition, and each
 * call redraws. The bitmaps are decoded lazily, on the first draw that has a positive count.
 */
package leju.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.ralsanex.common.R;

/**
 * 页码指示器：一排圆点，当前页用 selectedResource，其余用 defaultResource
 */
public class PageIndicatorView extends View {
	/** 1：圆点居中排列；其它：靠左排列 */
	private int style = 0;
	/**
	 * With the default of 0, or any negative count, onDraw draws nothing.
	 */
	private int count = 0;
	private int currentIndex = 0;
	private int selectedResource = R.drawable.dot_pink;
	private int defaultResource = R.drawable.dot_white;
	private Bitmap selectedBitmap;
	private Bitmap defaultBitmap;

	public PageIndicatorView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PageIndicatorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PageIndicatorView);
		selectedResource = a.getResourceId(R.styleable.PageIndicatorView_selectedResource, selectedResource);
		defaultResource = a.getResourceId(R.styleable.PageIndicatorView_defaultResource, defaultResource);
		a.recycle();
	}

	public void setStyle(int style) {
		this.style = style;
		invalidate();
	}

	public void setPropertise(int count, int currentIndex) {
		this.count = count;
		this.currentIndex = currentIndex;
		invalidate();
	}

	public void setCurrentPosition(int position) {
		this.currentIndex = position;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (count <= 0)
			return;
		if (selectedBitmap == null) {
			selectedBitmap = BitmapFactory.decodeResource(getResources(), selectedResource);
			defaultBitmap = BitmapFactory.decodeResource(getResources(), defaultResource);
		}
		// If either image fails to decode, this draw shows nothing at all.
		if (selectedBitmap == null || defaultBitmap == null)
			return;
		int dot = defaultBitmap.getWidth();
		int gap = dot;
		// Dots and gaps both use the default bitmap's width. Three 10-pixel dots take 3*10 + 2*10
		// = 50 pixels; centred in a 200-wide view, they start at 75, 95 and 115.
		int total = count * dot + (count - 1) * gap;
		int left = style == 1 ? (getWidth() - total) / 2 : getPaddingLeft();
		for (int i = 0; i < count; i++) {
			Bitmap b = i == currentIndex ? selectedBitmap : defaultBitmap;
			// Each bitmap is centred vertically on its own height, so a taller selected dot still
			// lines up with the default ones.
			int top = (getHeight() - b.getHeight()) / 2;
			canvas.drawBitmap(b, left + i * (dot + gap), top, null);
		}
	}
}
