/*
 * A Gallery subclass that adds only the inflation constructor, so layouts can declare it by name.
 */
package leju.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 图片浏览画廊（房源详情的大图）
 */
@SuppressWarnings("deprecation")
public class GalleryView extends Gallery {

	public GalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
