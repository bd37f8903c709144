/*
 * Shows one residential community's details and lets the user open its houses, call its agents or
 * list all of its houses for sale. The community to show comes either from the intent's data URI
 * (its id and city query parameters) or from a serialized Community extra. CommunityDetailHandler
 * fetches the details and reports back through callBack, which inflates the content layout and
 * then fills it. bindingDate also writes the title, price, address and coordinates back into the
 * shared community object, which the call log and the all-houses screen read later. A single
 * onClick handles every click, chosen by the clicked view's id.
 */
package com.ralsanex.realtors.agent.secondhandhouse;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.agent.registration.CallNumberAct;
import com.ralsanex.common.lrucache.ImageViewAsyncLoadingTask;
import com.ralsanex.common.util.Utils;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.handler.BeanCallBack;
import com.ralsanex.realtors.agent.secondhandhouse.bean.Agent;
import com.ralsanex.realtors.agent.secondhandhouse.bean.Community;
import com.ralsanex.realtors.agent.secondhandhouse.bean.CommunityDetailBean;
import com.ralsanex.realtors.agent.secondhandhouse.bean.SecondHouse;
import com.ralsanex.realtors.agent.secondhandhouse.request.CommunityDetailHandler;
import com.ralsanex.realtors.agent.utils.DataCollectionUtil;
import com.ralsanex.realtors.impl.TitleActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * 小区详情
 */
public class CommunityDetail extends TitleActivity implements View.OnClickListener {

	/**
	 * Stays null unless a detail response arrives and initView runs, which is why onDestroy checks
	 * it.
	 */
	WebView mapView = null;

	LinearLayout layouthouse;
	TextView titleView = null;
	TextView addresstView = null;
	TextView priceView = null;
	TextView housenumView = null;
	ImageView isSchoolView = null;
	ImageView isSubWayView = null;
	ImageView zoushituView = null;

	/**
	 * 单条小区信息
	 */
	Community community = null;
	String address = null;

	/**
	 * The id given to every house row so that onClick can tell house rows from the other views it
	 * listens to.
	 */
	private final int ID_HOUSE = 0x00;

	CommunityDetailHandler handler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle("小区详情");
		this.hideButton(this.btnRight2);
		this.btnRight1.setVisibility(View.GONE);
		// 注册返回按钮事件
		this.btnLeft.setOnClickListener(this);

		// With no network the method returns before the handler is created and before any request,
		// so only the title bar is shown.
		if (!Utils.ConnectNetwork.checkNetwork(this.getApplicationContext())) {
			this.showToast("没有可用的连接，请检查网络！");
			return;
		}
		this.showLoadDialog();
		this.setBackgroudResouce(R.drawable.bg);

		// Must be created before initDate, because pullDate sends the request through this
		// handler.
		handler = new CommunityDetailHandler(getApplicationContext(), callBack);
		initDate();
	}

	void initView() {
		View contentView = this.getLayoutInflater().inflate(
				R.layout.secondhouse_community_details, null);
		this.addView(contentView);
		this.btnRight1.setOnClickListener(this);

		titleView = (TextView) this
				.findViewById(R.id.secondhouse_community_details_title);
		addresstView = (TextView) this
				.findViewById(R.id.secondhouse_community_details_address);
		priceView = (TextView) this
				.findViewById(R.id.secondhouse_community_details_price);
		isSchoolView = (ImageView) this
				.findViewById(R.id.secondhouse_community_details_isschool);
		isSubWayView = (ImageView) this
				.findViewById(R.id.secondhouse_community_details_issubway);
		housenumView = (TextView) this
				.findViewById(R.id.secondhouse_community_details_housenum);

		this.findViewById(R.id.secondhouse_community_housenumbutton)
				.setOnClickListener(this);
		this.findViewById(R.id.secondhouse_community_housenumtitle)
				.setOnClickListener(this);

		mapView = (WebView) this.findViewById(R.id.secondhouse_community_mapview);
	}

	/**
	 * 在地图控件中显示小区位置
	 */
	void initMapView(double x, double y) {
		// The width is in density-independent units, and integer division truncates before
		// doubling: screenWidth 1080 at density 3.0 gives 360 wide and 360 / 3 * 2 = 240 high.
		int width = (int) (AppContext.screenWidth / AppContext.density);
		int height = width / 3 * 2;

		Utils.MapUitls.getMapImageView(width, height, x, y, mapView);
	}

	/**
	 * A data URI takes priority over the "community" extra. If neither is present, no request is
	 * sent.
	 */
	void initDate() {
		Intent intent = this.getIntent();
		if (intent != null) {
			Uri uri = intent.getData();

			if (uri != null) {
				community = new Community();
				// Integer.parseInt throws NumberFormatException if the id parameter is missing or
				// not numeric. Only the id and city are set here; the other fields are filled from
				// the response in bindingDate.
				community.id = Integer.parseInt(uri.getQueryParameter("id"));
				community.city_en = uri.getQueryParameter("city");
				pullDate();
			} else {
				community = (Community) intent
						.getSerializableExtra("community");
				if (community != null) {
					pullDate();
				}
			}
		}
	}

	private void pullDate() {
		handler.requestData(community);
	}

	/**
	 * initView has to run before bindingDate, because bindingDate writes into the views that
	 * initView looks up. If the response is null, the content layout is never inflated. The
	 * loading dialog is closed on both paths.
	 */
	BeanCallBack<CommunityDetailBean> callBack = new BeanCallBack<CommunityDetailBean>() {
		@Override
		public void onCallBack(CommunityDetailBean communityDetail, String errorInfo) {
			super.onCallBack(communityDetail, errorInfo);
			if (communityDetail != null) {
				initView();
				bindingDate(communityDetail);
			} else {
				showToast("加载失败 ，请重试！");
			}
			closeLoadDialog();
		};
	};
	

	/**
	 * Besides filling the views, this copies avgPrice, title, the bracketed address and the
	 * coordinates into community for later clicks.
	 */
	private void bindingDate(CommunityDetailBean communityDetail) {
		titleView.setText(communityDetail.title);
		String price = "市场均价：" + communityDetail.avgPrice;
		community.price = communityDetail.avgPrice;
		community.title = communityDetail.title;
		priceView.setText(price);
		// The start index 5 is the length of the "市场均价：" prefix, so the interval begins at the
		// price value itself.
		Utils.StringUitls.setTextIntervalColor(5, price.length(), 0xafff0000,
				priceView);

		// For district "A", block "B" and address "C" this gives "[AB]C". The map title below
		// leaves out the block.
		address = "[" + communityDetail.district + communityDetail.block + "]"
				+ communityDetail.address;

		TextView mapTitleView = (TextView) this
				.findViewById(R.id.secondhouse_community_mapviewtitle);
		mapTitleView.setText("小区位置：" + communityDetail.district
				+ communityDetail.address);

		community.addres = address;
		addresstView.setText(address);
		housenumView.setText("二  手  房：" + communityDetail.houseCount + "套");

		TextView housenumtitleView = (TextView) this
				.findViewById(R.id.secondhouse_community_housenumtitle);
		housenumtitleView.setText("小区在售房源(共" + communityDetail.houseCount
				+ "套)");

		// The school icon is always hidden here. The subway icon is shown only when subwayType is
		// exactly 1.
		isSchoolView.setVisibility(View.GONE);
		if (communityDetail.subwayType == 1) {
			isSubWayView.setVisibility(View.VISIBLE);
		} else {
			isSubWayView.setVisibility(View.GONE);
		}

		// agents must not be null. An empty list hides the agent section's title instead of
		// building rows.
		int agentLength = communityDetail.agents.size();
		if (agentLength > 0) {
			LinearLayout agentListLayout = (LinearLayout) this
					.findViewById(R.id.secondhouse_community_agentlist);

			int[] bgpic = { R.drawable.agent_level_one,
					R.drawable.agent_level_two, R.drawable.agent_level_three };

			for (int i = 0; i < agentLength; i++) {
				View view = this.getLayoutInflater().inflate(
						R.layout.second_house_agent_item, null);
				view.setId(R.layout.second_house_agent_item);

				Agent agent = communityDetail.agents.get(i);

				View photolayout = view.findViewById(R.id.agent_photo_layout);
				// bgpic frames the first three agents; any further agent keeps no frame.
				if (i < bgpic.length) {
					photolayout.setBackgroundResource(bgpic[i]);
				}

				new ImageViewAsyncLoadingTask().execute(
						(ImageView) view.findViewById(R.id.agent_photo),
						agent.getPic());
				// The same Agent is used as the tag on the row, the photo frame and the phone
				// view, so onClick can read it from whichever view was clicked.
				view.setTag(agent);
				view.setOnClickListener(this);

				photolayout.setTag(agent);
				photolayout.setOnClickListener(this);

				TextView nameView = (TextView) view
						.findViewById(R.id.agent_name);
				TextView phoneView = (TextView) view
						.findViewById(R.id.agent_successphone);
				phoneView.setOnClickListener(this);
				phoneView.setTag(agent);

				TextView sucessedView = (TextView) view
						.findViewById(R.id.agent_successnum);

				// A non-empty company is put in brackets before the name, as in "[Co]Name".
				if (agent.getCompany() != null
						&& !agent.getCompany().equals("")) {
					nameView.setText("[" + agent.getCompany() + "]"
							+ agent.getName());
				} else {
					nameView.setText(agent.getName());
				}
				phoneView.setText(agent.getMobile());
				sucessedView.setText(agent.successRecord);
				view.setTag(agent);
				view.setId(R.id.agent_photo);
				view.setOnClickListener(this);
				agentListLayout.addView(view);
			}
		} else {
			this.findViewById(R.id.secondhouse_community_agentlist_title)
					.setVisibility(View.GONE);
		}

		// The whole reference-price block is hidden only when both prices are empty. Otherwise
		// each price is shown separately below.
		if (TextUtils.isEmpty(communityDetail.zhiyePrice)
				&& TextUtils.isEmpty(communityDetail.rentPrice)) {
			this.findViewById(R.id.secondhouse_community_details_kercontent)
					.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(communityDetail.zhiyePrice)) {
			TextView gujiaView = (TextView) findViewById(R.id.secondhouse_community_details_gujia);
			gujiaView.setText("参考售价：" + communityDetail.zhiyePrice);
			// "参考售价：" is also five characters long, so the colored interval again starts at the
			// value.
			Utils.StringUitls.setTextIntervalColor(5, gujiaView.getText().toString()
					.length(), 0xafff0000, gujiaView);
			gujiaView.setVisibility(View.VISIBLE);

		}
		if (!TextUtils.isEmpty(communityDetail.rentPrice)) {
			TextView rentView = (TextView) findViewById(R.id.secondhouse_community_details_rentprice);
			rentView.setText("参考租价：" + communityDetail.rentPrice);
			Utils.StringUitls.setTextIntervalColor(5, rentView.getText().toString()
					.length(), 0xafff0000, rentView);
			rentView.setVisibility(View.VISIBLE);
		}

		community.x = communityDetail.x;
		community.y = communityDetail.y;
		// A zero on either axis counts as having no location, so both the map and its title are
		// hidden.
		if (communityDetail.x == 0d || communityDetail.y == 0d) {
			this.findViewById(R.id.secondhouse_community_mapviewtitle)
					.setVisibility(View.GONE);
			this.findViewById(R.id.secondhouse_community_mapview)
					.setVisibility(View.GONE);
		} else {
			initMapView(communityDetail.x, communityDetail.y);
			this.findViewById(R.id.secondhouse_community_mapviewtitle)
					.setOnClickListener(this);
		}

		layouthouse = (LinearLayout) this
				.findViewById(R.id.secondhouse_community_housenumcontenner);
		ArrayList<SecondHouse> secondHouses = communityDetail.houses;
		for (int j = 0; j < secondHouses.size(); j++) {
			View view = getHouseItemView(secondHouses.get(j));
			view.setId(ID_HOUSE);
			// Stores the row's 1-based position under a separate key, so the third house carries
			// 3; the analytics label in onClick uses it. The untagged slot holds the SecondHouse.
			view.setTag(R.id.title_btn_left, j + 1);
			view.setTag(secondHouses.get(j));
			view.setOnClickListener(this);
			layouthouse.addView(view);
		}
	}

	/**
	 * Builds one house row from the list item layout. The price view is hidden and the total price
	 * is shown instead. With direction "S", style "2-bed" and area "89", the style line reads "[S]
	 * 2-bed  89".
	 */
	private View getHouseItemView(SecondHouse secondHouse) {

		View convertView = this.getLayoutInflater().inflate(
				R.layout.second_house_houselistitem, null);
		ImageView picView = (ImageView) convertView
				.findViewById(R.id.second_list_item_houseimageview);
		// Clears any bitmap before FinalBitmap loads the house picture into the view.
		picView.setImageBitmap(null);

		FinalBitmap mFinalBitmap = FinalBitmap
				.create(this.getApplicationContext());
		mFinalBitmap.display(picView, secondHouse.pic);

		TextView titTextView = (TextView) convertView
				.findViewById(R.id.secondhouse_houselist_item_title);
		titTextView.setText(secondHouse.title);

		TextView priceTextView = (TextView) convertView
				.findViewById(R.id.second_houselist_item_price);
		priceTextView.setVisibility(View.GONE);

		String housestyle = secondHouse.style;
		String direction = secondHouse.direction;

		if (direction != null && !direction.equals("")) {
			housestyle = "[" + direction + "]  " + housestyle;
		}

		TextView houseTypeView = (TextView) convertView
				.findViewById(R.id.second_houselist_item_housestyle);
		houseTypeView.setText(housestyle + "  " + secondHouse.are);

		TextView totlePriceView = (TextView) convertView
				.findViewById(R.id.second_houselist_item_housestotleprice);
		totlePriceView.setText(secondHouse.totlePrice);
		convertView.setTag(secondHouse);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// ID_HOUSE is 0, so house rows reach the first case. All other cases match on layout
		// resource ids.
		switch (v.getId()) {
		case ID_HOUSE:
			SecondHouse secondHouse = (SecondHouse) v.getTag();
			if (secondHouse != null) {
				
				// The label includes the row's position, for example "小区详情_房源推荐  3  点击" for the
				// third house.
				DataCollectionUtil.sendUMengData(getApplicationContext(),
						"xiaoqu_detail_recommendation", "小区详情_房源推荐  "+v.getTag(R.id.title_btn_left)+"  点击");
				
				Intent intent = new Intent(getApplicationContext(),
						SecondHouseDetail.class);
				intent.putExtra("secondHouse", secondHouse);
				startActivity(intent);
			}
			break;
		case R.id.title_btn_left:
			finish();
			break;
		// Opens CallNumberAct with the agent's mobile number, then sends a call record to
		// DataCollectionUtil. The community id, title and city in that record come from initDate
		// and bindingDate.
		case R.id.agent_successphone:
			Agent agentPhone = (Agent) v.getTag();
			String mobile = agentPhone.getMobile();
			String name = agentPhone.getName();
			Intent intent = new Intent(this, CallNumberAct.class);
			intent.putExtra("number", mobile);
			startActivity(intent);

			Map<String, String> mapCall = new HashMap<String, String>();
			mapCall.put("table", "esf_call");
			mapCall.put("call_source_page",
					"SecondHouseCommunityDetail");
			mapCall.put("esf_call_sjh", mobile);
			mapCall.put("realtor", name);
			mapCall.put("esf_call_xqid", community.id + "");
			mapCall.put("esf_call_xqname", community.title);
			mapCall.put("esf_call_time", Utils.getCurFormatDate());
			mapCall.put("city", community.city_en);
			mapCall.put("city_name", community.city_cn);
			DataCollectionUtil.sendLejuData(getApplicationContext(), mapCall);
			break;
		case R.id.secondhouse_community_housenumbutton:

			DataCollectionUtil.sendUMengData(getApplicationContext(),
					"xiaoqu_detail_total_fangyuan", "查看小区在售全部房源 ");

			// Passes community after bindingDate has enriched it, so the next screen receives the
			// title, price, address and coordinates along with the id.
			intent = new Intent(getApplicationContext(), CommunityHousesActivity.class);
			intent.putExtra("city", community.city_en);
			intent.putExtra("community", community);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroys the WebView only if initView created it.
		if (mapView != null) {
			mapView.destroy();
		}
	}

}
