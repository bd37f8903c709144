/*
 * Shows a statistics page for one date inside a WebView, starting with today's date and letting
 * the user pick another date from the title bar. onCreate inflates the layout and calls init,
 * which builds a single TimeshareStatisticResponseHandler with a "time" parameter and pulls data
 * only when the network is reported as available. The response arrives in callBack. A non-null
 * bean is passed through the Handler field, which loads the bean's url and closes the loading
 * dialog. A null bean shows the description as a toast and closes the dialog. Picking a date swaps
 * the "time" parameter on the same handler object and pulls again.
 */
package com.ralsanex.realtors.agent.statistic;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.handler.BeanCallBack;
import com.ralsanex.realtors.agent.statistic.bean.TimesShareBean;
import com.ralsanex.realtors.agent.statistic.request.TimeshareStatisticResponseHandler;
import com.ralsanex.realtors.agent.utils.NetStateUtils;
import com.ralsanex.realtors.impl.TitleActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ActTimeshareStatistic extends TitleActivity implements
		View.OnClickListener {

	private TextView shuaxin_fensi_tv;
	private WebView shuaxin_fensi_ww;
	private View view;
	private String yearSet;
	private String monthOfYearSet;
	private String dayOfMonthSet;

	@SuppressLint("HandlerLeak")
	Handler hanlder = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg != null) {
				// 获取json对象
				TimesShareBean timesShareBean = (TimesShareBean) msg.obj;
				shuaxin_fensi_ww.loadUrl("http://"+timesShareBean.getUrl());
				// The loading dialog is closed here on success, and in callBack on an error.
				closeLoadDialog();
			}
		}
	};
	/**
	 * 获取数据 请求类 处理返回回来的数据
	 */
	BeanCallBack<TimesShareBean> callBack = new BeanCallBack<TimesShareBean>() {
		// Forwards a non-null bean through the Handler so the UI work runs on the main thread. On
		// null it shows the given description and closes the dialog itself, because the Handler
		// never sees that case.
		public void onCallBack(TimesShareBean m, String description) {
			if (m != null) {
				// Message.obtain takes a message from the shared pool instead of allocating a new
				// one.
				Message msg = Message.obtain();// 把从服务器获取过来的json数据,放进msg 给主线程更新ui，
				msg.obj = m;
				hanlder.sendMessage(msg);
			} else {
				Toast.makeText(getApplicationContext(), description,
						Toast.LENGTH_SHORT).show();
				closeLoadDialog();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = getLayoutInflater()
				.inflate(R.layout.act_timeshare_statistic, null);
		addView(view);
		init();
	}

	@SuppressWarnings("deprecation")
	private void init() {
		shuaxin_fensi_ww = (WebView) view.findViewById(R.id.shuaxin_fensi_ww);
		shuaxin_fensi_tv = (TextView) view.findViewById(R.id.shuaxin_fensi_tv);
		// This is the same yyyy-MM-dd pattern that the date picker callback builds by hand, so
		// both requests send the date in one format.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String time = df.format(new Date());
		shuaxin_fensi_tv.setText(time+"刷新次数统计");
		
		findViewById(R.id.title_btn_left).setOnClickListener(this);
		/**
		 * 第一次进入再去访问服务器
		 */
		final TimeshareStatisticResponseHandler responseHandler = new TimeshareStatisticResponseHandler(
				this, callBack, this);
		// The first request always asks for today's date.
		responseHandler.setParam("time", time);
		
		NetStateUtils ns = new NetStateUtils(ActTimeshareStatistic.this);
		boolean statue = ns.getNetWorkStatus();
		// With no network only a toast is shown: no request is made, no dialog opens, and the
		// WebView stays blank until a date is picked.
		if (statue) {
			responseHandler.pullData();
			showLoadDialog("正在加载数据...");
		} else {
			Toast.makeText(getApplicationContext(), "暂无网络,请开启网络！",
					Toast.LENGTH_SHORT).show();
		}
		/**
		 * title 右边的点击事件 查看日期的刷新量
		 */
		titleView.setText("刷新分时统计");
		btnRight1.setBackgroundResource(R.color.title_color);
		btnRight1.setText("日期");
		btnRight1.setTextSize(15.0f);
		btnRight1.setTextColor(getResources().getColor(R.color.white));
		btnRight1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker always opens on the current date, not on the last date picked.
				Calendar c = Calendar.getInstance();
				int year = c.get(Calendar.YEAR);
				int month = c.get(Calendar.MONTH);
				int day = c.get(Calendar.DAY_OF_MONTH);
				DatePickerDialog dpd = new DatePickerDialog(
						ActTimeshareStatistic.this,
						new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker dp, int year,
									int monthOfYear, int dayOfMonth) {
								// DatePicker months are zero-based, so 1 is added, and the month
								// and day are padded to two digits. Month index 2 and day 5 become
								// "03-" and "05".
								if ((monthOfYear + 1) < 10) {
									monthOfYearSet = "0" + (monthOfYear + 1)
											+ "-";
								} else {
									monthOfYearSet = (monthOfYear + 1) + "-";
								}
								if (dayOfMonth < 10) {
									dayOfMonthSet = "0" + dayOfMonth;
								} else {
									dayOfMonthSet = dayOfMonth + "";
								}
								yearSet = year + "-";
								String time = yearSet + monthOfYearSet
										+ dayOfMonthSet;
								shuaxin_fensi_tv.setText(time+"刷新次数统计");
								// The old "time" is removed before the new one is set, and the
								// same captured responseHandler is reused for every pick.
								responseHandler.removeParam("time");
								responseHandler.setParam("time", time);
								responseHandler.pullData();
								showLoadDialog("正在加载数据");
							}
						}, year, month, day);
				dpd.show();
			}
		});
	}

	/**
	 * Only the back button is routed here; the date button has its own listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_left:
			this.finish();
			break;

		default:
			break;
		}
	}
}
