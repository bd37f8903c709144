/*
 * Static help page that loads a fixed HTML explanation of the valuation into a WebView inside the
 * shared assessment layout. The left title button closes the page.
 */
package com.ralsanex.realtors.agent.assessment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.ralsanex.realtors.R;

/**
 * 评估方法：房屋报告页进入，用 WebView 显示评估价格的计算说明
 */
public class EvaluationMethodActivity extends AssessmentBaseActivity implements View.OnClickListener {

	/**
	 * Inline page with its own styling. It is loaded with a null base URL, so it refers to no
	 * outside resources.
	 */
	private static final String METHOD_HTML = "<html><body style='color:#333;font-size:15px;line-height:1.6'>"
			+ "<h3>评估方法</h3>"
			+ "<p>本评估采用市场比较法：以所在小区近期的成交与挂牌价格为基础，得出小区的参考单价。</p>"
			+ "<p>再按房屋自身的楼层、朝向、户型、景观等因素对单价进行修正，得到房屋的评估单价。</p>"
			+ "<p>评估总价 = 评估单价 × 建筑面积。租金按小区的平均租金水平估算。</p>"
			+ "<p>评估结果仅供参考，不作为交易、抵押等的法定依据。</p>"
			+ "</body></html>";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be added before the web view is looked up by id further down, or that
		// lookup finds nothing.
		addDataLayout(R.layout.assessment_activity_evaluation_method, true);
		setTitle("评估方法");
		showButton(btnLeft, R.drawable.btn_back);
		btnLeft.setOnClickListener(this);
		((WebView) findViewById(R.id.webview)).loadDataWithBaseURL(null, METHOD_HTML, "text/html", "utf-8", null);
	}

	@Override
	public void onClick(View v) {
		// Only the left title button is handled; all other clicks are ignored.
		if (v.getId() == R.id.title_btn_left) {
			finish();
		}
	}
}
