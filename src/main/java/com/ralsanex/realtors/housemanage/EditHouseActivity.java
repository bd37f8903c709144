/*
 * Lets an agent edit an existing house listing: on creation it fetches the listing by the id from
 * the intent, fills the form through a Handler and snapshots the loaded values. Tapping community,
 * type, direction or fitment opens picker screens whose results come back in onActivityResult and
 * update both the shown text and the ids later sent. The next button compares the form with the
 * snapshot. An unchanged form goes straight to the picture screen; a changed one is validated
 * field by field and posted, and a successful reply clears the form and opens the picture screen
 * with the returned house id.
 */
package com.ralsanex.realtors.housemanage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.agent.SearchCommunityActivity;
import com.ralsanex.agent.SelectHouseStatusActivity;
import com.ralsanex.common.util.Utils;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.bean.Community;
import com.ralsanex.realtors.agent.bean.HouseDetailOption;
import com.ralsanex.realtors.agent.bean.HouseInfoBean;
import com.ralsanex.realtors.agent.handler.BeanCallBack;
import com.ralsanex.realtors.agent.utils.Constants;
import com.ralsanex.realtors.agent.utils.StringConstants;
import com.ralsanex.realtors.housemanage.handler.HouseInfoHandler;
import com.ralsanex.realtors.impl.TitleActivity;
import com.loopj.android.http.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * btnLeft, btnRight1, btnRight2, titleView, addView and the load dialog calls are not declared
 * here, so they come from TitleActivity.
 */
public class EditHouseActivity extends TitleActivity implements View.OnClickListener {
	/**
	 * Static, so the count is shared by every instance for the life of the process; it goes up by
	 * one on each upload whose reply carries a non-null entry.
	 */
	public static int saleNum = 0;

	private Button btnBack, btnNext;
	private EditText editHouseTitle, editArea, editPrice, editHouseBedroom, editHouseLivingroom,
	editHouseWashroom, editHouseFloor, editHouseTotalFloor, editHouseYear,
	editHouseID, editHouseDescription;
	private TextView textCommunityName, textPosition, textHouseStyle, textHouseDirect, textHouseFixture;
	private String entrance;

	/**
	 * Holds two kinds of state: the snapshot of loaded form text (houseTitle, area, price,
	 * directValue and so on) that isChange compares against, and the ids and location parts
	 * (commnuityID, district, block, houseStyle, direct, fixture, houseid) that are sent with the
	 * upload.
	 */
	private String communityName, area, price, bedroomNum, livingRoomNum, washRoomNum,
	floor, totalFloor, year, description, directValue, houseStyleValue,
	fixtureValue, commnuityID, district, block, id, fixture, houseStyle,
	direct, houseid, houseTitle;
	/**
	 * The running upload, kept so that cancelCurRequest can stop it before a new one starts.
	 */
	private Future<?> mCurFuture;
	/**
	 * Reset to false before each upload; while true, the response callbacks skip their messages
	 * but still close the load dialog.
	 */
	private boolean isRequestCancel = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		View view = getLayoutInflater().inflate(R.layout.agent_publish_house1, null);
		addView(view);

		// The read value is replaced on the next line, so houseid is always taken from the intent.
		entrance = getIntent().getStringExtra("entrance");
		// 入口始终按编辑处理
		entrance = "edit";
		if (entrance != null && entrance.equals("edit")) {
			houseid = getIntent().getStringExtra(
					"houseid");
		}
		// The fetch starts before findView, yet the views are found in time: the reply reaches the
		// form only through handler.sendMessage, which queues the message, so handleMessage runs
		// after onCreate has returned.
		pullDataByHouseId();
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

	private void initData() {
		// The second setText below replaces this text, so the edit title is the one shown.
		titleView.setText("发布房源");
		btnRight1.setVisibility(View.GONE);
		btnRight2.setVisibility(View.GONE);
		titleView.setText("编辑房源");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_left:
			finish();
			break;

		// Each picker is started with a request code, but onActivityResult tells the replies apart
		// by resultCode.
		case R.id.publish_house_community_name_content:
			Intent intent = new Intent(EditHouseActivity.this,
					SearchCommunityActivity.class);
			startActivityForResult(intent, Constants.DEAFULT_SELECT_COMMUNITY);
			break;

		case R.id.publish_house_style_content:
			Intent styleIntent = new Intent(EditHouseActivity.this,
					SelectHouseStatusActivity.class);
			// The same constant is passed as Intent flags and as the request code;
			// SelectHouseStatusActivity is told by the flags which list to offer.
			styleIntent.setFlags(Constants.DEAFULT_SELECT_HOUSE_STYLE);
			startActivityForResult(styleIntent,
					Constants.DEAFULT_SELECT_HOUSE_STYLE);
			break;

		case R.id.publish_house_direct_content:
			Intent directIntent = new Intent(EditHouseActivity.this,
					SelectHouseStatusActivity.class);
			directIntent.setFlags(Constants.DEAFULT_SELECT_HOUSE_DIRECT);
			startActivityForResult(directIntent,
					Constants.DEAFULT_SELECT_HOUSE_DIRECT);
			break;

		case R.id.publish_house_fixture_content:
			Intent fixtureIntent = new Intent(EditHouseActivity.this,
					SelectHouseStatusActivity.class);
			fixtureIntent.setFlags(Constants.DEAFULT_SELECT_HOUSE_FIXTURE);
			startActivityForResult(fixtureIntent,
					Constants.DEAFULT_SELECT_HOUSE_FIXTURE);
			break;
		case R.id.publish_house_next_btn:
			// Without a network the form is neither checked nor sent; only a toast is shown.
			if (Utils.ConnectNetwork.checkNetwork(getApplicationContext())) {
				pullEditHouseInfo();
			} else {
				Toast.makeText(getApplicationContext(), R.string.network_error,
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Result 1021 closes this screen, yet the method goes on and still reads any data that
		// came back.
		if (resultCode == 1021) {
			finish();
		}
		if (data != null) {
			// The chosen community sets the shown name and position plus commnuityID, district and
			// block, all of which the upload sends; a community with blank district or block later
			// fails isVerify. Note the position text joins district and block with two spaces,
			// while isChange expects one, so any pick here counts as a change.
			if (resultCode == Constants.DEAFULT_SELECT_COMMUNITY) {
				Community community = (Community) data
				.getSerializableExtra(Constants.SELECT_COMMUNITY);
				textCommunityName.setText(community.getCommunityName());
				district = community.getDistrict();
				block = community.getBlock();
				textPosition.setText(district + "  " + block);
				commnuityID = community.getCommunityId();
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

	private void pullEditHouseInfo() {
		// An unchanged form skips checking and upload and goes straight to the picture screen with
		// the current houseid.
		if (!isChange()) {
			startNewAct();
		} else {
			// isVerify has already shown the reason for a failure, so nothing more happens here.
			if (!isVerify()) {
			} else {
				isRequestCancel = false;
				// Stops any earlier upload still running so only one reply acts on the form.
				cancelCurRequest();
				showLoadDialog("正在努力加载数据，请稍后...");
				RequestParams params = new RequestParams();
				params.put("appkey", "YOUR_APP_KEY");
				params.put("city", AppContext.cityEN);
				params.put("agentid", AppContext.user.agent_id);
				// The signature is the MD5 of the agent id joined with a fixed salt string.
				params.put("signature", Utils.MD5(AppContext.user.agent_id + "YOUR_SIGNATURE_SALT"));
				params.put("communityid", commnuityID);
				params.put("communityname", textCommunityName.getText()
						.toString().trim());
				params.put("district", district);
				params.put("block", block);
				params.put("buildingarea", editArea.getText().toString()
						.trim());
				params.put("saleprice", editPrice.getText().toString()
						.trim());
				params.put("model_room", editHouseBedroom.getText()
						.toString().trim());
				params.put("model_hall", editHouseLivingroom.getText()
						.toString().trim());
				params.put("model_toilet",
						editHouseWashroom.getText().toString().trim());
				params.put("fitment", fixture);
				params.put("floor", editHouseFloor.getText().toString()
						.trim());
				params.put("total_floor", editHouseTotalFloor.getText()
						.toString().trim());
				params.put("complete", editHouseYear.getText().toString()
						.trim());
				params.put("housetitle", editHouseTitle.getText().toString()
						.trim());
				params.put("house_desc", editHouseDescription.getText()
						.toString().trim());
				// houseStyle, direct and fixture are the option ids from loading or from the
				// pickers, not the shown text.
				params.put("propertype", houseStyle);
				params.put("direction", direct);
				params.put("housecode", editHouseID.getText().toString()
						.trim());
				params.put("city", AppContext.cityEN);
				params.put("houseid", houseid);

				mCurFuture = HttpUtils.post(StringConstants.UP_HOUSE_URL, params,
						new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(JSONObject json) {

						try {
							if (!isRequestCancel) {
								// Success is judged by a non-null entry object, not by the HTTP
								// status; its houseid replaces the current one so the picture
								// screen gets the id the server returned.
								if (json.has("entry")) {
									if (!json.isNull("entry")) {

										houseid = json.optJSONObject("entry").getString("houseid");

										saleNum++;
										// The form is cleared and this screen then closes inside
										// startNewAct.
										initEmptyData();//上传成功后置空数据
										startNewAct();

									} else {
										Utils.showMsg(EditHouseActivity.this,
												"发布房源失败");
									}
								} else {
									// A reply without entry is treated as an error: error_code
									// defaults to 0 when absent and the message falls back to "{}"
									// when error is null.
									int code = 0;
									if(json.has("error_code")){
										code = json.getInt("error_code");
									}
									if (!json.isNull("error")) {
										onRequestFailure(code, json.getString("error"));
									} else {
										onRequestFailure(code, "{}");
									}

								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// A malformed reply, such as entry lacking houseid, is reported with
							// code 10001 and the parser message.
							onRequestFailure(10001, e.getMessage());
						}
						// Runs on every path, including a skipped (cancelled) reply, so the dialog
						// never stays open.
						closeLoadDialog();
						super.onSuccess(json);
					}

					@Override
					public void onFailure(Throwable e, JSONArray errorResponse) {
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
							// A failure with a plain text body, and by the overload below also one
							// with a JSON object body, shows the generic network error rather than
							// the body.
							onRequestFailure(10002, getString(R.string.network_error));
						}
						closeLoadDialog();
					}

					// An error answer with a JSON body, or an answer that is not JSON, fails the same way.
					@Override
					public void onFailure(Throwable e, JSONObject errorResponse) {
						onFailure(e, errorResponse == null ? "" : errorResponse.toString());
					}

				});
			}
		}
	}

	/**
	 * With no network the form stays empty and the snapshot stays null, so isChange reports a
	 * change and the next button goes through verification.
	 */
	public void pullDataByHouseId() {

		if (Utils.ConnectNetwork.checkNetwork(getApplicationContext())) {
			HouseInfoHandler infoHandler = new HouseInfoHandler(this, callBack);
			showLoadDialog();
			infoHandler.pullData(houseid);
		}else {
			Toast.makeText(getApplicationContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Created in a field initializer with no looper argument, so it runs on the thread that builds
	 * the activity; this is where the fetched listing is written into the views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			closeLoadDialog();
			// A null bean only closes the dialog and leaves the form and snapshot empty.
			if (msg.obj != null) {
				HouseInfoBean houseInfoBean = (HouseInfoBean) msg.obj;

				editHouseTitle.setText(houseInfoBean.getHousetitle().get("housetitle"));

				textCommunityName.setText(houseInfoBean.getCommunityname().get("communityname"));
				textHouseDirect.setText(houseInfoBean.getDirection().get("direction"));
				editHouseFloor.setText(houseInfoBean.getFloor().get("floor"));
				editHouseTotalFloor.setText(houseInfoBean.getTotal_floor().get("total_floor"));
				editArea.setText(houseInfoBean.getBuildingarea().get("buildingarea"));
				editPrice.setText(houseInfoBean.getSaleprice().get("saleprice"));
				editHouseDescription.setText(houseInfoBean.getHouse_desc().get("house_desc"));
				editHouseYear.setText(houseInfoBean.getComplete().get("complete"));
				textPosition.setText(houseInfoBean.getDistrict().get("district") + " " + houseInfoBean.getBlock().get("block"));
				editHouseBedroom.setText(houseInfoBean.getModel_room().get("model_room"));
				editHouseLivingroom.setText(houseInfoBean.getModel_hall().get("model_hall"));
				editHouseWashroom.setText(houseInfoBean.getModel_toilet().get("model_toilet"));

				textHouseFixture.setText(houseInfoBean.getFitment().get("fitment"));
				editHouseID.setText(houseInfoBean.getHousecode().get("housecode"));

				commnuityID = houseInfoBean.getCommunityid().get("communityid");
				district = houseInfoBean.getDistrict().get("district");
				block = houseInfoBean.getBlock().get("block");

				// Each of these three maps is keyed by option id: the loop shows each value and
				// keeps its key, so the last entry wins. For example a direction map of one entry,
				// key "2" with text south, shows south and sets direct to "2". An empty map leaves
				// the text set above and the id unset.
				Set<String> setPropertype = houseInfoBean.getPropertype().keySet();
				for (Iterator<String> it = setPropertype.iterator(); it.hasNext();) {
					String key = it.next();
					textHouseStyle.setText(houseInfoBean.getPropertype().get(key));
					houseStyle = key;
				}
				Set<String> setfitment = houseInfoBean.getFitment().keySet();
				for (Iterator<String> it = setfitment.iterator(); it.hasNext();) {
					String key = it.next();
					textHouseFixture.setText(houseInfoBean.getFitment().get(key));
					fixture = key;
				}
				Set<String> setdirection = houseInfoBean.getDirection().keySet();
				for (Iterator<String> it = setdirection.iterator(); it.hasNext();) {
					String key = it.next();
					textHouseDirect.setText(houseInfoBean.getDirection().get(key));
					direct = key;
				}
				// 记下载入的内容，未修改时下一步直接进入图片
				initNewData();
			}
		}
	};

	/**
	 * Forwards the loaded bean through the handler so the views are filled on the handler's thread
	 * whatever thread calls back.
	 */
	BeanCallBack<HouseInfoBean> callBack = new BeanCallBack<HouseInfoBean>() {
		public void onCallBack(HouseInfoBean houseInfoBean, String description) {
			Message msg = Message.obtain();
			msg.obj = houseInfoBean;
			handler.sendMessage(msg);
			super.onCallBack(houseInfoBean, description);
		};
	};

	/**
	 * Clears only the visible fields; ids such as commnuityID and houseStyle keep their values.
	 */
	protected void initEmptyData() {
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
	 * Called once the loaded data is in the views; isChange compares against these values.
	 * district and block are not copied here, since the handler already set those fields.
	 */
	protected void initNewData() {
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
		// For fitment, type and direction the shown text is snapshotted, not the id, so picking
		// another option with the same text counts as unchanged.
		fixtureValue = textHouseFixture.getText().toString().trim();
		houseStyleValue = textHouseStyle.getText().toString().trim();
		directValue = textHouseDirect.getText().toString().trim();
	}

	private void startNewAct() {
		Intent intent = new Intent(EditHouseActivity.this, PostPicAct.class);
		intent.putExtra("entrance", "edit");
		// houseid here is the one from the intent, or the one returned by a successful upload.
		intent.putExtra("house_id", houseid);
		//关闭当前activity
		startActivityForResult(intent, 1021);
		finish();
	}

	private boolean isChange() {
		try {
			// Every field must equal its snapshot for the form to count as unchanged; a null
			// snapshot never equals, so a form whose data never loaded always counts as changed.
			// Position is compared with district, one space, block, the way the handler writes it.
			if (editHouseTitle.getText().toString().trim()
					.equals(houseTitle)
					&& textCommunityName.getText().toString().trim().equals(communityName)
					&& textPosition.getText().toString().trim().equals(district + " " + block)
					&& textHouseStyle.getText().toString().trim().equals(houseStyleValue)
					&& editArea.getText().toString().trim().equals(area)
					&& editPrice.getText().toString().trim().equals(price)
					&& editHouseBedroom.getText().toString().trim().equals(bedroomNum)
					&& editHouseLivingroom.getText().toString().trim().equals(livingRoomNum)
					&& editHouseWashroom.getText().toString().trim().equals(washRoomNum)
					&& textHouseDirect.getText().toString().trim()
					.equals(directValue)
					&& editHouseFloor.getText().toString().trim()
					.equals(floor)
					&& editHouseTotalFloor.getText().toString().trim()
					.equals(totalFloor)
					&& editHouseYear.getText().toString().trim()
					.equals(year)
					&& textHouseFixture.getText().toString().trim()
					.equals(fixtureValue)
					&& editHouseID.getText().toString().trim()
					.equals(id)
					&& editHouseDescription.getText().toString().trim().equals(description)) {
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			// Any exception while comparing is treated as a change, so the form goes through
			// verification and upload.
			return true;
		}

	}

	private boolean isVerify() {
		// 小区无板块数据时不允许发布房源
		boolean verify = false;

		// Checks run in form order and stop at the first failing field with its own message.
		// Title, community and type test the untrimmed length, so a value of only spaces passes
		// them; the later fields test the trimmed length.
		if (!(editHouseTitle.getText().toString().trim() == null)&& !(editHouseTitle.getText().toString().length() == 0)) {

			if (!(textCommunityName.getText().toString().trim() == null) && !(textCommunityName.getText().toString().length() == 0)) {

				if (!(textHouseStyle.getText().toString().trim() == null) && !(textHouseStyle.getText().toString().length() == 0)) {

					if (!(editArea.getText().toString().trim() == null) && !(editArea.getText().toString().trim().length() == 0)
							&& !editArea.getText().toString().trim().equals(".")) {

						// Area must lie in [0, 100000000): 99999999.5 passes, while 100000000 and
						// -1 are rejected. The field takes only digits and one decimal point; a
						// lone point counts as empty above, for the price too.
						if (Float.parseFloat(editArea.getText()
								.toString().trim()) >= 100000000
								|| Float.parseFloat(editArea.getText()
										.toString().trim()) < 0) {
							Utils.showMsg(EditHouseActivity.this, "面积限制为小数点前8位数");
							return false;
						}

						if (!(editPrice.getText().toString().trim() == null) && !(editPrice.getText().toString().trim().length() == 0)
								&& !editPrice.getText().toString().trim().equals(".")) {

							// Price must lie in [0, 99999): 99998.5 passes, while 99999 and -1 are
							// rejected.
							if (Float.parseFloat(editPrice.getText()
									.toString().trim()) >= 99999
									|| Float.parseFloat(editPrice.getText()
											.toString().trim()) < 0) {
								Utils.showMsg(EditHouseActivity.this, "价格限制为小数点前5位数");
								return false;
							}
							// Bedroom, living room and washroom counts share one message when any
							// of them is empty.
							if (!(editHouseBedroom.getText().toString().trim() == null) && !(editHouseBedroom.getText().toString().trim().length() == 0)) {

								if (!(editHouseLivingroom.getText().toString().trim() == null)
										&& !(editHouseLivingroom.getText()
												.toString().trim().length() == 0)) {

									if (!(editHouseWashroom.getText().toString().trim() == null)
											&& !(editHouseWashroom.getText()
													.toString().trim().length() == 0)) {

										if (!(textHouseDirect.getText().toString().trim() == null)
												&& !(textHouseDirect.getText()
														.toString().trim().length() == 0)) {

											if (!(editHouseFloor.getText().toString().trim() == null)
													&& !(editHouseFloor.getText()
															.toString().trim().length() == 0)

															&& !(editHouseTotalFloor.getText()
																	.toString().trim() == null)
																	&& !(editHouseTotalFloor.getText()
																			.toString().trim().length() == 0)) {
												// A floor equal to the total passes: floor 6 of 6 is
												// accepted, 7 of 6 is rejected.
												if (Integer.parseInt(editHouseFloor.getText()
														.toString().trim()) > Integer
														.parseInt(editHouseTotalFloor
																.getText().toString().trim())) {
													Utils.showMsg(EditHouseActivity.this, "当前楼层大于总楼层");
													return false;
												}
												if (!(editHouseYear.getText().toString().trim() == null)
														&& !(editHouseYear.getText()
																.toString().trim().length() == 0)) {
													Calendar c = Calendar
															.getInstance();
													int currentYear = c
															.get(Calendar.YEAR);
													// A year up to and including the current calendar
													// year passes; a later year is rejected.
													if (Integer
															.parseInt(editHouseYear
																	.getText()
																	.toString().trim()) > currentYear) {
														Utils.showMsg(
																EditHouseActivity.this,
																"请输入正确的房源建造年代");
														return false;
													}

													if (!(textHouseFixture.getText().toString().trim() == null)
															&& !(textHouseFixture.getText()
																	.toString()
																	.trim()
																	.length() == 0)) {

														if (!(editHouseDescription
																.getText()
																.toString()
																.trim() == null)
																&& !(editHouseDescription
																		.getText()
																		.toString()
																		.trim()
																		.length() == 0)) {
															if (Utils.StringUitls.isNotBlank(district)
																	&& Utils.StringUitls
																	.isNotBlank(block)) {
																verify = true;
															} else {
																Utils.showMsg(EditHouseActivity.this, "该小区无板块数据，不能发布房源");
																return false;
															}

														} else {
															Utils.showMsg(EditHouseActivity.this, "请输入房源描述信息");
															return false;
														}
													} else {
														Utils.showMsg(EditHouseActivity.this, "请输入房源装修状况");
														return false;
													}
												}
												else {
													Utils.showMsg(EditHouseActivity.this, "请输入房源建造年代");
													return false;
												}
											} else {
												Utils.showMsg(EditHouseActivity.this, "请输入房源楼层");
												return false;
											}
										} else {
											Utils.showMsg(EditHouseActivity.this, "请输入房源朝向");
											return false;
										}
									} else {
										Utils.showMsg(EditHouseActivity.this, "请输入房源户型");
										return false;
									}
								} else {
									Utils.showMsg(EditHouseActivity.this, "请输入房源户型");
									return false;
								}
							} else {
								Utils.showMsg(EditHouseActivity.this, "请输入房源户型");
								return false;
							}
						} else {
							Utils.showMsg(EditHouseActivity.this, "请输入房源价格");
							return false;
						}
					} else {
						Utils.showMsg(EditHouseActivity.this, "请输入房产证面积");
						return false;
					}
				} else {
					Utils.showMsg(EditHouseActivity.this, "请选择房屋类型");
					return false;
				}
			} else {
				Utils.showMsg(EditHouseActivity.this, "请选择小区");
				return false;
			}
		} else {
			Utils.showMsg(EditHouseActivity.this, "请输入房源标题");
			return false;
		}
		// Reaching here means every check passed and verify was set to true.
		return verify;
	}

	/**
	 * The type code is not used here; only the message is shown, as a short toast.
	 */
	protected void onRequestFailure(int type, String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	private void cancelCurRequest() {
		// Cancels with interruption only while the earlier upload is still running; a finished or
		// already cancelled one is left alone.
		if (mCurFuture != null && !mCurFuture.isCancelled()
				&& !mCurFuture.isDone()) {
			mCurFuture.cancel(true);
		}
	}

}
