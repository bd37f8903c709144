/*
 * Splits the bar's height into 27 equal letter bands, used both to draw the letters and to turn a
 * touch into a letter. While the finger is down or moving it shows that letter in the overlay and
 * asks the list's adapter for the letter's position; on release the overlay is hidden. The
 * ListView and overlay are set from outside, and either may be absent.
 */
package com.ralsanex.agent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * 城市列表右侧的字母索引条。按下或滑过一个字母时在浮层(setTextView)中显示它，
 * 并把列表滚到这个字母的第一个城市（列表的 adapter 须实现 SectionIndexer）。
 */
public class SideBar extends View {

	// 与 PinyinComparator 的排序一致："#" 排在最后
	private char[] letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".toCharArray();
	private ListView list;
	private TextView mDialogText;
	private Paint paint = new Paint();

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GRAY);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setListView(ListView list) {
		this.list = list;
	}

	public void setTextView(TextView mDialogText) {
		this.mDialogText = mDialogText;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		// Band index from the touch height: on a 540 px bar, y = 100 gives 100 * 27 / 540 = 5, the
		// letter F; the max with 1 avoids dividing by zero before layout.
		int index = (int) (event.getY() * letters.length / Math.max(getHeight(), 1));
		// Touches above or below the bar still pick A or #.
		index = Math.max(0, Math.min(letters.length - 1, index));
		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
			if (mDialogText != null) {
				mDialogText.setVisibility(View.VISIBLE);
				mDialogText.setText(String.valueOf(letters[index]));
			}
			if (list != null && list.getAdapter() instanceof SectionIndexer) {
				// The letter char widens to its int code as the section; -1 from the adapter
				// leaves the list where it is.
				int position = ((SectionIndexer) list.getAdapter()).getPositionForSection(letters[index]);
				if (position != -1) {
					list.setSelection(position);
				}
			}
		} else if (mDialogText != null) {
			mDialogText.setVisibility(View.INVISIBLE);
		}
		// Returning true for every event keeps MOVE and UP coming to this view, so the overlay is
		// hidden on release.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float height = (float) getHeight() / letters.length;
		paint.setTextSize(height * 0.8f);
		for (int i = 0; i < letters.length; i++) {
			// Each letter sits in a band of getHeight() / 27; text is 0.8 of the band, the
			// baseline 0.2 band above its bottom, centred by the CENTER alignment.
			canvas.drawText(String.valueOf(letters[i]), getWidth() / 2f, height * (i + 1) - height * 0.2f, paint);
		}
		super.onDraw(canvas);
	}
}
