/*
 * Screen for an agent's personal statistics that switches one container between a daily fragment
 * and a quantified fragment. init wires the two tab buttons and the back button, adds the daily
 * fragment and turns the right title button into a date picker. Picking a date stores it in time
 * as year-month-day and replaces the container with a new daily fragment built with this activity.
 * That fragment can then read the date through getTime. Tab taps replace the container with a new
 * fragment of the chosen kind.
 */
package com.ralsanex.realtors.agent.statistic;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.statistic.fragment.DaysStatisicInfomationFragment;
import com.ralsanex.realtors.agent.statistic.fragment.QuantifyStatisicInfomationFragment;
import com.ralsanex.realtors.impl.TitleActivity;

import java.util.Calendar;

public class ActSelfStatistic extends TitleActivity implements View.OnClickListener {

	private View view;
	private Button lianghua_caozuo;
	private Button ricang_caozuo;
	private DaysStatisicInfomationFragment daysStatisicInfomationFragment;
	/**
	 * Stays null until a date is picked; it is public and is also returned by getTime.
	 */
	public String time;
	private String yearSet;
	private String monthOfYearSet;
	private String dayOfMonthSet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = getLayoutInflater().inflate(R.layout.act_self_tatistic, null);
		addView(view);
		init();
	}

	public String getTime() {
		return time;
	}

	private void init() {
		ricang_caozuo = (Button) findViewById(R.id.ricang_caozuo);
		ricang_caozuo.setBackgroundResource(R.drawable.shaixuan_left);
		lianghua_caozuo = (Button) findViewById(R.id.lianghua_caozuo);
		lianghua_caozuo.setBackgroundResource(R.drawable.shaixuan_middle);
		ricang_caozuo.setOnClickListener(this);
		lianghua_caozuo.setOnClickListener(this);
		findViewById(R.id.title_btn_left).setOnClickListener(this);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		daysStatisicInfomationFragment = new DaysStatisicInfomationFragment(this);
		// The daily fragment is added first, unless the system restored one; later switches replace it.
		if (fragmentManager.findFragmentById(R.id.container) == null) {
			fragmentTransaction.add(R.id.container, daysStatisicInfomationFragment);
		}
		fragmentTransaction.commit();
		titleView.setText("经纪人个人统计");
		btnRight1.setBackgroundResource(R.color.title_color);
		btnRight1.setText("日期");
		btnRight1.setTextSize(15);
		btnRight1.setTextColor(getResources().getColor(R.color.white));
		btnRight1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker opens on today's date; Calendar.MONTH is zero-based, which is the
				// form DatePickerDialog takes.
				Calendar c = Calendar.getInstance();
				int year = c.get(Calendar.YEAR); // 获取当前年份
				int month = c.get(Calendar.MONTH);// 获取当前月份
				int day = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码

				Dialog dialog = new DatePickerDialog(ActSelfStatistic.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						// DatePicker months are zero-based, so one is added before formatting, and
						// month and day are padded to two digits. Example: month index 2 and day 5
						// become 03 and 05.
						monthOfYear++;
						if (monthOfYear < 10) {
							monthOfYearSet = "0" + monthOfYear + "-";
						} else {
							monthOfYearSet = monthOfYear + "-";
						}
						if (dayOfMonth < 10) {
							dayOfMonthSet = "0" + dayOfMonth;
						} else {
							dayOfMonthSet = dayOfMonth + "";
						}
						yearSet = year + "-";
						// time is assigned before the replacement is committed, so it already
						// holds the new date when the new daily fragment is created.
						time = yearSet + monthOfYearSet + dayOfMonthSet;
						FragmentTransaction ftRiChang = getSupportFragmentManager().beginTransaction();
						ftRiChang.replace(R.id.container, new DaysStatisicInfomationFragment(ActSelfStatistic.this));
						ftRiChang.commit();
					}
				}, year, month, day);
				dialog.show();

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each tab tap builds a new fragment instance, so the fragment previously in the container
		// is replaced and its state is not reused.
		case R.id.ricang_caozuo:
			FragmentTransaction ftRiChang = getSupportFragmentManager().beginTransaction();
			ftRiChang.replace(R.id.container, new DaysStatisicInfomationFragment(this));
			ftRiChang.commit();
			break;
		case R.id.lianghua_caozuo:
			FragmentTransaction ftLiangHua = getSupportFragmentManager().beginTransaction();
			QuantifyStatisicInfomationFragment quantifyStatisicInfomationFragment = new QuantifyStatisicInfomationFragment(this);
			ftLiangHua.replace(R.id.container, quantifyStatisicInfomationFragment);
			ftLiangHua.commit();
			break;
		case R.id.title_btn_left:
			finish();
			break;

		default:
			break;
		}

	}
}
