/*
 * Collects the details of one house listing, sends them to the server, then opens the picture
 * step. When the intent's "entrance" extra is "edit", onCreate also reads a HouseInfoBean and a
 * house id, and initData copies the bean into cached strings and the form views. The community,
 * type, direction and fitment pickers report back through onActivityResult, which stores the
 * chosen display text in the views and the chosen ids in fields. The next button checks the
 * network, then pullEditHouseInfo either skips an unchanged edit or validates with isVerify and
 * posts. A successful answer hands the server's house id to PostPicAct, and a 1021 result from
 * there closes this screen.
 */
package com.ralsanex.agent;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.common.util.DeviceInfo;
import com.ralsanex.common.util.Utils;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.bean.Community;
import com.ralsanex.realtors.agent.bean.HouseDetailOption;
import com.ralsanex.realtors.agent.bean.HouseInfoBean;
import com.ralsanex.realtors.agent.utils.Constants;
import com.ralsanex.realtors.agent.utils.StringConstants;
import com.ralsanex.realtors.housemanage.EditHouseActivity;
import com.ralsanex.realtors.housemanage.PostPicAct;
import com.ralsanex.realtors.impl.TitleActivity;
import com.loopj.android.http.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Calendar;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the title bar views that TitleActivity provides (titleView, btnLeft, btnRight1, btnRight2)
 * and acts as the click listener for every clickable view on the form.
 */
public class PublishHouseActivity extends TitleActivity implements
		View.OnClickListener {

	private EditText editHouseTitle;
	private TextView textCommunityName;
	private TextView textPosition;
	private TextView textHouseStyle;
	private EditText editArea;
	private EditText editPrice;
	private EditText editHouseBedroom;
	private EditText editHouseLivingroom;
	private EditText editHouseWashroom;
	private TextView textHouseDirect;
	private EditText editHouseFloor;
	private EditText editHouseTotalFloor;
	private EditText editHouseYear;
	private TextView textHouseFixture;
	private EditText editHouseID;
	private EditText editHouseDescription;

	private Button btnNext;
	private Button btnBack;

	/**
	 * The value "edit" selects editing an existing listing, and the success callback tests for
	 * "creat". The request URL takes the create path for any value other than "edit".
	 */
	private String entrance;
	/**
	 * Set only in edit mode. initData reads it once and never uses it again.
	 */
	private HouseInfoBean houseInfoBean;
	/**
	 * In edit mode this comes from the intent and is sent as "houseid". After a successful post it
	 * is replaced by entry.houseid from the response, and startNewAct passes it to PostPicAct as
	 * "house_id".
	 */
	private String houseid;

	/**
	 * These strings hold the form as last loaded from the bean or last saved, and isChange
	 * compares the views against them. In create mode they stay null.
	 */
	private String communityName;
	private String houseTitle;
	private String area;
	private String price;
	private String bedroomNum;
	private String livingRoomNum;
	private String washRoomNum;
	private String floor;
	private String totalFloor;
	private String year;
	private String description;
	/**
	 * Filled from the bean or from the community picker and sent with the request. isVerify
	 * refuses to post unless district and block are both non-blank.
	 */
	private String commnuityID;
	private String district;
	private String block;
	/**
	 * fixture, houseStyle and direct hold the option ids that the request sends. The matching
	 * *Value fields hold the display text that is shown and compared.
	 */
	private String fixture;
	private String houseStyle;
	private String direct;
	private String fixtureValue;
	private String houseStyleValue;
	private String directValue;
	private String id;
	/**
	 * Read by every response callback before it reports anything, and set back to false before
	 * each new request.
	 */
	private boolean isRequestCancel = false;
	/**
	 * Handle of the post in flight. cancelCurRequest cancels it before a new post starts, so at
	 * most one of this screen's requests is pending.
	 */
	private Future<?> mCurFuture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard hidden when the form opens, even though its first field is an
		// EditText.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// The layout is inflated without a parent, and TitleActivity's addView places it under the
		// title bar.
		View v = getLayoutInflater().inflate(R.layout.agent_publish_house1,
				null);
		addView(v);
		entrance = getIntent().getStringExtra("entrance");

		if (entrance != null && entrance.equals("edit")) {
			houseInfoBean = (HouseInfoBean) getIntent().getSerializableExtra(
					"houseInfoBean");
			houseid = getIntent().getStringExtra("houseid");

		}
		// The order matters: setLinstener and initData both use the view fields that findView
		// assigns.
		findView();
		setLinstener();
		initData();
	}

	private void findView() {
		editHouseTitle = (EditText) findViewById(R.id.publish_house_title_edit);
		textCommunityName = (TextView) findViewById(R.id.publish_house_community_name_content);
		textPosition = (TextView) findViewById(R.id.publish_house_position_content);
		textHouseStyle = (TextView) findViewById(R.id.publish_house_style_content);
		editArea = (EditText) findViewById(R.id.publish_house_area_edit);
		editPrice = (EditText) findViewById(R.id.publish_house_price_edit);
		editHouseBedroom = (EditText) findViewById(R.id.publish_house_bedroom_edit);
		editHouseLivingroom = (EditText) findViewById(R.id.publish_house_livingroom_edit);
		editHouseWashroom = (EditText) findViewById(R.id.publish_house_washroom_edit);
		textHouseDirect = (TextView) findViewById(R.id.publish_house_direct_content);
		editHouseFloor = (EditText) findViewById(R.id.publish_house_floor_edit);
		editHouseTotalFloor = (EditText) findViewById(R.id.publish_house_total_floor_edit);
		editHouseYear = (EditText) findViewById(R.id.publish_house_year_edit);
		textHouseFixture = (TextView) findViewById(R.id.publish_house_fixture_content);
		editHouseID = (EditText) findViewById(R.id.publish_house_id_edit);
		editHouseDescription = (EditText) findViewById(R.id.publish_house_description_edit);
		// Gives btnRight1 a listener, although initData hides the button right after.
		btnRight1.setOnClickListener(this);
		btnNext = (Button) findViewById(R.id.publish_house_next_btn);

	}

	private void setLinstener() {
		btnNext.setOnClickListener(this);
		textCommunityName.setOnClickListener(this);
		textHouseStyle.setOnClickListener(this);
		textHouseDirect.setOnClickListener(this);
		textHouseFixture.setOnClickListener(this);
		btnLeft.setOnClickListener(this);

	}

	/**
	 * Sets the title to publish, or to edit in edit mode, and in edit mode fills the form from the
	 * bean.
	 */
	private void initData() {
		titleView.setText("发布房源");
		btnRight1.setVisibility(View.GONE);
		btnRight2.setVisibility(View.GONE);
		if (entrance != null && entrance.equals("edit")) {
			titleView.setText("编辑房源");
			// Each bean getter returns a map. The first value is the display text, and for
			// fitment, propertype and direction the first key is the option id. Any exception,
			// such as an empty map, silently stops the filling at that point. The fields and views
			// after it then stay empty.
			try {
				houseTitle = houseInfoBean.getHousetitle().values().toArray()[0]
						.toString();// 房源标题
				communityName = houseInfoBean.getCommunityname().values()
						.toArray()[0].toString();// 小区名
				area = houseInfoBean.getBuildingarea().values().toArray()[0]
						.toString();// 建筑面积
				price = houseInfoBean.getSaleprice().values().toArray()[0]
						.toString();// 出售价格
				bedroomNum = houseInfoBean.getModel_room().values().toArray()[0]
						.toString();// 室
				livingRoomNum = houseInfoBean.getModel_hall().values()
						.toArray()[0].toString();// 厅
				washRoomNum = houseInfoBean.getModel_toilet().values()
						.toArray()[0].toString();// 卫
				floor = houseInfoBean.getFloor().values().toArray()[0]
						.toString();// 楼层
				totalFloor = houseInfoBean.getTotal_floor().values()
						.toArray()[0].toString();// 总楼层
				year = houseInfoBean.getComplete().values().toArray()[0]
						.toString();// 建筑年份
				id = houseInfoBean.getHousecode().values().toArray()[0]
						.toString();// 房源编号
				description = houseInfoBean.getHouse_desc().values().toArray()[0]
						.toString();// 房源描述
				commnuityID = houseInfoBean.getCommunityid().values().toArray()[0]
						.toString();// 小区id
				district = houseInfoBean.getDistrict().values().toArray()[0]
						.toString();
				block = houseInfoBean.getBlock().values().toArray()[0]
						.toString();
				fixtureValue = houseInfoBean.getFitment().values().toArray()[0]
						.toString();// 装修状态
				fixture = houseInfoBean.getFitment().keySet().toArray()[0]
						.toString();
				houseStyleValue = houseInfoBean.getPropertype().values()
						.toArray()[0].toString();// 房屋类型
				houseStyle = houseInfoBean.getPropertype().keySet().toArray()[0]
						.toString();
				directValue = houseInfoBean.getDirection().values().toArray()[0]
						.toString();// 房屋朝向
				direct = houseInfoBean.getDirection().keySet().toArray()[0]
						.toString();

				editHouseTitle.setText(houseTitle); // 标题
				textCommunityName.setText(communityName); // 小区
				// Shows district and block joined by one space. isChange builds the same string to
				// compare against.
				textPosition.setText(district + " " + block);// 块
				textHouseStyle.setText(houseStyleValue); // 类型
				editArea.setText(area); // 建筑面积
				editPrice.setText(price); // 价格
				editHouseBedroom.setText(bedroomNum); // 卧
				editHouseLivingroom.setText(livingRoomNum); // 客厅
				editHouseWashroom.setText(washRoomNum); // 卫
				textHouseDirect.setText(directValue); // 房屋朝向
				editHouseFloor.setText(floor); // 楼层
				editHouseTotalFloor.setText(totalFloor); // 总楼层
				editHouseYear.setText(year); // 建筑年份
				textHouseFixture.setText(fixtureValue); // 装修状态
				editHouseID.setText(id); // 房源编号
				editHouseDescription.setText(description); // 描述
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Tapping a picker starts a screen for a result. The next button starts the upload.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.title_btn_left:
			finish();
			break;

		case R.id.publish_house_community_name_content:
			intent = new Intent(PublishHouseActivity.this,
					SearchCommunityActivity.class);
			this.startActivityForResult(intent,
					Constants.DEAFULT_SELECT_COMMUNITY);
			break;

		case R.id.publish_house_style_content:
			intent = new Intent(PublishHouseActivity.this,
					SelectHouseStatusActivity.class);
			// One picker activity serves type, direction and fitment. The intent flags tell it
			// which list to show, and the same constant is used as the request code.
			intent.setFlags(Constants.DEAFULT_SELECT_HOUSE_STYLE);
			this.startActivityForResult(intent,
					Constants.DEAFULT_SELECT_HOUSE_STYLE);
			break;

		case R.id.publish_house_direct_content:
			intent = new Intent(PublishHouseActivity.this,
					SelectHouseStatusActivity.class);
			intent.setFlags(Constants.DEAFULT_SELECT_HOUSE_DIRECT);
			this.startActivityForResult(intent,
					Constants.DEAFULT_SELECT_HOUSE_DIRECT);
			break;

		case R.id.publish_house_fixture_content:
			intent = new Intent(PublishHouseActivity.this,
					SelectHouseStatusActivity.class);
			intent.setFlags(Constants.DEAFULT_SELECT_HOUSE_FIXTURE);
			this.startActivityForResult(intent,
					Constants.DEAFULT_SELECT_HOUSE_FIXTURE);
			break;

		case R.id.publish_house_next_btn:
			// With no network only a toast appears, and no validation or request happens.
			if (Utils.ConnectNetwork.checkNetwork(getApplicationContext())) {
				pullEditHouseInfo(); // 上传房源信息
			} else {
				Toast.makeText(getApplicationContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * resultCode 为 1021 时关闭当前界面
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Checks the result code, not the request code. PostPicAct is started with request code
		// 1021.
		if (resultCode == 1021) {
			this.finish();
		}
		// Without data, as when a picker is backed out of, nothing changes. The branches below key
		// on the result code that each picker returns.
		if (data != null) {
			if (resultCode == Constants.DEAFULT_SELECT_COMMUNITY) {
				// Picking a community replaces commnuityID, district and block, which are the
				// values the request will send. The position text joins them with two spaces.
				Community mCommunity = (Community) data
						.getSerializableExtra(Constants.SELECT_COMMUNITY);
				textCommunityName.setText(mCommunity.getCommunityName());
				district = mCommunity.getDistrict();
				block = mCommunity.getBlock();
				textPosition.setText(district + "  " + block);
				commnuityID = mCommunity.getCommunityId();
			} else if (resultCode == Constants.DEAFULT_SELECT_HOUSE_STYLE) {
				HouseDetailOption houseDetailOption = (HouseDetailOption) data
						.getSerializableExtra(Constants.SELETC_HOUSE_STATUS);
				textHouseStyle.setText(houseDetailOption.getDetailOption());
				houseStyle = houseDetailOption.getDetailOptionID();
			} else if (resultCode == Constants.DEAFULT_SELECT_HOUSE_DIRECT) {
				HouseDetailOption houseDetailOption = (HouseDetailOption) data
						.getSerializableExtra(Constants.SELETC_HOUSE_STATUS);
				textHouseDirect.setText(houseDetailOption.getDetailOption());
				direct = houseDetailOption.getDetailOptionID();
			} else if (resultCode == Constants.DEAFULT_SELECT_HOUSE_FIXTURE) {
				HouseDetailOption houseDetailOption = (HouseDetailOption) data
						.getSerializableExtra(Constants.SELETC_HOUSE_STATUS);
				textHouseFixture.setText(houseDetailOption.getDetailOption());
				fixture = houseDetailOption.getDetailOptionID();
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 上传房源信息
	private void pullEditHouseInfo() {

		// In edit mode, if nothing differs from the snapshot, no request is sent. The picture
		// screen opens with the existing houseid.
		if (entrance.equals("edit") && !isChange()) {
			// 跳到添加图片界面
			startNewAct();

		} else if (isVerify()) {
			// Clears the cancel flag and drops any pending post before showing the loading dialog.
			// This ensures only this request's callbacks report.
			isRequestCancel = false;
			cancelCurRequest();
			showLoadDialog("正在努力加载数据，请稍后...");

			RequestParams params = new RequestParams();
			params.put("appkey", "YOUR_APP_KEY");
			params.put("city", AppContext.cityEN);
			params.put("agentid", AppContext.user.agent_id);
			// The signature is the MD5 digest of the agent id joined to a constant string.
			params.put("signature", Utils.MD5(AppContext.user.agent_id + "YOUR_SIGNATURE_SALT"));
			params.put("communityid", commnuityID);
			// Text fields are trimmed before sending. Picker values are sent as the stored ids,
			// not the shown text.
			params.put("communityname", textCommunityName.getText().toString()
					.trim());// 小区名
			params.put("district", district);
			params.put("block", block);
			params.put("buildingarea", editArea.getText().toString().trim());// 面积
			params.put("saleprice", editPrice.getText().toString().trim());// 价格
			params.put("model_room", editHouseBedroom.getText().toString()
					.trim());// 卧室数量
			params.put("model_hall", editHouseLivingroom.getText().toString()
					.trim()); // 客厅
			params.put("model_toilet", editHouseWashroom.getText().toString()
					.trim()); // 卫生间
			params.put("fitment", fixture); // 装修情况
			params.put("floor", editHouseFloor.getText().toString().trim());// 当前楼层
			params.put("total_floor", editHouseTotalFloor.getText().toString()
					.trim());// 总楼层
			params.put("complete", editHouseYear.getText().toString().trim());// 年代
			params.put("housetitle", editHouseTitle.getText().toString().trim());// 标题
			params.put("house_desc", editHouseDescription.getText().toString()
					.trim());
			params.put("propertype", houseStyle);
			params.put("direction", direct);
			params.put("city", AppContext.cityEN);
			params.put("housecode", editHouseID.getText().toString().trim());// 房源编号
			params.put("city", AppContext.cityEN);

			String url;
			// An edit goes to UP_HOUSE_URL with houseid. A new listing goes to URL_POST_HOUSE with
			// the device IMEI, the current coordinates, the OS release and source "agent".
			if (entrance != null && entrance.equals("edit")) { // 编辑跳转
				params.put("houseid", houseid);
				url = StringConstants.UP_HOUSE_URL;
			} else {
				params.put("uuid", DeviceInfo.getIMEI(this));
				params.put("gather_x", AppContext.CURRENT_X);
				params.put("gather_y", AppContext.CURRENT_Y);
				params.put("system", Build.VERSION.RELEASE);
				params.put("source", "agent");
				url = Constants.URL_POST_HOUSE;

			}

			// HttpUtils.post returns the Future that cancelCurRequest can cancel later.
			mCurFuture = HttpUtils.post(url, params,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(JSONObject response) {
							try {
								if (!isRequestCancel) {
									// Success needs a non-null "entry" that holds "houseid". When
									// creating, the count EditHouseActivity.saleNum goes up and
									// the form is cleared. When editing, initNewData snapshots the
									// saved values, so a second tap with no edits skips the
									// request.
									if (response.has("entry")) {
										if (!response.isNull("entry")) {
											houseid = response.optJSONObject(
													"entry").getString("houseid");
											if (entrance.equals("creat")) {
												++EditHouseActivity.saleNum;
												initEmptyData();
											} else {
												initNewData();
											}
											startNewAct();
										} else {
											Utils.showMsg(PublishHouseActivity.this,
													"发布房源失败");
										}
									} else {

										// With no "entry", the code defaults to 0 when
										// "error_code" is absent. The message is "error", or "{}"
										// when that is null.
										int code = 0;
										if (response.has("error_code")) {
											code = response.getInt("error_code");
										}
										if (!response.isNull("error")) {
											onRequestFailure(code,
													response.getString("error"));
										} else {
											onRequestFailure(code, "{}");
										}
									}
								}
							} catch (JSONException e) {
								// A malformed answer is reported with code 10001 and the parser's
								// message.
								e.printStackTrace();
								onRequestFailure(10001, e.getMessage());
							}
							// The loading dialog closes on every path through this callback,
							// whether the request succeeded, failed or was cancelled.
							closeLoadDialog();
							super.onSuccess(response);
						}

						@Override
						public void onFailure(Throwable e, JSONArray errorResponse) {
							// A JSON array failure is reported with code 10002 and the array's
							// text.
							if (!isRequestCancel) {
								onRequestFailure(10002, errorResponse.toString());
							}
							closeLoadDialog();
							super.onFailure(e, errorResponse);
							closeLoadDialog();
						}

						@Override
						public void onFailure(Throwable e, String content) {
							if (!isRequestCancel) {
								// Failures with a text body show the generic network error message
								// under code 10002 rather than the body.
								onRequestFailure(10002, getString(R.string.network_error));
							}
							closeLoadDialog();
						}

						// An error answer with a JSON body, or an answer that is not JSON, fails the same way.
						@Override
						public void onFailure(Throwable e, JSONObject errorResponse) {
							// A null object turns into an empty string before going to the text
							// overload, which never reads it.
							onFailure(e, errorResponse == null ? "" : errorResponse.toString());
						}
					});
		}
	}

	/**
	 * 清空房源信息
	 */
	protected void initEmptyData() {
		// Clears only the views for the next new listing. commnuityID, district, block and the
		// option ids keep their last values.
		editHouseID.setText(null);
		editHouseTitle.setText(null);
		textCommunityName.setText(null);
		textPosition.setText(null);
		textHouseStyle.setText(null);
		editArea.setText(null);
		editPrice.setText(null);
		editHouseBedroom.setText(null);
		editHouseLivingroom.setText(null);
		editHouseWashroom.setText(null);
		textHouseDirect.setText(null);
		editHouseFloor.setText(null);
		editHouseTotalFloor.setText(null);
		editHouseYear.setText(null);
		textHouseFixture.setText(null);
		editHouseDescription.setText(null);

	}

	/**
	 * 填充房源信息
	 */
	protected void initNewData() {

		// Called after a successful edit so that isChange compares against what the server now
		// has. The option ids are left alone because they were set when chosen.
		id = editHouseID.getText().toString().trim();
		houseTitle = editHouseTitle.getText().toString().trim();
		communityName = textCommunityName.getText().toString().trim();
		area = editArea.getText().toString().trim();
		price = editPrice.getText().toString().trim();
		bedroomNum = editHouseBedroom.getText().toString().trim();
		livingRoomNum = editHouseLivingroom.getText().toString().trim();
		washRoomNum = editHouseWashroom.getText().toString().trim();
		floor = editHouseFloor.getText().toString().trim();
		totalFloor = editHouseTotalFloor.getText().toString().trim();
		year = editHouseYear.getText().toString().trim();
		description = editHouseDescription.getText().toString().trim();
		fixtureValue = textHouseFixture.getText().toString().trim();
		houseStyleValue = textHouseStyle.getText().toString().trim();
		directValue = textHouseDirect.getText().toString().trim();

	}

	/**
	 * 跳转
	 */
	private void startNewAct() {
		// Request code 1021 matches the check in onActivityResult, so a 1021 result from
		// PostPicAct also closes this form.
		Intent intent = new Intent(PublishHouseActivity.this,
				PostPicAct.class);
		intent.putExtra("entrance", entrance);
		intent.putExtra("house_id", houseid);
		startActivityForResult(intent, 1021);

	}

	/**
	 * 判断是否修改
	 * 
	 * @return
	 */
	private boolean isChange() {

		// Returns false only when all sixteen trimmed view texts equal the snapshot. In create
		// mode the snapshot is null and equals(null) is false, so it reports a change. Any
		// exception also counts as a change.
		try {
			if (editHouseTitle.getText().toString().trim().equals(houseTitle)
					&& textCommunityName.getText().toString().trim()
							.equals(communityName)
					&& textPosition
							.getText()
							.toString()
							.trim()
							.equals(district + " " + block)
					&& textHouseStyle.getText().toString().trim()
							.equals(houseStyleValue)
					&& editArea.getText().toString().trim().equals(area)
					&& editPrice.getText().toString().trim().equals(price)
					&& editHouseBedroom.getText().toString().trim()
							.equals(bedroomNum)
					&& editHouseLivingroom.getText().toString().trim()
							.equals(livingRoomNum)
					&& editHouseWashroom.getText().toString().trim()
							.equals(washRoomNum)
					&& textHouseDirect.getText().toString().trim()
							.equals(directValue)
					&& editHouseFloor.getText().toString().trim().equals(floor)
					&& editHouseTotalFloor.getText().toString().trim()
							.equals(totalFloor)
					&& editHouseYear.getText().toString().trim().equals(year)
					&& textHouseFixture.getText().toString().trim()
							.equals(fixtureValue)
					&& editHouseID.getText().toString().trim().equals(id)
					&& editHouseDescription.getText().toString().trim()
							.equals(description))

			{
				return false;

			} else {

				return true;
			}
		} catch (Exception e) {
		}
		return true;
	}

	/**
	 * 判断信息是否符合规范
	 * 
	 * @return
	 */
	private boolean isVerify() {

		// Checks fields in a fixed order, shows a message for the first one that fails and returns
		// false. Example: area "120.5" passes because it is under 100000000, but price "99999"
		// fails because it is not below 99999.
		if (editHouseTitle.getText().toString().trim() == null
				|| editHouseTitle.getText().toString().length() == 0) {
			Utils.showMsg(this, "请输入房源标题");
		} else if (textCommunityName.getText().toString().trim() == null
				|| textCommunityName.getText().toString().length() == 0) {
			Utils.showMsg(this, "请选择小区");
		} else if (textHouseStyle.getText().toString().trim() == null
				|| textHouseStyle.getText().toString().length() == 0) {
			Utils.showMsg(this, "请选择房屋类型");
		} else if (editArea.getText().toString().trim() == null
				|| editArea.getText().toString().trim().length() == 0
				|| editArea.getText().toString().trim().equals(".")) {
			Utils.showMsg(this, "请输入房产证面积");
		} else if (Float
				.parseFloat(editArea.getText().toString().trim()) >= 100000000
				|| Float.parseFloat(editArea.getText().toString().trim()) < 0) {
			Utils.showMsg(this, "面积限制为小数点前8位数");
		} else if (editPrice.getText().toString().trim() == null
				|| editPrice.getText().toString().trim().length() == 0
				|| editPrice.getText().toString().trim().equals(".")) {
			Utils.showMsg(this, "请输入房源价格");
		} else if (Float.parseFloat(editPrice.getText().toString().trim()) >= 99999
				|| Float.parseFloat(editPrice.getText().toString().trim()) < 0) {
			Utils.showMsg(this, "价格限制为小数点前5位数");
		} else if (editHouseBedroom.getText().toString().trim() == null
				|| editHouseBedroom.getText().toString().trim().length() == 0
				|| editHouseLivingroom.getText().toString().trim() == null
				|| editHouseLivingroom.getText().toString().trim().length() == 0
				|| editHouseWashroom.getText().toString().trim() == null
				|| editHouseWashroom.getText().toString().trim().length() == 0) {
			Utils.showMsg(this, "请输入房源户型");
		} else if (textHouseDirect.getText().toString().trim() == null
				|| textHouseDirect.getText().toString().trim().length() == 0) {
			Utils.showMsg(this, "请输入房源朝向");
		} else if (editHouseFloor.getText().toString().trim() == null
				|| editHouseFloor.getText().toString().trim().length() == 0
				|| editHouseTotalFloor.getText().toString().trim() == null
				|| editHouseTotalFloor.getText().toString().trim().length() == 0) {
			Utils.showMsg(this, "请输入房源楼层");
		} else if (Integer.parseInt(editHouseFloor.getText().toString().trim()) > Integer
				.parseInt(editHouseTotalFloor.getText().toString().trim())) {
			Utils.showMsg(this, "当前楼层大于总楼层");
		} else if (editHouseYear.getText().toString().trim() == null
				|| editHouseYear.getText().toString().trim().length() == 0) {
			Utils.showMsg(this, "请输入房源建造年代");
		} else {
			// A building year later than the device's current calendar year is rejected. The
			// current year itself is accepted.
			Calendar c = Calendar.getInstance();
			int currentYear = c.get(Calendar.YEAR);
			if (Integer.parseInt(editHouseYear.getText().toString().trim()) > currentYear) {
				Utils.showMsg(this, "请输入正确的房源建造年代");
			} else if (textHouseFixture.getText().toString().trim() == null
					|| textHouseFixture.getText().toString().trim().length() == 0) {
				Utils.showMsg(this, "请输入房源装修状况");
			} else if (editHouseDescription.getText().toString().trim() == null
					|| editHouseDescription.getText().toString().trim().length() == 0) {
				Utils.showMsg(this, "请输入房源描述信息");
			} else if (!(Utils.StringUitls.isNotBlank(district) && Utils.StringUitls
					.isNotBlank(block))) {
				Utils.showMsg(this, "该小区无板块数据，不能发布房源");
			} else {
				return true;
			}

		}
		return false;
	}

	/**
	 * Shows the message as a short toast. The type code is not used here.
	 */
	protected void onRequestFailure(int type, String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	private void cancelCurRequest() {
		// Cancels only a post that is still pending. A finished or cancelled Future is left alone.
		if (mCurFuture != null && !mCurFuture.isCancelled()
				&& !mCurFuture.isDone()) {
			mCurFuture.cancel(true);
		}
	}

}
