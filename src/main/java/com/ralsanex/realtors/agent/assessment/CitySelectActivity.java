/*
 * Shows the current assessment city and a list to pick another one, keeping the choice in static
 * fields of AssessmentActivity. The list comes from the static AssessmentActivity.mCitys when that
 * is filled, and otherwise from a city.json request whose reply fills that cache. A pick whose
 * code differs updates the statics and the saved preferences. The screen then either returns
 * result 110 or, when the launching intent has an "index" extra, starts AssessmentActivity with
 * that intent.
 */
package com.ralsanex.realtors.agent.assessment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.utils.SharedPrefUtil;

import org.json.JSONObject;

public class CitySelectActivity extends AssessmentBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener  {
	private TextView mCurCity;
	private ListView mListView;
	/**
	 * Cities bound by CityAdapter; the array is set before the adapter is attached, since getCount
	 * reads its length.
	 */
	private AssessmentActivity.City mCitys[];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}


	private void initViews() {

		addDataLayout(R.layout.assessment_activity_city_select);
		setTitle("城市选择");
		showButton(btnLeft, R.drawable.btn_back);
		btnLeft.setOnClickListener(this);

		mCurCity = (TextView) findViewById(R.id.cur_city);
		mListView = (ListView) findViewById(R.id.listView1);
		mListView.setOnItemClickListener(this);

		// 没有获取到当前城市时默认用 “上海”
		if(TextUtils.isEmpty(AssessmentActivity.mCityEN)){
			AssessmentActivity.mCityEN = "sh";
			AssessmentActivity.mCityCN = "上海";
			AssessmentActivity.mCityX = "121.473727";
			AssessmentActivity.mCityY = "31.230417";
			// Result 110 with city_change is set here already, so leaving by the back button still
			// reports the default city as a change. The extra stays on this same intent object,
			// which onItemClick reuses.
			Intent intent = getIntent();
			intent.putExtra("city_change", true);
			setResult(110, intent);
		}
		mCurCity.setText(TextUtils.isEmpty(AssessmentActivity.mCityCN) ? "无" : AssessmentActivity.mCityCN);
		// A list fetched earlier is reused without a request.
		if(AssessmentActivity.mCitys != null && AssessmentActivity.mCitys.length > 0){
			mCitys = AssessmentActivity.mCitys;
			mListView.setAdapter(new CityAdapter());
			showDataLayout();
		}else{
			put("city", "all");
			doAsyncRequestGet("v1_cricxf/city.json");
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

	@Override
	protected void onRequestSuccess(JSONObject obj) {
		if (obj != null) {
			try {
				JSONObject entryObj = obj.getJSONObject("entry");
				Gson gson = new Gson();
				// Gson reads the "city" string of entry into City objects. If parsing fails, the
				// error is only logged, mCitys stays null, and the check below hides the list.
				mCitys = gson.fromJson(entryObj.getString("city"), AssessmentActivity.City[].class);
				if(mCitys != null && mCitys.length > 0){
					AssessmentActivity.mCitys = mCitys;
					mListView.setAdapter(new CityAdapter());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (mCitys == null || mCitys.length == 0) {
				hideDataLayout();
				showToast("没有找到数据!");
			}
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CityAdapter.ViewBinder binder = (CityAdapter.ViewBinder) view.getTag();
		if(binder.city != null){
			boolean isChange = true;
			// Codes are compared ignoring case; picking the current city changes nothing but still
			// closes the screen.
			if(binder.city.city_code.equalsIgnoreCase(AssessmentActivity.mCityEN)){
				isChange = false;
			}
			
			Intent intent = getIntent();
			if(isChange){
				intent.putExtra("city_change", isChange);
				AssessmentActivity.mCityCN = binder.city.city_name;
				AssessmentActivity.mCityEN = binder.city.city_code;
				AssessmentActivity.mCityX = binder.city.x;
				AssessmentActivity.mCityY = binder.city.y;
				AssessmentActivity.mCityIndex = position;
				// Preferences are written only when both the code and the name are non-empty.
				if(!TextUtils.isEmpty(AssessmentActivity.mCityEN) && !TextUtils.isEmpty(AssessmentActivity.mCityCN)){
					SharedPrefUtil.put("leju_pref_field_assessment_city_cn", AssessmentActivity.mCityCN);
					SharedPrefUtil.put("leju_pref_field_assessment_city_en", AssessmentActivity.mCityEN);
					SharedPrefUtil.put("leju_pref_field_assessment_city_x", AssessmentActivity.mCityX);
					SharedPrefUtil.put("leju_pref_field_assessment_city_y", AssessmentActivity.mCityY);
				}
			}
			
			// With an "index" extra, the same intent, extras included, opens AssessmentActivity
			// instead of returning a result.
			if(intent.hasExtra("index")){
				intent.setClass(this, AssessmentActivity.class);
				startActivity(intent);
			}else{
				setResult(110, intent);
			}
			finish();
		}
	}

	/**
	 * Adapter over mCitys. getItem returns null for a position outside the array, and getView then
	 * clears the row's holder so that onItemClick skips the row.
	 */
	class CityAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mCitys.length;
		}

		@Override
		public Object getItem(int position) {
			return position >=0 && position < mCitys.length ? mCitys[position] : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewBinder binder ;
			// Rows are reused: a new row gets a ViewBinder holder as its tag, and the holder's
			// city is replaced on every bind.
			if(convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.assessment_activity_city_select_item, null);
				binder = new ViewBinder();
				binder.name = (TextView) convertView.findViewById(R.id.city);
				convertView.setTag(binder);
			}else{
				binder = (ViewBinder) convertView.getTag();
			}
			AssessmentActivity.City item = (AssessmentActivity.City) getItem(position);
			if(item != null){
				binder.name.setText(item.city_name);
				binder.city = item;
			}else{
				binder.name.setText("");
				binder.city = null;
			}
			return convertView;
		}

		/**
		 * Holder kept as the row tag; it gives getView the name view and gives onItemClick the
		 * city shown in the row.
		 */
		class ViewBinder{
			public TextView name;
			public AssessmentActivity.City city;
		}
	}
}
