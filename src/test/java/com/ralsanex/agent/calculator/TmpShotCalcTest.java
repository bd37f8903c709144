package com.ralsanex.agent.calculator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ralsanex.realtors.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TmpShotCalcTest {
	static void shot(Activity a, String name) throws Exception {
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View v = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		FileOutputStream out = new FileOutputStream("/tmp/calc-" + name + ".png");
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	@Test
	public void shots() throws Exception {
		shot(Robolectric.buildActivity(CalculatorSelecteActivity.class).setup().get(), "chooser");
		MortgageCalculatorAcitivity m = CalculatorJobsTest.mortgage(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MortgageCalculatorAcitivity.class).putExtra("value", "100"));
		shot(m, "mortgage");
		Intent next = CalculatorJobsTest.tap(m, R.id.title_btn_right1);
		ResultActivity r = Robolectric.buildActivity(ResultActivity.class, next).setup().get();
		r.findViewById(R.id.result_display_btn_detail).performClick();
		shot(r, "result");
		m.findViewById(R.id.mortgage_caculator_zonghe).performClick();
		shot(m, "combined");
		TaxCalculatorActivity t = Robolectric.buildActivity(TaxCalculatorActivity.class).setup().get();
		shot(t, "tax");
		Intent h = CalculatorJobsTest.tap(t, R.id.title_btn_right2);
		shot(Robolectric.buildActivity(CalculatorHelp.class, h).setup().get(), "help");
	}
}
