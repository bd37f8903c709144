/*
 * Shows every city in a pinyin-sorted list with a letter side bar, and hands the tapped city back
 * to the login or register screen. onCreate reuses the list cached in AppContext.citys when it
 * holds anything; otherwise it fetches the list, and the response handler parses, caches, sorts
 * and shows it the same way. The side bar shows its current letter in a floating text view added
 * directly to the window manager, and onDestroy removes that view. A tap writes the city's name
 * and letter into AppContext before the flag extra decides whether to return a result or open
 * another screen.
 */
package com.ralsanex.agent;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.common.util.Logger;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.adapter.MyAdapter;
import com.ralsanex.realtors.agent.bean.City;
import com.ralsanex.realtors.agent.utils.Constants;
import com.ralsanex.realtors.agent.utils.CustomDialog;
import com.ralsanex.realtors.agent.utils.PinyinComparator;
import com.ralsanex.realtors.impl.TitleActivity;
import com.loopj.android.http.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectCityActivity extends TitleActivity implements AdapterView.OnItemClickListener, View.OnClickListener
{
	Button btnBack;
	String curGpsCityCode;
	
	// 当前城市
	TextView textCurrentCity;   //当前城市显示
	LinearLayout linear;        //当前城市布局
	
	private ListView mListView;  //listview  展示所有城市
	private SideBar indexBar; //右上侧方向条
	private WindowManager mWindowManager;
	private TextView mDialogText;
	List<City> list = new ArrayList<City>();
	private View view = null;
	
	//获取界面跳转过来的标识 1：登录界面 ：2 注册界面
	int flag ;
	
	String isSiteCity ;
	String geoCity    ;
	
	String cityCN     = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// A missing extra gives 0, in which case a tapped city only updates AppContext and the
		// screen stays open.
		flag = getIntent().getIntExtra("flag", 0);
		view = this.getLayoutInflater().inflate(R.layout.select_city,null);  //引入布局文件
		addView(view);
		
		findView();
		setListener();
		initData();
		if(AppContext.citys != null && AppContext.citys.size() != 0) 
		{
			// list now refers to the same object as AppContext.citys, so the sort below also
			// reorders the shared cache.
			list = AppContext.citys;

			Collections.sort(list, new PinyinComparator());                 //数据排序
			MyAdapter adapter = new MyAdapter(this, list);
			mListView.setAdapter(adapter);
			// On both the cached and the fetched path, the side bar is given the list view only
			// after its adapter is set.
			indexBar.setListView(mListView);
		}else{
			RequestServerByGet();
		}

	}
	
	private void findView() 
	{
		mListView = (ListView) findViewById(R.id.select_city_city_list);
		linear = (LinearLayout) findViewById(R.id.select_city_current_city_text);//当前城市布局
		textCurrentCity = (TextView) findViewById(R.id.select_city_current_city_gps);
		indexBar = (SideBar) findViewById(R.id.sideBar);
		// The text view is inflated with no parent because it lives in its own window rather than
		// in this layout.
		mDialogText = (TextView) getLayoutInflater().inflate(R.layout.list_position, null);
		mDialogText.setVisibility(View.INVISIBLE);

		// 为右上侧方向条添加view对象
		mWindowManager = (WindowManager) this.getSystemService(WINDOW_SERVICE);
		// The overlay window is neither focusable nor touchable, so it floats over the list
		// without taking focus or touches from it; the translucent format lets the screen behind
		// show through.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		// This view is added here and removed in onDestroy; the two calls must stay paired so the
		// window manager does not keep a view of a finished activity.
		mWindowManager.addView(mDialogText, lp);
		indexBar.setTextView(mDialogText);
	}
	
	private void setListener() 
	{
		mListView.setOnItemClickListener(this);
		textCurrentCity.setOnClickListener(this);
		btnLeft.setOnClickListener(this);
		
	}
	
	private void initData() 
	{
		titleView.setText("城市选择");
		btnRight1.setVisibility(View.GONE);
		btnRight2.setVisibility(View.GONE);
		
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		switch(id)
		{
			case R.id.select_city_current_city_gps:
				Intent intent = new Intent();
				break;
			case R.id.title_btn_left:
				finish();
				break;
			
			default: break;
			
		}
		
	}
	
	
	private void RequestServerByGet() 
	{
		//基础参数
		RequestParams params = new RequestParams();
		params.put("appkey", "YOUR_CITY_APP_KEY");
		// The city parameter is fixed here, unlike the requests in the other screens, which send
		// AppContext.cityEN.
		params.put("city", "bj");
		
		
		
		// 调用get请求
		HttpUtils.get(Constants.URL_GET_CITY_LIST, params,
				responseHandler);
	}

	
	// 自定义回调
	JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() 
	{
		@Override
		public void onStart() 
		{
			CustomDialog.showDialog(SelectCityActivity.this);
		}

		@Override
		public void onSuccess(int statusCode, JSONObject json) 
		{
			try 
			{
				// 返回的是城市列表
				String cityList = json.getString("entry");	
				
				// 使用Gson 解析获取到的json
				Gson gson = new Gson();
				// Parses entry as an array of JSON objects, each read into an insertion-ordered
				// map.
				LinkedHashMap<String,String>[] cityMaps = gson.fromJson(cityList,LinkedHashMap[].class);

				for (LinkedHashMap<String, String> cityMap : cityMaps) 
				{
					City city = new City();
					    // Every entry of an object overwrites the letter and name, so only its
					    // last key and value survive: {"k1":"v1","k2":"v2"} gives letter k2 and
					    // name v2.
					    for (Map.Entry<String, String> item : cityMap.entrySet()) 
					    {
							System.out.println(item.getKey() + "--" + item.getValue());
							city.setLetter(item.getKey()) ;
							city.setName(item.getValue());
						}
					    
					    // Cities are appended to the current list; this path runs only when the
					    // cache was empty, so list starts out as the field's own empty list.
					    list.add(city);
				}
				// The cache gets the same object that is sorted on the next line, so it ends up
				// sorted too.
				AppContext.citys = list;
				
				Collections.sort(list, new PinyinComparator());
				MyAdapter adapter = new MyAdapter(SelectCityActivity.this, list);
				mListView.setAdapter(adapter);
				indexBar.setListView(mListView);
			}catch (JSONException e)
			{
				e.printStackTrace();
			}
			
			// This runs after the catch, so the dialog also closes when entry is missing.
			CustomDialog.Canncle(SelectCityActivity.this);
			//获取到的 json
			Logger.e(json.toString());
		}
		
		// Left empty; the parsing is done in the variant that also receives the status code.
		@Override
		public void onSuccess(JSONObject json) 
		{
			
		}

		@Override
		public void onFailure(Throwable throwable) 
		{
			CustomDialog.Canncle(SelectCityActivity.this);
			Toast.makeText(SelectCityActivity.this,throwable.toString(), Toast.LENGTH_LONG).show();
		}
	};
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) 
	{
		
		// list is in sorted order, matching the adapter, so the position picks the city shown in
		// that row.
		City city = list.get(position);    //根据点击的position 获取相应的數據
		Intent intent = new Intent();
		// These globals change on every tap, whatever the flag, before either branch runs.
		AppContext.cityCN = city.getName();
		AppContext.cityEN = city.getLetter();
		
		if( flag == 1 )    //登录界面选择城市
		{  
			intent.putExtra(Constants.DEFAULT_KEYS_SELECTED_CITY, city);//传递所选的城市对象
			this.setResult(Constants.DEFAULT_KEYS_LOGIN_SELECT_CITY, intent);//界面跳转返回
			finish();
		}else if ( flag == 2 )        //注册界面选择城市
		{
			// In the register flow, a name containing either of these two city names opens
			// RegisterBjTjActivity with no extras and leaves this screen open; any other city is
			// returned as in the login flow.
			if( city.getName().contains("北京") || city.getName().contains("天津") )
			{
				intent.setClass(SelectCityActivity.this, RegisterBjTjActivity.class);
				startActivity(intent);
				
			}else{
					intent.putExtra(Constants.DEFAULT_KEYS_SELECTED_CITY, city);//传递所选的城市对象
					this.setResult(Constants.DEFAULT_KEYS_LOGIN_SELECT_CITY, intent);//界面跳转返回
					AppContext.cityCN = city.getName(); // 重新赋值 选择之后的城市
					finish();
			 }
	   }
	} 


	//destroy 的操作
	@Override
	protected void onDestroy() {
		// Removed before super.onDestroy so the overlay window does not outlive the activity.
		mWindowManager.removeView(mDialogText);
		super.onDestroy();
	}

	
	
}
