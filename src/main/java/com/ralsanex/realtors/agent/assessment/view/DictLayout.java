/*
 * Builds, in code, a horizontal centered row of a single-line label that ends in an ellipsis when
 * cut, followed by a down-arrow icon. getLabel exposes the label so callers set its text. When the
 * layout first gets a non-zero width, the label is capped at 80% of it so the arrow keeps room.
 */
package com.ralsanex.realtors.agent.assessment.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsanex.realtors.R;

public class DictLayout extends LinearLayout {

	private TextView mLabel;
	private ImageView mImageView;

	public DictLayout(Context context) {
		super(context);
		init();
	}

	public DictLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		mLabel = new TextView(getContext());
		mLabel.setSingleLine();
		mLabel.setEllipsize(TextUtils.TruncateAt.END);
		addView(mLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mImageView = new ImageView(getContext());
		mImageView.setImageResource(R.drawable.assessment_activity_list_condition_down_icon);
		addView(mImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public TextView getLabel() {
		return mLabel;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Runs only on the first sizing (old width 0); later resizes keep the first cap. For w =
		// 300 the label max width is 240.
		if (oldw == 0 && w != 0) {
			if (mLabel != null) {
				mLabel.setMaxWidth((int) (w * 0.8));
			}
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}

}
