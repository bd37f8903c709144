/*
 * Shows the detail page of one second-hand house identified by the "id" intent extra. onCreate
 * sets up the title bar and calls pullData, which sends a GET when the network is available and
 * otherwise adds a BadNetView. The response handler shows a loading dialog on start. On success it
 * inflates the layout through initView, then fills the photo gallery, agent contact block, price
 * and property fields, description, floor-plan image and map from the entry object. onClick
 * handles the back button, the calculator, the description link and the agent phone and message
 * icons. Those icons carry the mobile number as their view tag.
 */
package com.ralsanex.realtors.housemanage;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.agent.calculator.MortgageCalculatorAcitivity;
import com.ralsanex.common.lrucache.ImageViewAsyncLoadingTask;
import com.ralsanex.common.util.Utils;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.secondhandhouse.HouseDescription;
import com.ralsanex.realtors.impl.TitleActivity;
import com.ralsanex.realtors.view.BadNetView;
import com.loopj.android.http.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import leju.common.widget.GalleryView;
import leju.common.widget.PageIndicatorView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二手房详情界面
 * 
 */
public class HouseDetailAct extends TitleActivity implements View.OnClickListener {

	PageIndicatorView pageIndicatorView = null;// 指示器
	GalleryView galleryView = null;

	/**
	 * Description from the last response, handed to HouseDescription. It stays null if parsing
	 * stopped before the desc field.
	 */
	String desc = null;// 传到描述界面的值
	/**
	 * Coordinates from the entry object, read just before the map is drawn.
	 */
	private double x;
	private double y;
	// 房源id
	private String id;
	private Button btnJSQ;

	private TextView totlePricevView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initialised here because onSuccess later executes ImageViewAsyncLoadingTask instances
		// for the agent photo and the floor plan.
		ImageViewAsyncLoadingTask.init(this);
		id = getIntent().getStringExtra("id");
		// 设置背景
		setBackgroudResouce(R.drawable.bg);

		hideButton(btnRight2);
		hideButton(btnRight1);
		titleView.setText("房源详情");
		btnLeft.setOnClickListener(this);

		// The detail layout is not inflated here. initView runs inside onSuccess, so none of the
		// detail views exist until a response succeeds.
		pullData();
	}

	/**
	 * Adds the detail layout and wires its click listeners. Every findViewById on that layout
	 * depends on this having run first.
	 */
	void initView() {
		addView(getLayoutInflater().inflate(R.layout.act_house_detail, null));
		pageIndicatorView = (PageIndicatorView) findViewById(R.id.house_detail_pageIndector);
		pageIndicatorView.setStyle(1);

		findViewById(R.id.housedetail_info_item_adress)
				.setOnClickListener(this);

		galleryView = (GalleryView) findViewById(R.id.house_detail_photos);

		totlePricevView = (TextView) findViewById(R.id.house_detail_totleprice);

		findViewById(R.id.housedetail_info_item_des_title).setOnClickListener(
				this);

		// find buttons
		btnJSQ = (Button) findViewById(R.id.house_detail_calculator);
		btnJSQ.setOnClickListener(this);
		btnLeft.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_left:
			finish();
			break;
		case R.id.house_detail_calculator:
			Intent intent = new Intent(this, MortgageCalculatorAcitivity.class);
			// Passes the shown total price with every "万" removed, so "320万" becomes "320". When
			// the text is empty, no value extra is sent.
			if (!TextUtils.isEmpty(totlePricevView.getText().toString()))
				intent.putExtra("value", totlePricevView.getText().toString()
						.replace("万", ""));
			startActivity(intent);
			break;
		case R.id.housedetail_info_item_des_title:
			// 房源描述
			Intent descIntent = new Intent(this, HouseDescription.class);
			// desc can still be null here if parsing failed before the description field was read.
			descIntent.putExtra("text", desc);
			startActivity(descIntent);
			break;
		case R.id.agent_bottom_phone:
			// The tag holds the agent's mobile number, set in onSuccess, so the dialer opens with
			// that number.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + v.getTag())));
			break;
		case R.id.agent_bottom_message:
			startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + v.getTag())));
			break;
		}

	}

	/**
	 * 拉取网络数据
	 */
	private void pullData() {
		if (Utils.ConnectNetwork.checkNetwork(getApplicationContext())) {
			// The whole query is appended to the URL as text and null params are passed. Only
			// city, appkey, agentid and houseid are sent, not BasicHandler's base parameters.
			// AppContext.user must be set because agent_id is read without a check.
			String url = "http://api.housing.example/api/v1/esf/house_info.json?";
			RequestParams params = new RequestParams();
			params.put("city", AppContext.cityEN);
			params.put("appkey", "YOUR_APP_KEY");
			params.put("agentid", AppContext.user.agent_id);
			params.put("houseid", id);
			HttpUtils.get(url + params.toString(), null, responseHandler);
		} else {
			addView(new BadNetView(getApplicationContext()));
		}

	}

	/**
	 * 请求后台的回调
	 */

	private JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(JSONObject jsonObject) {

			// Runs first because every view looked up below belongs to the layout it inflates.
			initView();
			closeLoadDialog();
			try {

				// getJSONObject throws when entry is missing, which jumps to the catch that shows
				// the server's error text.
				jsonObject = jsonObject.getJSONObject("entry");


				// 获取并设置房源照片
				JSONArray jArray = jsonObject.getJSONArray("pics");
				ArrayList<String> pics = new ArrayList<String>();
				for (int i = 0; i < jArray.length(); i++) {
					pics.add(jArray.getString(i));
				}

				// The indicator is sized to the photo count and starts at page 0. The gallery's
				// selection listener below keeps it in step.
				pageIndicatorView.setPropertise(pics.size(), 0);

				AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {

						pageIndicatorView.setCurrentPosition(position);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				};

				new RentHouseBigPicGalleryAdapter(getApplicationContext(), pics,
						galleryView);
				galleryView.setSpacing(0);
				galleryView
						.setOnItemSelectedListener(onItemSelectedListener);
				galleryView.setSelection(0);

				// 设置经纪人信息
				String phoneNumber = jsonObject.getString("mobile");
				// Three lines: the conpany value, the agent name and the mobile number.
				String info = jsonObject.getString("conpany") + "\n"
						+ jsonObject.getString("agent") + "\n"
						+ jsonObject.getString("mobile");
				TextView agentInfo = (TextView) findViewById(R.id.agent_bottom_info);
				agentInfo.setText(info);
				ImageView imagePhone = (ImageView) findViewById(R.id.agent_bottom_phone);
				// The same number is stored on both icons, and onClick reads it to build the tel:
				// and smsto: URIs.
				imagePhone.setTag(phoneNumber);
				ImageView imageMessage = (ImageView) findViewById(R.id.agent_bottom_message);
				imageMessage.setTag(phoneNumber);
				imageMessage.setOnClickListener(HouseDetailAct.this);
				imagePhone.setOnClickListener(HouseDetailAct.this);

				// 经纪人头像
				ImageView imagePhoto = (ImageView) findViewById(R.id.agent_bottom_photo);
				// Only values starting with "http" are loaded, which covers both http and https
				// addresses.
				if (Utils.StringUitls.isNotBlank(jsonObject.getString("picagent"))
						&& jsonObject.getString("picagent").startsWith("http")
						) {
					ImageViewAsyncLoadingTask ptask = new ImageViewAsyncLoadingTask();
					ptask.execute(imagePhoto, jsonObject.getString("picagent"));
				}

				// 总价
				totlePricevView.setText(jsonObject.getString("price"));
				// 标题
				TextView titleView = (TextView) findViewById(R.id.house_detail_housetitle);
				titleView.setText(jsonObject.getString("title"));
				// 总价 单价
				View view = findViewById(R.id.housedetail_info_item1);
				TextView priceView = (TextView) view
						.findViewById(R.id.housedetail_info_item_title1);
				TextView unitpriceView = (TextView) view
						.findViewById(R.id.housedetail_info_item_text1);
				priceView.setText("总价：" + jsonObject.getString("price"));

				// Colours from index 3 to the end black, which is the value after the
				// three-character label. For "总价：320万" that is "320万".
				Utils.StringUitls.setTextIntervalColor(3, priceView.getText()
						.toString().length(), Color.BLACK, priceView);

				unitpriceView.setText("单价：" + jsonObject.getString("unitprice"));
				Utils.StringUitls.setTextIntervalColor(3, unitpriceView.getText()
						.toString().length(), Color.BLACK, unitpriceView);
				// 面积 户型
				View view1 = findViewById(R.id.housedetail_info_item2);
				TextView areaView = (TextView) view1
						.findViewById(R.id.housedetail_info_item_title1);
				TextView styleView = (TextView) view1
						.findViewById(R.id.housedetail_info_item_text1);
				areaView.setText("面积：" + jsonObject.getString("area"));

				Utils.StringUitls.setTextIntervalColor(3, areaView.getText()
						.toString().length(), Color.BLACK, areaView);
				styleView.setText("户型：" + jsonObject.getString("roomtype"));

				Utils.StringUitls.setTextIntervalColor(3, styleView.getText()
						.toString().length(), Color.BLACK, styleView);

				// 楼层 朝向
				View view2 = findViewById(R.id.housedetail_info_item3);
				TextView floorView = (TextView) view2
						.findViewById(R.id.housedetail_info_item_title1);
				TextView directionView = (TextView) view2
						.findViewById(R.id.housedetail_info_item_text1);
				floorView.setText("楼层：" + jsonObject.getString("floor"));
				Utils.StringUitls.setTextIntervalColor(3, floorView.getText()
						.toString().length(), Color.BLACK, floorView);
				directionView
						.setText("朝向：" + jsonObject.getString("direction"));

				Utils.StringUitls.setTextIntervalColor(3, directionView.getText()
						.toString().length(), Color.BLACK, directionView);

				// 住宅类别
				TextView houseStyle = (TextView) findViewById(R.id.housedetail_info_item_housetype);
				houseStyle.setText("住宅类别："
						+ jsonObject.getString("pptype"));
				// The label "住宅类别：" is five characters, so colouring starts at index 5, using a
				// translucent black.
				Utils.StringUitls.setTextIntervalColor(5, houseStyle.getText()
						.toString().length(), 0xAF000000, houseStyle);
				// 房源描述
				TextView houseDes = (TextView) findViewById(R.id.housedetail_info_item_des);
				desc = jsonObject.getString("desc");
				houseDes.setText(desc);

				// 户型图
				ImageView huxingImageView = (ImageView) findViewById(R.id.housedetail_info_item_huxingtu);
				if (Utils.StringUitls.isNotBlank(jsonObject.getString("pichx"))
						&& jsonObject.getString("pichx").startsWith("http")) {
					ImageViewAsyncLoadingTask task = new ImageViewAsyncLoadingTask();
					task.execute(huxingImageView, jsonObject.getString("pichx"));
				}

				// 小区名称
				TextView name = (TextView) findViewById(R.id.housedetail_info_item_commname);
				String unitName = jsonObject.getString("unit_name");
				name.setText("小       区：" + unitName);

				// 区域
				TextView blockView = (TextView) findViewById(R.id.housedetail_info_item_block);
				blockView.setText("区       域："
						+ jsonObject.getString("district") + " "
						+ jsonObject.getString("block"));

				// 建筑年代
				TextView yearView = (TextView) findViewById(R.id.housedetail_info_item_year);
				yearView.setText("建筑年代："
						+ jsonObject.getString("complete"));
				// 周边配套
				TextView zhoubianView = (TextView) findViewById(R.id.housedetail_info_item_zhoubianView);
				zhoubianView.setText(jsonObject.getString("shop") + "\n"
						+ jsonObject.getString("hospital") + "\n"
						+ jsonObject.getString("school"));
				// 交通
				TextView trafficView = (TextView) findViewById(R.id.housedetail_info_item_traffic);
				trafficView.setText(jsonObject.getString("traffic") + "\n"
						+ jsonObject.getString("subway"));

				// 地图
				try {

					x = jsonObject.getDouble("x");
					y = jsonObject.getDouble("y");

					// Width is in density-independent units, and height is two thirds of it using
					// integer division. For example, screenWidth 1080 at density 3.0 gives width
					// 360 and height 2*(360/3) = 240.
					int width = (int) (AppContext.screenWidth / AppContext.density);
					int height = 2 * (width / 3);
					final WebView webView = (WebView) findViewById(R.id.housedetail_info_item_webview);
					Utils.MapUitls.getMapImageView(width,
							height, x, y, webView);
					webView.setVisibility(View.VISIBLE);
					// 房源地址
					TextView adView = (TextView) findViewById(R.id.housedetail_info_item_adress);
					adView.setText("房源地址:" + jsonObject.getString("address"));
				} catch (Exception e) {
					findViewById(R.id.housedetail_info_item_adress)
							.setVisibility(View.GONE);
					e.printStackTrace();
				}

			} catch (JSONException e) {
				// If the failure came after entry was unwrapped, jsonObject already refers to
				// entry, so error is looked up there. Without an error field, a generic
				// parse-failure toast is shown.
				try {
					String error = jsonObject.getString("error");
					if (error != null) {
						showToast(error);
					}
				} catch (JSONException e1) {
					showToast("数据解析失败");
					e1.printStackTrace();
				}
				e.printStackTrace();
			}

			// Receives whatever jsonObject now refers to, which is the entry object when
			// unwrapping succeeded.
			super.onSuccess(jsonObject);

		}

		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			// Both failure variants close the dialog and add the bad-network view. Only this JSON
			// variant also calls super.
			closeLoadDialog();
			addView(new BadNetView(getApplicationContext()));
			super.onFailure(e, errorResponse);
		}

		@Override
		public void onFailure(Throwable e, String content) {
			closeLoadDialog();
			addView(new BadNetView(getApplicationContext()));
		}

		@Override
		public void onStart() {
			// The loading dialog shown here is closed in onSuccess and in both onFailure
			// overrides.
			showLoadDialog();
			super.onStart();
		}

	};
}
