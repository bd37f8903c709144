/*
 * Shows a house price analysis for the current city, or for one region of it, and lets the user
 * switch city or region through single-choice dialogs. The selected city lives in static fields of
 * AssessmentActivity, shared with other screens, while the region is held here and starts from the
 * "region" intent extra. Each change of selection calls doRequestPriceAnalyse, which sends a
 * city_info request and relabels both pickers. onRequestSuccess then parses the entry into mBean,
 * fills the views and rebuilds the region list. The city list is fetched the first time the city
 * picker is tapped, but only if no earlier screen has loaded it.
 */
package com.ralsanex.realtors.agent.assessment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.assessment.bean.HousePriceAnalyseBean;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONObject;

public class HousePriceAnalyseActivity extends AssessmentBaseActivity implements View.OnClickListener {
	private TextView mRegionNameView;
	private TextView mCityNameView;
	private ImageView mPriceView;
	
	private String[] mRegionNames;
	private HousePriceAnalyseBean.Region[] mRegions;
	/**
	 * Position of region in mRegionNames, used as the preselected item of the region dialog; it
	 * keeps its old value if the region is not found in a newly loaded list.
	 */
	private int mRegionIndex;
	private View mRegionDataLayout;
	
	private HousePriceAnalyseBean mBean;
	/**
	 * Path of the last request sent; onRequestSuccess uses it to decide how to parse a response,
	 * so a response is always read as the most recently sent request type.
	 */
	private String mCurRequestType;
	/**
	 * Region name for the current query; null or empty means the whole city, which also hides the
	 * region-only figures.
	 */
	private String region;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	private String[] mCityNames;

	private void initViews() {
		addDataLayout(R.layout.assessment_activity_houseprice_analyse);
		setTitle("房价分析");
		showButton(btnLeft, R.drawable.btn_back);
		btnLeft.setOnClickListener(this);
		btnRight1.setOnClickListener(this);
		
		findViewById(R.id.city_layout).setOnClickListener(this);
		findViewById(R.id.region_layout).setOnClickListener(this);

		mRegionNameView = (TextView) findViewById(R.id.region_list);
		mCityNameView = (TextView) findViewById(R.id.city_list);
		mPriceView = (ImageView) findViewById(R.id.price_trend);
		mRegionDataLayout = findViewById(R.id.region_data_layout);
		
		// Reuses a city list already loaded into the shared static array, so the city picker can
		// open without a request.
		if (AssessmentActivity.mCitys != null && AssessmentActivity.mCitys.length > 0 && mCityNames == null) {
			mCityNames = new String[AssessmentActivity.mCitys.length];
			for (int i = 0; i < AssessmentActivity.mCitys.length; ++i) {
				mCityNames[i] = AssessmentActivity.mCitys[i].city_name;
			}
		}

		region = getIntent().getStringExtra("region");
		doRequestPriceAnalyse();
	}

	private void doRequestPriceAnalyse() {
		// The city key is put on every call because tapping the city picker without a cached list
		// puts "all" under the same key for the city-list request.
		put("city", AssessmentActivity.mCityEN);
		// For a whole-city query the region key is removed rather than left over from an earlier
		// region query.
		if(!TextUtils.isEmpty(region)){
			put("region", region);
		}else{
			remove("region");
		}
		
		mCurRequestType = "v1_cricxf/city_info.json";
		doAsyncRequestGet(mCurRequestType);

		mCityNameView.setText(AssessmentActivity.mCityCN);
		if (!TextUtils.isEmpty(region)) {
			mRegionNameView.setText(region);
		} else {
			mRegionNameView.setText("选择区域");
		}
	}

	@Override
	protected void onRequestSuccess(JSONObject obj) {
		if (obj != null) {
			try {
				if ("v1_cricxf/city_info.json".equals(mCurRequestType)) {
					mBean = null;
					// fillData runs before region_list is read, so a malformed region_list still
					// lands in the catch block, which hides the data layout that was just filled.
					mBean = new Gson().fromJson(obj.getString("entry"), HousePriceAnalyseBean.class);
					
					fillData();

					JSONObject entry = obj.getJSONObject("entry");
					if (!entry.isNull("region_list")) {
						mRegions = new Gson().fromJson(entry.getString("region_list"), HousePriceAnalyseBean.Region[].class);
						if (mRegions != null && mRegions.length > 0) {
							mRegionNames = new String[mRegions.length];
							for (int i = 0; i < mRegions.length; ++i) {
								mRegionNames[i] = mRegions[i].region_name;
								// Marks the current region so the dialog preselects it; for
								// example, with region "B" and names [A, B, C], mRegionIndex
								// becomes 1.
								if (!TextUtils.isEmpty(region) && region.equals(mRegionNames[i])) {
									mRegionIndex = i;
								}
							}
						}
					}
				}else if ("v1_cricxf/city.json".equals(mCurRequestType)) {
					JSONObject entry = obj.getJSONObject("entry");
					AssessmentActivity.City[] mCitys = new Gson().fromJson(entry.getString("city"), AssessmentActivity.City[].class);
					if (mCitys != null && mCitys.length > 0) {
						// Only a non-empty list replaces the shared static array, so other screens
						// using it see the new list too.
						AssessmentActivity.mCitys = mCitys;
						mCityNames = new String[AssessmentActivity.mCitys.length];
						for (int i = 0; i < AssessmentActivity.mCitys.length; ++i) {
							mCityNames[i] = AssessmentActivity.mCitys[i].city_name;
						}
						showCityDialog();
					}else{
						showToast("数据获取失败，请检查您的网络!");
					}
				}
			} catch (Exception e) {
				// Any parse or missing-key error in either branch ends here.
				hideDataLayout();
				showToast("数据获取失败，请检查您的网络!");
				e.printStackTrace();
			}
		}
	}

	private void fillData() {
		if (mBean != null) {
			// The city name prefixes the title only for a region query: city "C" with name "R"
			// gives "CR房价分析". For the whole city, mBean.name is used alone.
			bindTextView(R.id.name, (TextUtils.isEmpty(region) ? "": AssessmentActivity.mCityCN) + mBean.name + "房价分析");
			bindTextView(R.id.price, mBean.price + "   " + mBean.price_ratio);
			bindTextView(R.id.desc, mBean.desc);

			FinalBitmap mBitmap = FinalBitmap.create(getApplicationContext());
			mBitmap.display(mPriceView, mBean.price_list_url);

			// These five indicators exist only for a region, so the block is hidden for whole-city
			// data.
			if (!TextUtils.isEmpty(region)) {
				mRegionDataLayout.setVisibility(View.VISIBLE);
				bindTextView(R.id.eszzgpl, mBean.eszzgpl);
				bindTextView(R.id.yesfzzxslb, mBean.yesfzzxslb);
				bindTextView(R.id.csfjsrb, mBean.csfjsrb);
				bindTextView(R.id.csfjzjb, mBean.csfjzjb);
				bindTextView(R.id.ejindex, mBean.ejindex);
			} else {
				mRegionDataLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void bindTextView(int tvid, String text) {
		// Looks the view up on every call, so each id passed must exist in the loaded layout as a
		// TextView.
		TextView mTextView = (TextView) findViewById(tvid);
		mTextView.setText(text);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_left:
			finish();
			break;
		case R.id.title_btn_right1:
			Intent intent = new Intent(this, AssessmentActivity.class);
			startActivity(intent);
			break;
		case R.id.city_layout:
			if (mCityNames != null && mCityNames.length > 0) {
				showCityDialog();
			} else {
				// With no cached city list, all cities are requested; the city.json branch of
				// onRequestSuccess stores them and then opens this dialog.
				put("city", "all");
				mCurRequestType = "v1_cricxf/city.json";
				doAsyncRequestGet(mCurRequestType);
			}
			break;
		case R.id.region_layout: {
			if (mRegionNames != null) {
				showSingeChoiceDialog(mRegionNames, mRegionIndex,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// Picking the region that is already selected does nothing.
								if (mRegionIndex != which) {
									mRegionIndex = which;

									hideDataLayout();
									region = mRegions[which].region_name;
									// A region entry whose city_code is "all" (any case) stands
									// for the whole city, so region becomes null and the next
									// request omits the region key.
									if ("all".equalsIgnoreCase(mRegions[which].city_code)) {
										region = null;
									}
									doRequestPriceAnalyse();
								}
							}
						});
			} else {
				showToast("未获取到区域板块");
			}
			break;
		}
		}
	}

	private void showCityDialog() {
		if (mCityNames != null && mCityNames.length > 0) {
			showSingeChoiceDialog(mCityNames, AssessmentActivity.mCityIndex,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

							// The city is written to AssessmentActivity's static fields, so the
							// choice carries over to other screens that read them.
							if (AssessmentActivity.mCityIndex != which) {
								AssessmentActivity.mCityIndex = which;

								hideDataLayout();

								AssessmentActivity.mCityCN = AssessmentActivity.mCitys[which].city_name;
								AssessmentActivity.mCityEN = AssessmentActivity.mCitys[which].city_code;
								AssessmentActivity.mCityX = AssessmentActivity.mCitys[which].x;
								AssessmentActivity.mCityY = AssessmentActivity.mCitys[which].y;
								region = null;
								doRequestPriceAnalyse();

								// A new city invalidates the old region choice. The index and
								// label reset, and the region list is dropped until the response
								// brings the new city's.
								mRegionIndex = 0;
								mRegionNames = null;
								region = null;
								mRegionNameView.setText("选择区域");
							}
						}
					});
		}
	}
}
