package com.ralsanex.realtors.impl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoreShotTmpTest {
	int count(TextView t) {
		t.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
		t.layout(0, 0, 300, 40);
		Bitmap b = Bitmap.createBitmap(300, 40, Bitmap.Config.ARGB_8888);
		t.draw(new Canvas(b));
		int dark = 0; for (int x = 0; x < 300; x++) for (int y = 0; y < 40; y++) if ((b.getPixel(x, y) >>> 24) != 0) dark++;
		return dark;
	}
	@Test
	public void shot() throws Exception {
		android.content.Context a = RuntimeEnvironment.getApplication();
		TextView t1 = new TextView(a); t1.setText("abc 不限"); t1.setTextColor(0xff000000);
		TextView t2 = new TextView(a); t2.setText("abc 不限"); t2.setTextColor(0xff000000); t2.setSingleLine(true);
		TextView t3 = new TextView(a); t3.setText("abc 不限"); t3.setTextColor(0xff000000); t3.setGravity(android.view.Gravity.CENTER);
		TextView t4 = new TextView(a); t4.setText("abc 不限"); t4.setTextColor(0xff000000); t4.setTypeface(android.graphics.Typeface.MONOSPACE);
		System.out.println("PIXELS=" + count(t1) + " " + count(t2) + " " + count(t3) + " " + count(t4));
	}
}
