/*
 * Shows a city list sorted by English name, with a current-location row on top. When the user
 * picks a city, its names go into AppContext and the "leju" preferences and the screen finishes.
 * The list comes either from the AppContext.CITY_LIST cache or from the server through
 * doAsyncRequestGet, whose reply arrives in onRequestSuccess or onRequestFailure. fillInCityData
 * inserts or refreshes the current-location row, filters the list when entrance is "login" and
 * binds a new CityListAdapter. That adapter's constructor fills sections and alphaIndexer, and
 * LetterListViewListener reads alphaIndexer to jump to the matching row.
 */
package com.ralsanex.agent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.common.util.Utils;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.assessment.AssessmentBaseActivity;
import com.ralsanex.realtors.agent.bean.CityBean;
import com.ralsanex.realtors.agent.utils.StringConstants;
import com.ralsanex.realtors.view.BadNetView;
import com.ralsanex.realtors.view.LetterListView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 切换城市界面
 * 
 */
@SuppressLint("CommitPrefEdits")
public class SwitchCityAct extends AssessmentBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * IS_IN_SITE is compared against the current-city bean in onBackPressed.
	 */
	private final String IS_IN_SITE = "1", NO_IN_SITE = "0";
	private String[] sections;
	/**
	 * Maps a first letter to the position of the first row with that letter; rebuilt by each
	 * CityListAdapter.
	 */
	private HashMap<String, Integer> alphaIndexer;
	private ListView listView;
	private LetterListView letterView;
	private TextView overlay;
	private CityListAdapter adapter;
	private ArrayList<CityBean> cityList;
	private View mRoot;
	private Intent intent;
	/**
	 * The current-location row, created once and reused, so refreshing the list never creates a
	 * second bean.
	 */
	private CityBean currentCityBean;
	/**
	 * fillInCityData calls equals on this value, so the activity expects the "entrance" extra to
	 * be present.
	 */
	private String entrance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("城市选择");
		intent = getIntent();
		entrance = getIntent().getStringExtra("entrance");
		mRoot = View.inflate(this, R.layout.act_swich_city, null);
		addView(mRoot);
		initView();
		// 获取城市列表，先读缓存，如果没有就请求后台
		if (AppContext.CITY_LIST != null && AppContext.CITY_LIST.size() != 0) {
			// This is the shared cached list itself. The current-city row inserted below also
			// changes AppContext.CITY_LIST; the login entrance removes from a copy.
			cityList = AppContext.CITY_LIST;
			fillInCityData();
		} else {
			loadCityData();
		}
		showButton(btnLeft, R.drawable.btn_back);
		btnLeft.setOnClickListener(this);
	}

	private void initView() {
		listView = (ListView) mRoot.findViewById(R.id.switch_city_listview);
		overlay = (TextView) mRoot.findViewById(R.id.switch_city_overlay);
		letterView = (LetterListView) mRoot.findViewById(R.id.switch_city_letter_View);
		letterView.setOnTouchingLetterChangedListener(new LetterListViewListener());
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		switch (parent.getId()) {
		case R.id.switch_city_listview:
			if (cityList != null) {
				// Row 0 normally holds the current-location row. Its English name is null when
				// location failed, and any '#' characters are stripped from it.
				if (position == 0) {
					if (cityList.get(position).getCity_en() == null) {
						showToast("未定位到当前城市");
						break;
					} else {
						AppContext.cityEN = cityList.get(position).getCity_en().replace("#", "");
					}
				} else {
					AppContext.cityEN = cityList.get(position).getCity_en();
				}
				AppContext.cityCN = cityList.get(position).getCity_cn();
				// The choice is saved to the "leju" preferences as well as AppContext. commit
				// writes synchronously before the screen finishes.
				SharedPreferences sPreferences = getSharedPreferences("leju", MODE_PRIVATE);
				SharedPreferences.Editor editor = sPreferences.edit();
				editor.putString("citycn", AppContext.cityCN);
				editor.putString("cityen", AppContext.cityEN);
				editor.commit();
				
				// The result is RESULT_CANCELED even after a pick, so callers read the chosen city
				// from AppContext or the preferences, not from intent data.
				setResult(RESULT_CANCELED, null);
				finish();
			}
			break;
		}
	}

	/***************************************** 装载城市列表 ********************************************************/
	// 后台获取城市列表
	private void loadCityData() {
		// Parameters queued with put are sent by doAsyncRequestGet; the city parameter is fixed
		// here.
		put("appkey", "YOUR_APP_KEY");
		put("city", "bj");
		doAsyncRequestGet(StringConstants.URL_GET_CITY_LIST, true);
	}

	protected void onRequestSuccess(JSONObject obj) {
		if (obj != null) {
			try {

				// Each element of entry is an object whose key is the English name and whose value
				// is the Chinese name. For example, {"sh":"上海"} gives city_en "sh" and city_cn
				// "上海". If an object has several keys, the bean keeps the last one iterated.
				cityList = new ArrayList<CityBean>();
				JSONArray array = obj.getJSONArray("entry");
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					Iterator<String> keyIter = object.keys();
					CityBean bean = new CityBean();
					while (keyIter.hasNext()) {
						String key = keyIter.next();
						bean.setCity_en(key);
						bean.setCity_cn((String) object.get(key));
						bean.setCurrentCity(false);
					}
					cityList.add(bean);
				}

				if (cityList != null && cityList.size() > 0) {
					// 对集合进行排序
					Collections.sort(cityList, new CityComparator());
					// The cache and cityList are the same list, so the current-location row that
					// fillInCityData inserts also ends up in the cache.
					AppContext.CITY_LIST = cityList;
					fillInCityData();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// A null response swaps the whole content for BadNetView, the same as a request
			// failure.
			removeView(mRoot);
			addView(new BadNetView(getApplicationContext()));
		}
	}

	private void fillInCityData() {
		// 构造当前城市数据
		if (cityList != null && cityList.size() > 0) {
			CityBean firstCity = cityList.get(0);
			// Inserts the row only when index 0 is not already a current-city row. For example, a
			// cached [bj, sh] becomes [current, bj, sh], and the next visit finds the current row
			// at index 0 and skips the insert.
			if (!firstCity.isCurrentCity()) {
				if (currentCityBean == null) {
					currentCityBean = new CityBean();
				}
				String cityName = Utils.StringUitls.isNotBlank(AppContext.CURRENT_LOCATION_CITY_CN) ? AppContext.CURRENT_LOCATION_CITY_CN : "未定位到当前城市...";
				currentCityBean.setCity_cn(cityName);
				currentCityBean.setCurrentCity(true);
				if (Utils.StringUitls.isNotBlank(AppContext.CURRENT_LOCATION_CITY_EN)) {
					currentCityBean.setCity_en(AppContext.CURRENT_LOCATION_CITY_EN);
				}
				cityList.add(0, currentCityBean);
			}
		}
		// 如果之前定位时候没有定位到当前城市,但在这里定位到了当前城市,此处还需要进行一次更新
		if (cityList.get(0).getCity_cn().equals("未定位到当前城市...")) {
			if (Utils.StringUitls.isNotBlank(AppContext.CURRENT_LOCATION_CITY_CN)) {
				cityList.get(0).setCity_cn(AppContext.CURRENT_LOCATION_CITY_CN);
			}
		}
		// 从登录入口进入时不显示北京和天津
		if (entrance.equals("login")) {
			// The copy keeps the removals out of the shared cache.
			cityList = new ArrayList<CityBean>(cityList);
			Iterator<CityBean> itr = cityList.iterator();
			while (itr.hasNext()) {
				CityBean cityBean = itr.next();
				String cityCn = cityBean.getCity_cn();
				if (cityCn.equals("北京") || cityCn.equals("天津")) {
					itr.remove();
				}
			}
		}
		// A new adapter each time recomputes the letter index for the list actually shown.
		adapter = new CityListAdapter(this, cityList);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onRequestFailure(int type, String message) {
		removeView(mRoot);
		addView(new BadNetView(getApplicationContext()));
	}

	/** 获取汉语拼音首字母 */
	private String getAlpha(CityBean bean) {
		// Falls back to "#" for a null bean or one with neither pinyin nor an English name;
		// otherwise it uses the upper-cased first character.
		if (bean == null) {
			return "#";
		} else {
			if (Utils.StringUitls.isNotBlank(bean.getCity_py())) {
				return String.valueOf(bean.getCity_py().charAt(0)).toUpperCase();
			} else if (Utils.StringUitls.isNotBlank(bean.getCity_en())) {
				return String.valueOf(bean.getCity_en().charAt(0)).toUpperCase();
			} else {
				return "#";
			}
		}
	}

	/******************************** 点击监听 *****************************************************/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_left:
			finish();
			break;
		}
	}

	/***************************************** 重写回退方法(后退键) ********************************************************/
	@Override
	public void onBackPressed() {
		if (!Utils.StringUitls.isNotBlank(AppContext.cityEN)) {
			if (currentCityBean != null && Utils.StringUitls.isNotBlank(currentCityBean.getCity_cn()) && Utils.StringUitls.isNotBlank(currentCityBean.getCity_en())) {
				currentCityBean.getIsInSite().equals(IS_IN_SITE);
			}
		}
		finish();
	}

	/**
	 * 根据城市汉语拼音进行排序
	 */
	class CityComparator implements Comparator<CityBean> {
		/**
		 * Compares the English names with the default-locale Collator.
		 */
		private Collator collator = Collator.getInstance();

		@Override
		public int compare(CityBean lhs, CityBean rhs) {
			CharSequence lpinyin = lhs.getCity_en();
			CharSequence rpinyin = rhs.getCity_en();
			return collator.compare(lpinyin, rpinyin);
		}
	}

	/******************************** 城市列表adapter ***********************************************************/
	class CityListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<CityBean> list;

		public CityListAdapter(Context context, List<CityBean> list) {
			inflater = LayoutInflater.from(context);
			this.list = list;
			// Overwrites the activity's fields, so the letter bar always follows the last adapter
			// built.
			alphaIndexer = new HashMap<String, Integer>();
			sections = new String[list.size()];

			// For example, rows current(no English name), bj, bd, sh give alphaIndexer {#:0, B:1,
			// S:3} and sections with entries only at 0, 1 and 3.
			for (int i = 0; i < list.size(); i++) {
				// 当前汉语拼音首字母
				String currentStr = getAlpha(list.get(i));
				// 上一个汉语拼音首字母，如果不存在为" "
				String previewStr = (i - 1) >= 0 ? getAlpha(list.get(i - 1)) : " ";
				if (!previewStr.equals(currentStr)) {
					alphaIndexer.put(currentStr, i);
					sections[i] = currentStr;
				}
			}
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_all_city_list, null);
				holder = new ViewHolder();
				holder.alpha = (TextView) convertView.findViewById(R.id.all_city_list_item_alpha);
				holder.name = (TextView) convertView.findViewById(R.id.all_city_list_item_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CityBean bean = list.get(position);
			
			holder.name.setText(bean.getCity_cn());
			
			// The current-location row always shows its fixed header instead of a letter.
			if (bean.isCurrentCity()) {
				holder.alpha.setVisibility(View.VISIBLE);
				holder.alpha.setText("当前城市(定位)");
			} else {
				// Shows a letter header only on the first row of each letter group, using the same
				// rule as the constructor.
				String currentStr = getAlpha(list.get(position));
				String previewStr = (position - 1) >= 0 ? getAlpha(list.get(position - 1)) : " ";
				if (!previewStr.equals(currentStr)) {
					holder.alpha.setVisibility(View.VISIBLE);
					holder.alpha.setText(currentStr);
				} else {
					holder.alpha.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

	}

	@Override
	protected void onDestroy() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		adapter = null;
		super.onDestroy();
	}

	private class ViewHolder {
		TextView alpha;
		TextView name;
	}

	/**
	 * 字母列表选中监听器
	 */
	private class LetterListViewListener implements LetterListView.OnTouchingLetterChangedListener {
		@Override
		public void onTouchingLetterChanged(String letter) {
			// Letters with no matching row are ignored.
			if (alphaIndexer != null && alphaIndexer.get(letter) != null) {
				int position = alphaIndexer.get(letter);
				listView.setSelection(position);
			}
		}
	}

	/**
	 * 隐藏提示框线程
	 */
	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	}

}
