/*
 * Shows nearby buildings as map markers and reloads them whenever the position, city or keyword
 * changes. onCreate builds the map manager, and onActivityCreated wires the views and the marker
 * helper before the first request. Location fixes, map moves, city changes and the search button
 * all update the shared mLon/mLat/mDistance and then call doRequestBuildingList. That method sends
 * a GET search, and onRequestSuccess parses entry.list with Gson into the shared list and hands it
 * to the helper. The inner helper reads that same list by position to fill the popup and open a
 * report.
 */
package com.ralsanex.realtors.agent.assessment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralsanex.common.util.Utils;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.assessment.bean.AssessmentListItemBean;
import com.ralsanex.realtors.agent.utils.MapBaseBean;
import com.ralsanex.realtors.agent.utils.MapBaseDrawable;
import com.ralsanex.realtors.agent.utils.MapUtils;
import com.ralsanex.realtors.view.LejuLocationClient;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

public class AssessmentFragmentMap extends AssessmentBaseFragment implements LejuLocationClient.OnLocationListener, View.OnClickListener{

	/**
	 * Created in onCreate, started in onStart, stopped in onStop and destroyed in onDestroy, each
	 * time behind a null check.
	 */
	private BMapManager mBMapMan;
	private View mRoot ;
	private MapView mMapView;
	private MapUtils mMapUtils ;
	private EditText mContent;
	private String mKeyword ;

	// 地图距离
	private int mDistance = 3000;

	// 经纬度
	private double mLon = -1d, mLat = -1d;

	private TextView mCity;

	private LejuLocationClient mLocationClient;

	/**
	 * The inner helper indexes this list by marker position, so it is cleared and refilled in
	 * place rather than replaced.
	 */
	private ArrayList<AssessmentListItemBean> list = new ArrayList<AssessmentListItemBean>();

	/*
	 * 初始化百度地图框架
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Built before any view exists because onActivityCreated passes it to the marker helper.
		mBMapMan = new BMapManager(getActivity().getApplication());
		mBMapMan.init("YOUR_BAIDU_MAP_KEY", null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRoot = inflater.inflate(R.layout.assessment_activity_map,null) ;
		return mRoot ;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mMapView = (MapView) mRoot.findViewById(R.id.bmapsView);
		mMapView.setBuiltInZoomControls(true);
		mRoot.findViewById(R.id.submit).setOnClickListener(this) ;
		mContent = (EditText) mRoot.findViewById(R.id.content) ;
		mCity = (TextView) mRoot.findViewById(R.id.city_select) ;
		mCity.setOnClickListener(this) ;


		//初始化mapUtils
		mMapUtils = new AessmentMapUtils(getActivity(), mBMapMan, mMapView, getActivity().getResources().getDrawable(R.drawable.assessment_activity_map_mark)); 

		// 默认城市的经纬度
		resetXY();

		// Coordinates are loaded from the activity's city fields first, so the first centering and
		// request use the city position; a later location fix repeats both through onGeoPoint.
		setCenter() ;

		doRequestBuildingList() ;

		updateCityLabel() ;

		// 定位到后地图移到当前位置并加载周边楼盘
		mLocationClient = LejuLocationClient.getInstance(getActivity());
		// Registered last, once mMapUtils exists, since onGeoPoint calls setCenter and
		// doRequestBuildingList.
		mLocationClient.addListenner(this);
	}



	/**
	 * 设置x y的初始值
	 */
	private void resetXY() {
		// Each coordinate is parsed only when its string is non-empty, otherwise the previous
		// value stays; a parse failure is printed and keeps whatever was assigned before it.
		try {
			if(! TextUtils.isEmpty(AssessmentActivity.mCityX))
				mLon =  Double.valueOf(AssessmentActivity.mCityX) ;
			if (! TextUtils.isEmpty(AssessmentActivity.mCityY))
				mLat = Double.valueOf(AssessmentActivity.mCityY) ;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onGeoPoint(GeoPoint p, double laty, double lonx) {
		mLat = laty;
		mLon = lonx;
		setCenter() ;
		doRequestBuildingList() ;
	}

	private void setCenter() {
		// Positions become microdegrees, e.g. latitude 39.9 gives 39900000; the check skips the -1
		// start value and the 0 set by the search button.
		if(mLat > 0 && mLon >0){
			mMapUtils.setCenterPoint(new GeoPoint((int) (mLat * 1E6), (int) (mLon* 1E6)));
			mMapUtils.setZoom(0) ;
		}
	}

	private void doRequestBuildingList() {
		if (Utils.ConnectNetwork.checkNetwork(getActivity())) {
			// A wider radius, e.g. 10000 from a map move, is cut to 5000 and mDistance keeps the
			// capped value.
			if(mDistance > 5000)
				mDistance = 5000 ;
			resetRequestParam() ;
			// Old markers go before the request, so results from an earlier position don't stay if
			// this one fails.
			mMapUtils.clearOverLay() ;
			showLoading("正在加载数据，请稍候...") ;
			putCity() ;
			put("type", "map");
			// Without a positive position, x, y and distance are left out and the search runs on
			// city and keyword only; only page 1 of 20 is ever requested.
			if(mLat > 0 && mLon > 0){
				put("x", String.valueOf(mLon)) ;
				put("y", String.valueOf(mLat)) ;
				put("distance", String.valueOf(mDistance));
			}
			mKeyword = mContent.getText().toString();
			if(!TextUtils.isEmpty(mKeyword)){
				put("keyword", mKeyword);
			}
			put("page", "1") ;
			put("pagesize", "20") ;
			doAsyncRequestGet("v1_cricxf/search.json");
		}else {
			Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onRequestFailure(int statusCode, String content) {
		Utils.log("加载失败：" + content) ;
	}

	@Override
	protected void onRequestSuccess(JSONObject response) {
		// The map is recentered on the position this request was made for.
		if(mLat > 0 && mLon >0)
			mMapUtils.setCenterPoint(new GeoPoint((int) (mLat * 1E6), (int) (mLon* 1E6))) ;
		
		// Emptied before parsing, so a response with no entry or a null list leaves no data and
		// sets no markers.
		list.clear() ;

		String listString = null ;
		try {
			// A null entry (passed on as a null response) or a null list shows nothing.
			JSONObject entry = response == null ? null : response.getJSONObject("entry") ;
			if(entry != null && !entry.isNull("list"))
			listString = entry.getString("list") ;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(listString != null){
			Gson gson = new Gson() ;
			List<AssessmentListItemBean> tmpList = gson.fromJson(listString, new TypeToken<ArrayList<AssessmentListItemBean>>() {}.getType());
			list.addAll(tmpList) ;

			if(list != null && list.size() > 0){

				// Both values below 1 mean no position was sent, as after the search button; the
				// first bean whose x and y both parse above 1 becomes the center, and beans with
				// unparseable numbers are skipped.
				if(mLon < 1 && mLat < 1){
					// 取第一个有有效坐标的楼盘作为中心点
					for(AssessmentListItemBean bean : list){
						try {
							if(! TextUtils.isEmpty(bean.x) && Double.valueOf(bean.x) > 1 && !TextUtils.isEmpty(bean.y) && Double.valueOf(bean.y) > 1){

								mLon =  Double.valueOf(bean.x) ;
								mLat = Double.valueOf(bean.y) ;
								break ;
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
					
					if(mLon > 1 && mLat > 1){
						setCenter() ;
					}else {
						// No result has usable coordinates, so nothing is drawn and the helper
						// keeps the overlay cleared by the request.
						list.clear() ;
						Utils.showMsg(getActivity(), "在地图上没有找到数据") ;
						return ;
					}
				}				

				// The helper gets the same list object that setPopViewData and
				// handlePopViewOnClick read by position.
				mMapUtils.setListData(list) ;

			} else {
				Utils.showMsg(getActivity(), "没有找到数据") ;
			}
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 110 with city_change true reloads; label, coordinates, center and
		// request then run in the same order as in onActivityCreated.
		if(resultCode== 110 && data!= null){
			boolean isChange = data.getBooleanExtra("city_change", false) ;
			if(isChange){
				updateCityLabel() ;
				resetXY() ;
				setCenter() ;
				doRequestBuildingList() ;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(! hidden){
			// fragment显示的时候判断城市是否已经改变
			String city = mCity.getText().toString() ;
			if(! AssessmentActivity.mCityCN.equals(city)){
				updateCityLabel() ;
				resetXY() ;
				setCenter() ;
				doRequestBuildingList() ;
			}
		}
	}


	private void updateCityLabel() {
		if(mCity != null)
			mCity.setText(AssessmentActivity.mCityCN) ;
	}

	@Override
	public void onResume() {
		// The map view is resumed before, and paused in onPause before, the fragment's own
		// callbacks.
		mMapView.onResume();
		super.onResume();
	}

	@Override
	public void onStart() {
		if (mBMapMan != null) 
			mBMapMan.start();
		super.onStart();
	}

	@Override
	public void onStop() {
		if (mBMapMan != null) 
			mBMapMan.stop();
		super.onStop();
	}

	@Override
	public void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		mMapView.destroy();
		if (mBMapMan != null) {
			mBMapMan.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.city_select:
			Intent city = new Intent(getActivity(), CitySelectActivity.class) ;
			startActivityForResult(city, 110) ;
			break;
		case R.id.submit:
			// Zeroing both coordinates drops x and y from the request and lets onRequestSuccess
			// take the center from the first result with coordinates.
			mLon = mLat = 0 ;
			doRequestBuildingList() ;
			break ;
		}
	}

	/**
	 * 地图辅助类
	 */
	class AessmentMapUtils extends MapUtils{

		/**
		 * One popup view is inflated once and refilled for whichever marker is tapped.
		 */
		private View popView;
		private ImageView imageView;
		private TextView unitName;
		private Context mContext = getActivity() ;
		private TextView ejprice;
		private TextView price;
		private TextView status;
		private TextView ejpriceLabel;
		private TextView priceLabel;

		public AessmentMapUtils(Context context, BMapManager mapmanager,
				MapView mapview, Drawable marker) {
			super(context, mapmanager, mapview, marker);
			popView = View.inflate(context, R.layout.assessment_activity_map_pop, null);
			imageView = (ImageView) popView.findViewById(R.id.map_image);
			unitName = (TextView) popView.findViewById(R.id.name);
			ejprice = (TextView) popView.findViewById(R.id.ejprice);
			ejpriceLabel = (TextView) popView.findViewById(R.id.ejprice_label);
			price = (TextView) popView.findViewById(R.id.price);
			priceLabel = (TextView) popView.findViewById(R.id.price_label);
			status = (TextView) popView.findViewById(R.id.status);
			setPopuView(popView) ;
			// Every marker uses the same drawable, whatever the bean holds.
			setMapBaseDrawable(new MapBaseDrawable() {		
				@Override
				public Drawable createMarker(MapBaseBean data) {
					return getActivity().getResources().getDrawable(R.drawable.assessment_activity_map_mark);
				}
			});
		}

		/**
		 * PopView显示的数据设置
		 */
		@Override
		protected void setPopViewData(int position) {
			final AssessmentListItemBean bean = list.get(position) ;
			unitName.setText(bean.name);
			ejprice.setText(bean.price) ;
			price.setText(bean.bidding_price) ;
			// Category "1" gets new-house labels, with is_open "1" in any case meaning opened; any
			// other category, null included, is shown as second-hand.
			if("1".equals(bean.category)){
				ejpriceLabel.setText("指导均价：") ;
				if("1".equalsIgnoreCase(bean.is_open)){
					priceLabel.setText("实际售价：");
					status.setText("已开盘") ;
				}else {
					priceLabel.setText("预估报价：");
					status.setText("未开盘") ;
				}
			}else {
				status.setText("二手房") ;
				ejpriceLabel.setText("参考售价：") ;
				priceLabel.setText("挂牌均价：");
			}
			
			// The picture at main_pic is loaded into the popup image, with the default house-type
			// image passed as the fallback bitmap.
			FinalBitmap mFinalBitmap = FinalBitmap.create(mContext);
			Bitmap defaultBitmap = BitmapFactory
					.decodeResource(getResources(),
							R.drawable.newhouse_activity_housetype_image_default);
			mFinalBitmap.display(imageView, bean.main_pic,defaultBitmap);
		}

		@Override
		protected void handlePopViewOnClick(int position) {
			AssessmentListItemBean info = list.get(position) ;
			if(info != null){
				Intent intent = new Intent(getActivity(), SecondHandBuildingReportActivity.class);
				// A bean without unit_id makes the tap do nothing.
				if (! TextUtils.isEmpty(info.unit_id)) {// 有楼盘id时打开报告页
					intent.putExtra("id", info.unit_id);
					startActivity(intent);
				} 
			}
		}

		/**
		 * 地图移动回调
		 * @param center 地图中心点
		 * @param distance 距离
		 */
		@Override
		protected void mapMoveFinishCallBack(final GeoPoint center, final int distance) {
			// Microdegrees back to degrees, e.g. 116400000 gives 116.4.
			mLon = center.getLongitudeE6()/ 1e6;
			mLat = center.getLatitudeE6()/ 1e6;
			try {
				// Half the visible longitude span becomes the radius, e.g. 8000 gives 4000; if the
				// call throws, the default 3000 is used instead.
				mDistance = mMapView.getLongitudeSpan() / 2 ;
			} catch (Exception e) {
				e.printStackTrace(); 
				mDistance = 3000 ;
			}
			doRequestBuildingList() ;
		}
	}
}
