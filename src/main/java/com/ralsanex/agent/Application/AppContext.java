/*
 * Holds app-wide state in static fields that other screens read and write directly, and fills them
 * at process start. onCreate first takes the screen metrics and the API base address, then
 * initialises SharedPrefUtil, restores the saved city and initialises the image loader, and only
 * then asks for a location fix. When the fix arrives the coordinates are stored and the server is
 * asked which city they belong to.
 */
package com.ralsanex.agent.Application;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ralsanex.agent.location.ReflectLocation;
import com.ralsanex.agent.useroperation.bean.User;
import com.ralsanex.common.lrucache.ImageViewAsyncLoadingTask;
import com.ralsanex.common.util.Logger;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.bean.City;
import com.ralsanex.realtors.agent.bean.CityBean;
import com.ralsanex.realtors.agent.bean.HouseOptions;
import com.ralsanex.realtors.agent.utils.SharedPrefUtil;
import com.ralsanex.realtors.view.LejuLocationClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 全局上下文：接口地址、登录用户、当前城市、定位坐标和屏幕尺寸
 */
public class AppContext extends Application {
	/** 接口根地址，以"/"结尾 */
	public static String url;
	/** 登录的经纪人，未登录为null */
	public static User user;
	/** 选中的城市 */
	public static String cityCN = "";
	public static String cityEN = "";
	/** 定位坐标：x经度，y纬度 */
	public static String CURRENT_X = "";
	public static String CURRENT_Y = "";
	/** 定位到的城市，英文名前带"#" */
	public static String CURRENT_LOCATION_CITY_CN = "";
	public static String CURRENT_LOCATION_CITY_EN = "";
	public static int screenWidth;
	public static float density;
	/** 菜单滑开后左边留出的宽度(px) */
	public static float GAP_FROM_EDGE;
	/**
	 * These three start as null; nothing in this class assigns them.
	 */
	public static List<City> citys;
	public static ArrayList<CityBean> CITY_LIST;
	public static HashMap<String, HouseOptions> mapOptions;

	@Override
	public void onCreate() {
		super.onCreate();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		density = metrics.density;
		// The menu gap is 60 dp converted to pixels: on a density 2.0 screen it is 120 px.
		GAP_FROM_EDGE = 60 * density;
		url = getString(R.string.url);
		SharedPrefUtil.init(this);
		SharedPreferences sPreferences = getSharedPreferences("leju", MODE_PRIVATE);
		// Both keys fall back to empty when no city was saved.
		cityCN = sPreferences.getString("citycn", "");
		cityEN = sPreferences.getString("cityen", "");
		ImageViewAsyncLoadingTask.init(this);
		locate();
	}

	/**
	 * 定位一次，记下坐标并向服务器查询当前城市
	 */
	private void locate() {
		LejuLocationClient.getInstance(this).addListenner(new LejuLocationClient.OnLocationListener() {
			@Override
			public void onGeoPoint(GeoPoint geoPoint, double lat, double lon) {
				// Longitude goes to X and latitude to Y; the server lookup below takes them in the
				// order latitude, longitude.
				CURRENT_X = String.valueOf(lon);
				CURRENT_Y = String.valueOf(lat);
				new ReflectLocation(new ReflectLocation.ReflectCallBack() {
					@Override
					public void onCallBack(boolean isSuccess) {
						// Only the outcome of the lookup is logged here.
						Logger.d("reflect location " + isSuccess);
					}
				}).RequestServerToGetCurCityCode(CURRENT_Y, CURRENT_X);
			}
		});
	}
}
