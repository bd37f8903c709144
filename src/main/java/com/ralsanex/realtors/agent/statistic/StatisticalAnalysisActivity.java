/*
 * Acts as a menu screen whose three tiles each log an analytics event under the key
 * "tongji_icon_click", with a label for that tile, and then start the matching statistics
 * activity. The right title button is hidden, and the left title button closes the screen. The
 * layout is inflated and added before init runs, because init looks up the tile views by id.
 */
package com.ralsanex.realtors.agent.statistic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.utils.DataCollectionUtil;
import com.ralsanex.realtors.impl.TitleActivity;

public class StatisticalAnalysisActivity extends TitleActivity implements
		View.OnClickListener {
	private View view = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = getLayoutInflater().inflate(R.layout.act_tatistical_analysis,
				null);
		addView(view);
		init();
		
	}

	private void init() {
		titleView.setText("统计分析");
		hideButton(btnRight1);

		findViewById(R.id.jingjiren_sisi_tongji).setOnClickListener(this);
		findViewById(R.id.jingjiren_geren_tongji).setOnClickListener(this);
		findViewById(R.id.fensi_tongji).setOnClickListener(this);
		findViewById(R.id.title_btn_left).setOnClickListener(this);
	}

	/**
	 * In each tile case the event is sent before startActivity, so it is logged even if the user
	 * backs out right away.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fensi_tongji:
			Intent shuaxinFenshi = new Intent(this,
					ActTimeshareStatistic.class);
			DataCollectionUtil.sendUMengData(this, "tongji_icon_click",
					"刷新分时统计");
			startActivity(shuaxinFenshi);
			break;
		case R.id.jingjiren_geren_tongji:
			Intent personal = new Intent(this, ActSelfStatistic.class);
			DataCollectionUtil.sendUMengData(this, "tongji_icon_click",
					"经纪人个人统计");
			startActivity(personal);
			break;
		case R.id.jingjiren_sisi_tongji:
			Intent simultaneous = new Intent(this, ActRealStatistic.class);
			DataCollectionUtil.sendUMengData(this, "tongji_icon_click",
					"经纪人实时统计");
			startActivity(simultaneous);
			break;
		case R.id.title_btn_left:
			// There is no break here, so control falls into default, which only breaks.
			this.finish();

		default:
			break;
		}
	}
}
