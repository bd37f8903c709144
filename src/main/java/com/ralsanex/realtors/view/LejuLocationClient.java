/*
 * Single shared wrapper around the Baidu LocationClient that answers one-shot location requests.
 * Adding either kind of listener queues it and calls start, which asks for a fix only if none is
 * already pending. The first result goes to every queued listener, then both lists are cleared and
 * the client is stopped, so a listener must be added again to get another fix.
 */
package com.ralsanex.realtors.view;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public class LejuLocationClient
{
	private static LejuLocationClient client = null;

	/**
	 * The constructor records itself as the shared instance too, so only the first object created
	 * is ever kept.
	 */
	private LejuLocationClient(Context ctx)
	{
		if (mLocClient == null)
		{
			mLocClient = new LocationClient(ctx);
			mLocClient.registerLocationListener(listener);
			setOption();
		}
		if(client==null)
		{
			client = this;
		}
	}

	/**
	 * Only the context passed on the first call is used; contexts passed later are ignored.
	 */
	public static LejuLocationClient getInstance(Context ctx)
	{
		if (client == null)
		{
			client = new LejuLocationClient(ctx);
		}

		return client;
	}

	ArrayList<OnLocationListener> locationListeners = new ArrayList<OnLocationListener>();

	ArrayList<AllLocationDataCallBack> allLocationDataCallBacks = new ArrayList<AllLocationDataCallBack>();

	/**
	 * 添加坐标位置点的回调接口,同一时间连续调用不会重复定位
	 * 
	 * @param onLocationListener
	 */
	public void addListenner(OnLocationListener onLocationListener)
	{
		if (onLocationListener == null)
		{
			throw new NullPointerException("onLocationListener must not null");
		}
		locationListeners.add(onLocationListener);
		start();
	}

	/**
	 * 获取完整定位结果的回调
	 * 
	 * @param allLocationDataCallBack
	 */
	public void addListenner(AllLocationDataCallBack allLocationDataCallBack)
	{
		if (allLocationDataCallBack == null)
		{
			throw new NullPointerException("allLocationDataCallBack must not null");
		}
		allLocationDataCallBacks.add(allLocationDataCallBack);
		start();
	}

	BDLocationListener listener = new BDLocationListener()
	{
		@Override
		public void onReceivePoi(BDLocation poi)
		{
		}

		@Override
		public void onReceiveLocation(BDLocation location)
		{
			// Cleared before the listeners run, so the next addListenner call starts a new
			// request.
			isLoacationing = false;
			// 纬度
			double lat = location.getLatitude();
			// 经度
			double lon = location.getLongitude();
			// 转换
			int geoLat = (int) (lat * 1E6);
			int geoLng = (int) (lon * 1E6);

			// GeoPoint takes whole microdegrees: a latitude of 39.9151237 becomes 39915123,
			// because the cast drops the fraction.
			GeoPoint geoPoint = new GeoPoint(geoLat, geoLng);

			for (OnLocationListener locationListener : locationListeners)
			{
				locationListener.onGeoPoint(geoPoint, lat, lon);
			}

			for (AllLocationDataCallBack allLocationDataCallBack : allLocationDataCallBacks)
			{
				allLocationDataCallBack.allLocationDataCallBack(location);
			}
			// Clearing both lists makes every listener receive exactly one result.
			locationListeners.clear();
			allLocationDataCallBacks.clear();
			mLocClient.stop();
		}
	};

	public interface OnLocationListener
	{
		void onGeoPoint(GeoPoint geoPoint, double lat, double lon);
	};

	public interface AllLocationDataCallBack
	{
		public void allLocationDataCallBack(BDLocation location);
	}

	private LocationClient mLocClient;

	boolean isLoacationing = false;

	public void start()
	{
		// While a request is pending, more calls only queue listeners and do not restart the
		// client.
		if (!isLoacationing)
		{
			isLoacationing = true;
			mLocClient.start();
			mLocClient.requestLocation();
		}
	}

	private void setOption()
	{
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setProdName("示例应用");
		option.setAddrType("all");
		option.setCoorType("bd09ll");
		option.setScanSpan(50); // 查询周期(ms)
		option.disableCache(true);
		mLocClient.setLocOption(option);
	}
}
