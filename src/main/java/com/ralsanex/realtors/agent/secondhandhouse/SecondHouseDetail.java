/*
 * Shows the details of one second-hand listing. The listing comes either from a SecondHouse extra
 * passed by a list (type 0) or from a URI whose "id" and "city" query parameters identify it (type
 * 1). onCreate checks the network, then initData resolves the id and city and pullData requests
 * house_info.json. The layout is inflated only inside responseHandler.onSuccess, so views, click
 * targets and most secondHouse fields exist only after a response with an "entry" object. onClick
 * then relies on the Agent and phone tags, desc and secondHouse.totlePrice filled there.
 */
package com.ralsanex.realtors.agent.secondhandhouse;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.agent.calculator.MortgageCalculatorAcitivity;
import com.ralsanex.agent.registration.CallNumberAct;
import com.ralsanex.common.lrucache.ImageViewAsyncLoadingTask;
import com.ralsanex.common.util.Logger;
import com.ralsanex.common.util.Utils;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.secondhandhouse.adpter.RentHouseDetailGalleryAdapter;
import com.ralsanex.realtors.agent.secondhandhouse.bean.Agent;
import com.ralsanex.realtors.agent.secondhandhouse.bean.SecondHouse;
import com.ralsanex.realtors.agent.utils.DataCollectionUtil;
import com.ralsanex.realtors.impl.TitleActivity;
import com.loopj.android.http.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import leju.common.widget.GalleryView;
import leju.common.widget.PageIndicatorView;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二手房源--房源详情
 * 
 */
public class SecondHouseDetail extends TitleActivity implements View.OnClickListener {
	/**
	 * Coordinates from the response, passed to the map view drawn in the WebView.
	 */
	double x, y;// 地址坐标
	private String desc, city;
	String xqid, xqname;
	private String id;
	SecondHouse secondHouse = null;
	PageIndicatorView pageIndicatorView = null;
	GalleryView galleryView = null;
	String unitName = null;
	/**
	 * Set to 1 in initData when no SecondHouse extra is present and the listing is read from the
	 * Intent's URI instead.
	 */
	int type = 0;// 0 从列表传入的。非0 路径传入的
	/**
	 * Created only once coordinates parse in onSuccess; onDestroy releases it when present.
	 */
	WebView map = null;
	TextView houseDes = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackgroudResouce(R.drawable.bg);
		hideButton(btnRight2);
		btnRight1.setOnClickListener(this);
		btnLeft.setOnClickListener(this);
		titleView.setText("房源详情");
		// Without a connection only the title bar and a toast appear, because the detail layout is
		// inflated only after a successful response.
		if (!Utils.ConnectNetwork.checkNetwork(getApplicationContext())) {
			showToast("没有可用的连接，请检查网络！");
		} else {
			hideButton(btnRight1);
			initData();
			pullData();
		}
	}

	/**
	 * 获取要显示的数据
	 */
	void initData() {
			Intent intent = getIntent();
			if (intent != null) {
				// A list launch carries the whole SecondHouse, so community id, name, city and
				// house id come from it.
				secondHouse = (SecondHouse) intent.getSerializableExtra("secondHouse");
				if (secondHouse != null) {
					xqid = secondHouse.communityId;
					xqname = secondHouse.communityTitle;
					city = secondHouse.ciyt_en;
					id = secondHouse.id;
				} else {

					// On a URI launch the new SecondHouse holds only the id; xqid and xqname stay
					// null and other fields are filled later from the response.
					type = 1;
					secondHouse = new SecondHouse();
					Uri uri = intent.getData();
					id = uri.getQueryParameter("id");
					secondHouse.id = id;
					city = uri.getQueryParameter("city");
				}
			}
		
	}

	/**
	 * 拉取数据
	 */
	private void pullData() {
		String url = AppContext.url + "v2/esf/house_info.json?";
		RequestParams params = new RequestParams();
		// A missing or empty city falls back to the app's current English city name.
		if(TextUtils.isEmpty(city)){
			city = AppContext.cityEN;
		}
		params.put("city",city );
		params.put("appkey", "YOUR_APP_KEY");
		params.put("houseid", id);
		// The params are appended as a query string after the trailing "?", giving a URL of the
		// form house_info.json?city=...&appkey=...&houseid=..., so no separate params are passed.
		HttpUtils.get(url + params.toString(), null, responseHandler);
		Logger.e("房源详情" + url + params.toString());
	}

	/**
	 * 初始化界面
	 */
	void initView() {
		// Called from onSuccess, so the content layout and these listeners appear only once data
		// has arrived.
		addView(getLayoutInflater().inflate(R.layout.house_detail, null));
		findViewById(R.id.title_btn_left).setOnClickListener(this);
		pageIndicatorView = (PageIndicatorView) findViewById(R.id.house_detail_pageIndector);
		pageIndicatorView.setStyle(1);
		findViewById(R.id.housedetail_info_item_adress).setOnClickListener(this);
		findViewById(R.id.house_detail_calculator).setOnClickListener(this);
		galleryView = (GalleryView) findViewById(R.id.house_detail_photos);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.house_detail_calculator :
				DataCollectionUtil.sendUMengData(getApplicationContext(), "fangyuan_loan_calculate", "房贷计算器点击");
				Intent intent = new Intent(getApplicationContext(), MortgageCalculatorAcitivity.class);
				// Strips the "万" unit so the calculator gets a bare number, e.g. "350万" becomes
				// "350".
				intent.putExtra("value", secondHouse.totlePrice.replace("万", ""));
				startActivity(intent);
			
				break;
			case R.id.agent_bottom_phone :
					// The phone icon's tag is the Agent built in onSuccess, while the message
					// icon's tag is the plain mobile string.
					Agent agent = (Agent) v.getTag();
					String phoneNumber = agent.mobile;
					if (phoneNumber != null && !phoneNumber.equals("")) {
						Intent phoneintent = new Intent(this, CallNumberAct.class);
						phoneintent.putExtra("number", phoneNumber);
						startActivity(phoneintent);
						// After starting the call screen, a call record with the agent, community
						// and city is sent for statistics; on a URI launch the community id and
						// name are null.
						Map<String, String> mapCall = new HashMap<String, String>();
						mapCall.put("table", "esf_call");
						mapCall.put("call_source_page", "SecondHouseDetail");// 电话引导页
						mapCall.put("esf_call_sjh", agent.mobile);// 经纪人手机号
						mapCall.put("realtor", agent.name);// 经纪人真实姓名，没有为空
						mapCall.put("esf_call_xqid", secondHouse.communityId);// 楼盘id
						mapCall.put("esf_call_xqname", secondHouse.communityTitle);// 小区名称
						mapCall.put("esf_call_time", Utils.getCurFormatDate());
						mapCall.put("city", secondHouse.ciyt_en);
						mapCall.put("city_name",secondHouse.ciyt_cn);
						DataCollectionUtil.sendLejuData(getApplicationContext(), mapCall);

				} else {
					showToast("无效的电话号码");
				}
			break;
			case R.id.agent_bottom_message :
			    // The click is recorded before the SMS composer opens with the agent's number and
			    // a preset message body.
			    Map<String, String> mapMessage = new HashMap<String, String>();
				mapMessage.put("table", "message_click");
				mapMessage.put("message_source_page", "SecondHouseDetail");// 消息点击页
				DataCollectionUtil.sendLejuData(getApplicationContext(), mapMessage);
			    String messageNumber = (String) v.getTag();
				Uri uri = Uri.parse("smsto:" + messageNumber);
				Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
				smsIntent.putExtra("sms_body","我想咨询一下二手房屋的买卖行情。看到消息后，请尽快与我联系！【来自口袋乐居用户】；");
				startActivity(smsIntent);
				break;
			case R.id.housedetail_info_item_des_title :
				Intent descIntent = new Intent(getApplicationContext(),HouseDescription.class);
				descIntent.putExtra("text", desc);
				startActivity(descIntent);
				break;
			case R.id.title_btn_left :
				finish();
				break;
		}
	}

	JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(JSONObject jsonObject) {
			Logger.e(jsonObject.toString());
			closeLoadDialog();
			try {
				// If "entry" is missing, the JSONException skips everything below and the catch
				// reads "error" from the top-level response.
				jsonObject = jsonObject.getJSONObject("entry");
				initView();
				JSONArray picArray = jsonObject.getJSONArray("pics");
				ArrayList<String> pics = new ArrayList<String>();
				for (int i = 0; i < picArray.length(); i++) {
					// Only a list launch overwrites secondHouse.pic, and only with the first
					// picture.
					if (type == 0)
						if (i == 0) {
							secondHouse.pic = picArray.getString(i);
						}
					String pic = picArray.getString(i);
					pics.add(pic);
				}
				// The indicator gets one dot per picture and starts at position 0, matching the
				// gallery selection set below.
				pageIndicatorView.setPropertise(pics.size(), 0);
				AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						pageIndicatorView.setCurrentPosition(position);
						System.gc();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}

				};
				RentHouseDetailGalleryAdapter adapter = new RentHouseDetailGalleryAdapter(getApplicationContext(), pics);
				galleryView.setAdapter(adapter);
				galleryView.setSpacing(0);
				galleryView.setOnItemSelectedListener(onItemSelectedListener);
				galleryView.setSelection(0);
				final Agent agent = new Agent();
				String phoneNumber = jsonObject.getString("mobile");
				 agent.mobile = phoneNumber;
				 agent.name =jsonObject.getString("agent");
				 // optString yields an empty string when the extension numbers are absent, so
				 // their lack does not abort parsing.
				 agent.ext_number1 = jsonObject.optString("ext_number1");
				 agent.ext_number2 = jsonObject.optString("ext_number2");
				// Shown as the agent name and mobile on one line with the company below.
				String info = jsonObject.getString("agent")+" "+jsonObject.getString("mobile")+"\n"+jsonObject.getString("conpany");
			    TextView agentInfo = (TextView)findViewById(R.id.agent_bottom_info);
				agentInfo.setText(info);
				ImageView imagePhone = (ImageView)findViewById(R.id.agent_bottom_phone);
				imagePhone.setTag(agent);
				ImageView imageMessage = (ImageView)findViewById(R.id.agent_bottom_message);
				imageMessage.setTag(phoneNumber);
				imageMessage.setOnClickListener(SecondHouseDetail.this);
				imagePhone.setOnClickListener(SecondHouseDetail.this);
				FinalBitmap mFinalBitmap = FinalBitmap.create(getApplicationContext());
				ImageView imagePhoto = (ImageView)findViewById(R.id.agent_bottom_photo);
				mFinalBitmap.display(imagePhoto	,jsonObject.getString("picagent"));
				TextView totlePricevView = (TextView) findViewById(R.id.house_detail_totleprice);
				totlePricevView.setText(jsonObject.getString("price"));
				secondHouse.totlePrice = jsonObject.getString("price");
				TextView titleView = (TextView) findViewById(R.id.house_detail_housetitle);
				titleView.setText(jsonObject.getString("title"));
				secondHouse.title = jsonObject.getString("title");
				View item1View = findViewById(R.id.housedetail_info_item1);
				TextView priceView = (TextView) item1View.findViewById(R.id.housedetail_info_item_title1);
				TextView unitpriceView = (TextView) item1View.findViewById(R.id.housedetail_info_item_text1);
				priceView.setText("总价：" + jsonObject.getString("price"));
				// Start index 3 is the length of the three-character label "总价：", so the colour
				// range covers only the value; e.g. "总价：350万" spans 3 to 7.
				Utils.StringUitls.setTextIntervalColor(3, priceView.getText().toString().length(), Color.BLACK, priceView);
				unitpriceView.setText("单价：" + jsonObject.getString("unitprice"));
				secondHouse.unitPrice = jsonObject.getString("unitprice") ;
				Utils.StringUitls.setTextIntervalColor(3, unitpriceView.getText().toString().length(), Color.BLACK, unitpriceView);
				View item2View = findViewById(R.id.housedetail_info_item2);
				TextView areaView = (TextView) item2View.findViewById(R.id.housedetail_info_item_title1);
				TextView styleView = (TextView) item2View.findViewById(R.id.housedetail_info_item_text1);
				areaView.setText("面积：" + jsonObject.getString("area"));
				secondHouse.are  = jsonObject.getString("area");
				Utils.StringUitls.setTextIntervalColor(3, areaView.getText().toString().length(), Color.BLACK, areaView);
				styleView.setText("户型：" + jsonObject.getString("roomtype"));
				Utils.StringUitls.setTextIntervalColor(3, styleView.getText().toString().length(), Color.BLACK, styleView);
				secondHouse.style= jsonObject.getString("roomtype") ;
				View item3View = findViewById(R.id.housedetail_info_item3);
				TextView floorView = (TextView) item3View.findViewById(R.id.housedetail_info_item_title1);
				TextView directionView = (TextView) item3View.findViewById(R.id.housedetail_info_item_text1);
				floorView.setText("楼层："+jsonObject.getString("floor"));
				Utils.StringUitls.setTextIntervalColor(3, floorView.getText().toString().length(), Color.BLACK, floorView);
				directionView.setText("朝向："+jsonObject.getString("direction"));
				Utils.StringUitls.setTextIntervalColor(3, directionView.getText().toString().length(), Color.BLACK, directionView);
				secondHouse.direction = jsonObject.getString("direction");
				TextView houseStyle = (TextView) findViewById(R.id.housedetail_info_item_housetype);
				houseStyle.setText("住宅类别："+jsonObject.getString("pptype"));
				// Start index 5 is the length of the label "住宅类别：", and the colour is black with
				// 0xaf alpha.
				Utils.StringUitls.setTextIntervalColor(5, houseStyle.getText().toString().length(), 0xaf000000, houseStyle);
				houseDes = (TextView) findViewById(R.id.housedetail_info_item_des);
				findViewById(R.id.housedetail_info_item_des_title).setOnClickListener(SecondHouseDetail.this);
				desc = jsonObject.getString("desc");
				houseDes.setText(jsonObject.getString("desc"));
				ImageView huxingImageView = (ImageView) findViewById(R.id.housedetail_info_item_huxingtu);
				ImageViewAsyncLoadingTask task = new ImageViewAsyncLoadingTask();
				// The floor-plan image loads asynchronously into its ImageView.
				task.execute(huxingImageView,jsonObject.getString("pichx"));
				TextView name = (TextView) findViewById(R.id.housedetail_info_item_commname);
				unitName = jsonObject.getString("unit_name");
				name.setText("小       区：" + unitName);
				TextView blockView = (TextView) findViewById(R.id.housedetail_info_item_block);
				blockView.setText("区       域：" + jsonObject.getString("district"));
				TextView yearView = (TextView) findViewById(R.id.housedetail_info_item_year);
				yearView.setText("建筑年代：" + jsonObject.getString("complete"));
				TextView zhoubianView = (TextView) findViewById(R.id.housedetail_info_item_zhoubianView);
				zhoubianView.setText(jsonObject.getString("shop") + "\n" + jsonObject.getString("hospital") + "\n"
						+ jsonObject.getString("school"));
				TextView trafficView = (TextView) findViewById(R.id.housedetail_info_item_traffic);
				trafficView.setText(jsonObject.getString("traffic") + "\n" + jsonObject.getString("subway"));
				// A separate try keeps the details already set when coordinates or address fail;
				// in that case only the address row is hidden.
				try {
				x = jsonObject.getDouble("x")  ;
				y = jsonObject.getDouble("y");

				map = (WebView) findViewById(R.id.housedetail_info_item_webview);
				// The map size is in density-independent units, with height two thirds of width;
				// e.g. 1080 px at density 3.0 gives width 360 and height 360/3*2 = 240.
				int width = (int) (AppContext.screenWidth / AppContext.density);
				int height = width / 3 * 2;
				Utils.MapUitls.getMapImageView(width, height, x, y, map);
				TextView addressView = (TextView) findViewById(R.id.housedetail_info_item_adress);
				addressView.setText(jsonObject.getString("district")
						+ jsonObject.getString("address"));
				} catch (Exception e) {
					findViewById(R.id.housedetail_info_item_adress).setVisibility(View.GONE);
					e.printStackTrace();
				}
			} catch (JSONException e1) {
				try {
					// The lookup uses whatever object jsonObject holds when parsing failed: the
					// top-level response if "entry" was missing, otherwise the entry itself.
					String error = jsonObject.getString("error");
					if(error!= null){
						showToast(error);
					}
				} catch (JSONException e) {
					showToast("数据解析失败");
					e.printStackTrace();
				}
		
				e1.printStackTrace();
			}
			// The parent handler receives the entry object when it was extracted, not the full
			// response.
			super.onSuccess(jsonObject);
		}


		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			// Both failure overloads close the loading dialog opened in onStart before deferring
			// to the default handling.
			closeLoadDialog();
			super.onFailure(e, errorResponse);
		}

		@Override
		public void onFailure(Throwable e, String content) {
			closeLoadDialog();
			super.onFailure(e, content);
		}

		@Override
		public void onStart() {
			// The loading dialog is shown when the request starts and is closed on success or
			// either failure.
			showLoadDialog();
			super.onStart();
		}
	};

	@Override
	protected void onDestroy() {
		// The WebView exists only if the coordinates were parsed, hence the null check before
		// destroying it.
		if(map!= null){
			map.destroy();
		}
		super.onDestroy();
	}

}
