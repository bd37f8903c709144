/*
 * Shows a community report for second-hand housing and lets the agent pick a room to start a house
 * valuation. initViews builds the views and issues a GET for community.json after setting the city
 * and the id from the launching intent. onRequestSuccess parses the "entry" into mReport, and
 * fillData binds it and decides whether the slider drawer opens. Choosing road, building or room
 * opens BuildingRoomSelectActivity with request code 100, and its reply sets mRoomId and
 * mRoomAddress. The start button needs mRoomId and goes through phone verification first when no
 * verified mobile is stored under the preference key.
 */
package com.ralsanex.realtors.agent.assessment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralsanex.common.util.Utils;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.assessment.bean.SecondHandBuildingReportBean;
import com.ralsanex.realtors.agent.utils.SharedPrefUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二手房评估小区报告
 */
public class SecondHandBuildingReportActivity extends AssessmentBaseActivity
		implements View.OnClickListener, SlidingDrawer.OnDrawerCloseListener, SlidingDrawer.OnDrawerOpenListener {
	
	private SlidingDrawer mSlidingDrawer;
	private View mBtnOpenClose;
	private TextView mRoad;
	private TextView mBuilding;
	private TextView mRoom;
	/**
	 * Parsed response, null until a response parses; room selection checks it for a community id.
	 */
	private SecondHandBuildingReportBean mReport;
	/**
	 * Built in onActivityResult from the picked road, building and room, and sent only to
	 * PhoneVerifyActivity.
	 */
	private String mRoomAddress;
	/**
	 * Set only from a non-empty room_id reply; the start button shows a message instead of
	 * proceeding while it is empty.
	 */
	private String mRoomId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		// The layout is attached before the findViewById calls below so that those ids resolve.
		addDataLayout(R.layout.assessment_activity_secondhandbuilding_report);
		setTitle("小区报告");
		btnLeft.setVisibility(View.VISIBLE);
		btnRight1.setVisibility(View.GONE);

		btnLeft.setOnClickListener(this);

		findViewById(R.id.slider_btn_demo).setOnClickListener(this);
		findViewById(R.id.slider_btn_start).setOnClickListener(this);
		findViewById(R.id.region_analyse).setOnClickListener(this);
		findViewById(R.id.community_bidding_house).setOnClickListener(this);
		findViewById(R.id.around_bidding_house).setOnClickListener(this);
		findViewById(R.id.house_purchasing_advise).setOnClickListener(this);

		mBtnOpenClose = findViewById(R.id.slider_btn_open_close);
		mSlidingDrawer = (SlidingDrawer) findViewById(R.id.slidingdrawer);
		mSlidingDrawer.setOnDrawerCloseListener(this);
		mSlidingDrawer.setOnDrawerOpenListener(this);

		mSlidingDrawer.getContent().setOnClickListener(this);
		mBuilding = (TextView) findViewById(R.id.slider_building);
		mBuilding.setOnClickListener(this);
		mRoad = (TextView) findViewById(R.id.slider_road);
		mRoad.setOnClickListener(this);
		mRoom = (TextView) findViewById(R.id.slider_room);
		mRoom.setOnClickListener(this);

		// The city and the caller's id are set before the request is issued.
		putCity();
		put("id", this.getIntent().getStringExtra("id"));
		
		doAsyncRequestGet("v1_cricesf/community.json");
	}

	@Override
	protected void onRequestSuccess(JSONObject obj) {
		// A null response does nothing, not even the failure toast.
		if (obj != null) {

			try {
				// If getString or Gson throws, mReport keeps its earlier value, null on the first
				// response, and the toast below fires.
				mReport = new Gson().fromJson(obj.getString("entry"), SecondHandBuildingReportBean.class);
				fillData();
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (mReport == null)
				showToast("解析数据失败，请重试!");
		}
	}

	private void fillData() {
		if (mReport != null) {
			bindTextView(R.id.name, mReport.name);
			bindTextView(R.id.bidding_price, mReport.bidding_price);
			bindTextView(R.id.compare_block, mReport.compare_block);
			
			bindTextView(R.id.developer_name, mReport.developer_name);
			bindTextView(R.id.sale_price, mReport.price);// 本小区二手房均价
			
			bindTextView(R.id.address, mReport.address);// 小区地址

			// Without a rating the whole rating row is hidden, so rating_str is not shown either.
			if (!TextUtils.isEmpty(mReport.rating)) {
				bindTextView(R.id.rating, mReport.rating);// 三维评级
				bindTextView(R.id.rating_str, mReport.rating_str);// 三维评级结果
			} else {
				findViewById(R.id.rating_layout).setVisibility(View.GONE);
			}

			bindTextView(R.id.market_factor, mReport.market_factor);// 市场因素
			bindTextView(R.id.market_list_price, mReport.market_list_price);// 市场因素
			bindTextView(R.id.market_sale_compare, mReport.market_sale_compare);// 市场因素
			bindTextView(R.id.market_income_ratio, mReport.market_income_ratio);// 市场因素
			bindTextView(R.id.market_rant_compare, mReport.market_rant_compare);// 市场因素

			bindTextView(R.id.project_factor, mReport.project_factor);// 楼盘因素
			bindTextView(R.id.project_feature, mReport.project_feature);// 楼盘因素
			bindTextView(R.id.project_ershoufang_compare, mReport.project_ershoufang_compare);// 楼盘因素
			bindTextView(R.id.project_rant_up_compare, mReport.project_rant_up_compare);// 楼盘因素
			bindTextView(R.id.project_price_compare, mReport.project_price_compare);// 楼盘因素

			bindTextView(R.id.district_factor, mReport.district_factor);// 小区因素
			bindTextView(R.id.district_location, mReport.district_location);// 小区因素
			bindTextView(R.id.district_ershoufang_quhualv, mReport.district_ershoufang_quhualv);// 小区因素
			bindTextView(R.id.district_rant_compare, mReport.district_rant_compare);// 小区因素

			bindTextView(R.id.company_factor, mReport.company_factor);// 开发商
			bindTextView(R.id.company_zhsl, mReport.company_zhsl);// 开发商

			bindTextView(R.id.rent_price, mReport.rent);// 租赁价格

			// Only is_data equal to "1" shows and opens the drawer. Any other value, including
			// null, leaves the drawer as laid out and sets region_analyse's bottom margin equal to
			// its top margin.
			if ("1".equals(mReport.is_data)) {
				mSlidingDrawer.setVisibility(View.VISIBLE);
				mSlidingDrawer.open();
			} else {
				View view = findViewById(R.id.region_analyse);
				LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) view.getLayoutParams();
				param.bottomMargin = param.topMargin;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Cases that build an Intent share the single startActivity at the end. Finishing, the
		// room picker and message-only paths leave it null, as do registered ids with no case,
		// such as community_bidding_house.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.title_btn_left:
			SecondHandBuildingReportActivity.this.finish();
			break;
		case R.id.house_purchasing_advise:
			intent = new Intent(this, HousePurchasingAdviseActivity.class);
			break;
		case R.id.region_analyse:
			intent = new Intent(this, HousePriceAnalyseActivity.class);
			intent.putExtra("city", AssessmentActivity.mCityEN);
			break;
		case R.id.slider_road:
		case R.id.slider_building:
		case R.id.slider_room:
			// The picker needs the community id from the parsed report, and code 100 is what
			// onActivityResult matches on.
			if (mReport != null && !TextUtils.isEmpty(mReport.id)) {
				Intent sintent = new Intent(this, BuildingRoomSelectActivity.class);
				sintent.putExtra("id", mReport.id);
				sintent.putExtra("isNew", false);
				startActivityForResult(sintent, 100);
			}else{
				Utils.showMsg(this, "没有获取到小区信息！");
			}
			break;
		case R.id.slider_btn_demo:
			intent = new Intent(this, HouseEvaluationReportDemoActivity.class);
			break;
		case R.id.slider_btn_start:
			if (!TextUtils.isEmpty(mRoomId)) {
				// With no stored verified mobile the user goes to PhoneVerifyActivity with the
				// address; either target receives the room id.
				if (SharedPrefUtil.get("leju_pref_field_verify_mobile", null) == null) {
					intent = new Intent(this, PhoneVerifyActivity.class);
					intent.putExtra("address", mRoomAddress);
					Utils.showMsg(this, "请先绑定手机");
				} else {
					intent = new Intent(this, SecondHandHouseReportActivity.class);
				}

				intent.putExtra("id", mRoomId);
			} else {
				Utils.showMsg(this, "请选择房间号！");
			}
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only replies with data to the room picker request (code 100) are handled.
		if (requestCode == 100 && data != null) {
			// A label changes only when its reply value is non-empty, but each value is appended,
			// so road "A", building "3" and room "101" give 《A3101》.
			StringBuffer sb = new StringBuffer();
			sb.append("《");

			String str = data.getStringExtra("road");
			if (!TextUtils.isEmpty(str)) {
				mRoad.setText(str);
			}
			sb.append(str);

			str = data.getStringExtra("building");
			if (!TextUtils.isEmpty(str)) {
				mBuilding.setText(str);
			}
			sb.append(str);

			str = data.getStringExtra("room");
			if (!TextUtils.isEmpty(str)) {
				mRoom.setText(str);
			}
			sb.append(str);
			
			sb.append("》");
			
			String roomId = data.getStringExtra("room_id");
			if(!TextUtils.isEmpty(roomId)){
				mRoomId = data.getStringExtra("room_id");
			}
			
			mRoomAddress = sb.toString();
		}
	}

	@Override
	public void onDrawerOpened() {
		// The toggle shows the close image while the drawer is open and the open image while it is
		// closed.
		mBtnOpenClose.setBackgroundResource(R.drawable.assessment_slider_btn_close);
	}

	@Override
	public void onDrawerClosed() {
		mBtnOpenClose.setBackgroundResource(R.drawable.assessment_slider_btn_open);
	}
}
