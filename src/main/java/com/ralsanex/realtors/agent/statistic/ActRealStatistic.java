/*
 * Screen showing an agent's real-time statistics. On creation it binds the count views and shows
 * the current time. If the network is available, it starts a RealStatisticResponseHandler and
 * shows a loading dialog. A non-null bean from the handler's callback is posted as a Message to
 * hanlder, whose handleMessage closes the dialog, reveals the panel and fills in the counts. A
 * null bean shows the description in a toast and closes the dialog, and the left title button
 * finishes the activity.
 */
package com.ralsanex.realtors.agent.statistic;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.handler.BeanCallBack;
import com.ralsanex.realtors.agent.statistic.bean.RealStatisticBean;
import com.ralsanex.realtors.agent.statistic.request.RealStatisticResponseHandler;
import com.ralsanex.realtors.agent.utils.NetStateUtils;
import com.ralsanex.realtors.impl.TitleActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("HandlerLeak")
public class ActRealStatistic extends TitleActivity implements View.OnClickListener {

	private View view;

	private LinearLayout real_statistic_ll;
	private TextView fangwu_zhongliang_num;
	private TextView jishou_zhongliang_num;
	private TextView xintui_zhongliang_num;
	private TextView xinzeng_zhongliang_num;
	private TextView xiugai_zhongliang_num;
	private TextView shanchu_zhongliang_num;
	private TextView shuaxin_zhongliang_num;
	private TextView youzi_zhongliang_num;
	private TextView kaohe_zhongliang_num;
	private TextView pingbi_zhongliang_num;
	private TextView time;
	/**
	 * Created with no looper argument while the activity is being constructed on the main thread,
	 * so handleMessage runs on the main thread whichever thread sends the message.
	 */
	Handler hanlder = new Handler() {
		public void handleMessage(Message msg) {
			if (msg != null) {
				closeLoadDialog();
				// The panel is made visible only here, once a bean has arrived.
				real_statistic_ll.setVisibility(View.VISIBLE);
				RealStatisticBean realStatisticBean = (RealStatisticBean) msg.obj;
				fangwu_zhongliang_num.setText(realStatisticBean.getFangyuan_total());
				jishou_zhongliang_num.setText(realStatisticBean.getJishou_total());
				xintui_zhongliang_num.setText(realStatisticBean.getXintui_total());
				xinzeng_zhongliang_num.setText(realStatisticBean.getXinzeng_total());
				xiugai_zhongliang_num.setText(realStatisticBean.getXiugai_total());
				shanchu_zhongliang_num.setText(realStatisticBean.getShanchu_total());
				// The refresh total is shown with the sy refresh total in parentheses; totals "12"
				// and "3" display as 12(3).
				shuaxin_zhongliang_num.setText(realStatisticBean.getShuaxin_total() + "(" + realStatisticBean.getSy_shuaxin_total() + ")");
				youzi_zhongliang_num.setText(realStatisticBean.getYouzhi_total());
				kaohe_zhongliang_num.setText(realStatisticBean.getKaohe());
				pingbi_zhongliang_num.setText(realStatisticBean.getPingbi());
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = getLayoutInflater().inflate(R.layout.act_real_statistic, null);
		addView(view);
		init();
	}

	private void init() {
		real_statistic_ll = (LinearLayout) findViewById(R.id.real_statistic_ll);
		fangwu_zhongliang_num = (TextView) findViewById(R.id.fangwu_zhongliang_num);
		jishou_zhongliang_num = (TextView) findViewById(R.id.jishou_zhongliang_num);
		xintui_zhongliang_num = (TextView) findViewById(R.id.xintui_zhongliang_num);
		xinzeng_zhongliang_num = (TextView) findViewById(R.id.xinzeng_zhongliang_num);
		xiugai_zhongliang_num = (TextView) findViewById(R.id.xiugai_zhongliang_num);
		shanchu_zhongliang_num = (TextView) findViewById(R.id.shanchu_zhongliang_num);
		shuaxin_zhongliang_num = (TextView) findViewById(R.id.shuaxin_zhongliang_num);
		youzi_zhongliang_num = (TextView) findViewById(R.id.youzi_zhongliang_num);
		kaohe_zhongliang_num = (TextView) findViewById(R.id.kaohe_zhongliang_num);
		pingbi_zhongliang_num = (TextView) findViewById(R.id.pingbi_zhongliang_num);
		time = (TextView) findViewById(R.id.time);
		// The time is taken once, when the screen is built, and is not refreshed afterwards.
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss");
		String timeFormat = format.format(new Date());
		time.setText("当前时间:" + timeFormat);
		findViewById(R.id.title_btn_left).setOnClickListener(this);
		titleView.setText("经纪人实时统计");
		hideButton(btnRight1);
		RealStatisticResponseHandler handler = new RealStatisticResponseHandler(getApplicationContext(), callBack, this);
		// The time parameter carries the current millisecond clock, so each request's parameters
		// differ.
		handler.setParam("time", String.valueOf(System.currentTimeMillis()));
		NetStateUtils netStateUtils = new NetStateUtils(this);
		boolean status = netStateUtils.getNetWorkStatus();
		// Without a network the request is never sent and no dialog opens; only the toast appears.
		if (status) {
			handler.pullData();
			showLoadDialog("正在加载数据...");
		} else {
			Toast.makeText(getApplicationContext(), "暂无网络,请开启网络！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_left:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Field initializers run before onCreate, so callBack is already assigned when init passes it
	 * to the handler.
	 */
	BeanCallBack<RealStatisticBean> callBack = new BeanCallBack<RealStatisticBean>() {
		public void onCallBack(RealStatisticBean m, String description) {

			// The bean is posted to hanlder rather than applied here, so the view updates go
			// through the main-thread Handler.
			if (m != null) {
				Message msg = Message.obtain();
				msg.obj = m;
				hanlder.sendMessage(msg);
			} else {
				// A null bean shows description in a short toast.
				Toast.makeText(getApplicationContext(), description, Toast.LENGTH_SHORT).show();
				closeLoadDialog();
			}

		};
	};
}
