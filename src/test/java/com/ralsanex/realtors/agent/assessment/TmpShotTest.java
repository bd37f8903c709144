package com.ralsanex.realtors.agent.assessment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ralsanex.realtors.R;
import com.ralsanex.testsupport.Async;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TmpShotTest {
	static void shot(Activity a, String name) throws Exception {
		View v = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		FileOutputStream out = new FileOutputStream("/tmp/c-shot-" + name + ".png");
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	@Test
	public void shots() throws Exception {
		new AssessmentJobsTest().setUp();
		AssessmentActivity a = Robolectric.setupActivity(AssessmentActivity.class);
		Async.until(() -> ((android.widget.ListView) a.findViewById(R.id.listView1)).getChildCount() > 3);
		Thread.sleep(1500);
		Async.until(() -> true);
		shot(a, "list");
		a.findViewById(R.id.radioButton2).performClick();
		Async.until(() -> a.findViewById(R.id.bmapsView) != null && ((com.baidu.mapapi.map.MapView) a.findViewById(R.id.bmapsView)).getOverlays().size() == 1);
		shot(a, "map");
		SecondHandBuildingReportActivity r = AssessmentJobsTest.start(SecondHandBuildingReportActivity.class, "101");
		Async.until(() -> "望京花园".equals(AssessmentJobsTest.text(r, R.id.name)));
		shot(r, "community");
		SecondHandHouseReportActivity h = AssessmentJobsTest.start(SecondHandHouseReportActivity.class, AssessmentJobsTest.ROOM);
		Async.until(() -> "57810元/㎡".equals(AssessmentJobsTest.text(h, R.id.eva_price)));
		Thread.sleep(1500);
		Async.until(() -> true);
		shot(h, "house");
		HousePriceAnalyseActivity p = Robolectric.setupActivity(HousePriceAnalyseActivity.class);
		Async.until(() -> "北京房价分析".equals(AssessmentJobsTest.text(p, R.id.name)));
		Thread.sleep(1500);
		Async.until(() -> true);
		shot(p, "analyse");
		BuildingRoomSelectActivity b = Robolectric.buildActivity(BuildingRoomSelectActivity.class, new Intent().putExtra("id", "101").putExtra("isNew", false)).setup().get();
		Async.until(() -> ((android.widget.ListView) b.findViewById(R.id.list_road)).getCount() == 2);
		shot(b, "picker");
		shot(Robolectric.setupActivity(HouseEvaluationReportDemoActivity.class), "demo");
		shot(AssessmentJobsTest.start(PhoneVerifyActivity.class, "x"), "verify");
	}
}
