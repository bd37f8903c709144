/*
 * Lets the user pick an area and then a plate inside that area, using data fetched from the server
 * for the city in AppContext.cityEN, and hands the chosen names back to the caller. onCreate
 * inflates the layout, wires the click listeners and then starts the GET request through initData.
 * responseHandler parses the reply into the areas map. The area and plate rows build single-choice
 * dialogs from that map and write the picks into textArea, textPlate and plateCode. The confirm
 * button returns both displayed names in the result intent.
 */
package com.ralsanex.agent;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.internal.StringMap;
import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.common.util.Utils;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.bean.Area;
import com.ralsanex.realtors.agent.bean.Plate;
import com.ralsanex.realtors.agent.utils.Constants;
import com.ralsanex.realtors.agent.utils.CustomDialog;
import com.ralsanex.realtors.impl.TitleActivity;
import com.loopj.android.http.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectWorkAreaActivity extends TitleActivity implements View.OnClickListener{
	private View view;
	RelativeLayout relativeCity, relativeArea, relativePlate;
	TextView textCity, textArea, textPlate;
	/**
	 * Dialog ids passed to createDialog; only AREA and PLATE are used by onClick.
	 */
	private static final int CITY = 0, AREA = 1, PLATE = 2;
	
	/**
	 * Maps each area name to its Area in the order the server sent them, so the area dialog lists
	 * them in that order. It stays empty until onSuccess fills it.
	 */
	LinkedHashMap<String, Area> areas = new LinkedHashMap<String, Area>();
	/**
	 * Set by the plate dialog, and reset to an empty string when a different area is chosen.
	 */
	String plateCode;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = getLayoutInflater().inflate(R.layout.select_work_area, null);
		addView(view);
		findView();
		setListener();
		initData();
	}
	
	private void findView(){
		relativeCity = (RelativeLayout) findViewById(R.id.select_work_area_city_relative);
		relativeArea = (RelativeLayout) findViewById(R.id.select_work_area_area_relative);
		relativePlate = (RelativeLayout) findViewById(R.id.select_work_area_plate_relative);
		
		textCity = (TextView) findViewById(R.id.select_work_area_city_content);
		textArea = (TextView) findViewById(R.id.select_work_area_area_content);
		textPlate = (TextView) findViewById(R.id.select_work_area_plate_content);
	}
	
	private void setListener(){
		relativeCity.setOnClickListener(this);
		relativeArea.setOnClickListener(this);
		relativePlate.setOnClickListener(this);
		btnLeft.setOnClickListener(this);
		btnRight1.setOnClickListener(this);
	}
	
	/**
	 * Runs after setListener, so the buttons are already wired by the time the request starts.
	 */
	private void initData(){
		titleView.setText("经纪人注册");
		btnRight1.setBackgroundResource(R.drawable.btn_confirm);
		this.getIntent();
		RequestServerByGet();
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_left:
			finish();
			break;
		case R.id.title_btn_right1:
			Intent intent = new Intent();
			// The result carries the displayed names, not codes; a row never picked gives an empty
			// string.
			intent.putExtra(Constants.DEFAULT_KEYS_SELECTED_AREA, this.textArea.getText().toString());
			intent.putExtra(Constants.DEFAULT_KEYS_SELECTED_PLATE, this.textPlate.getText().toString());
			// Uses a custom result code rather than RESULT_OK, so the caller has to match on this
			// constant.
			setResult(Constants.DEFAULT_KEYS_SELECT_WORK_AREA, intent);
			finish();
			break;
		case R.id.select_work_area_area_relative:
			// areas is only filled by a successful response, so a tap before the reply arrives, or
			// after a failure, shows the network message.
			if(this.areas==null || areas.size()==0){
				Utils.showMsg(this, "获取数据失败，请检查您的网络");
			}else{
				Dialog dialog = createDialog(AREA);
				dialog.show();
			}
			break;
		case R.id.select_work_area_plate_relative:
			// createDialog(PLATE) returns null both when no area has been chosen and when the
			// chosen area's plate list is null, so the else branch runs in both cases.
			if(createDialog(PLATE)!=null){
				Dialog plateDialog = createDialog(PLATE);
				plateDialog.show();
			}else{
				Utils.showMsg(this, "请先选择区域");
			}
			break;
		}
	}
	
	/**
	 * Builds the dialog but does not show it; callers must handle a null return for PLATE.
	 */
	public Dialog createDialog(int id){
		Dialog dialog=null;
		String[] array = null;
		List<String> strAreas = new ArrayList<String>();
		AlertDialog.Builder builder = new AlertDialog.Builder(SelectWorkAreaActivity.this);
		switch(id){
		case CITY:
			builder.setSingleChoiceItems(array, 0, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			dialog = builder.create();
			break;
		case AREA:
			// Keys come out in insertion order, so index which in the dialog maps back to
			// areaNames[which].
			Iterator<Map.Entry<String, Area>> iterator = areas.entrySet().iterator();
			while(iterator.hasNext()){
				Map.Entry<String, Area> entry = iterator.next();
				strAreas.add(entry.getKey());
			}
			String[] areaNames = new String[strAreas.size()];
			strAreas.toArray(areaNames);
			// The first item is always pre-checked, whatever area is currently selected.
			builder.setSingleChoiceItems(areaNames, 0, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 切换到其他区域时清空已选板块
					if(!areaNames[which].equals(textArea.getText())){
						textPlate.setText("");
						plateCode="";
					}
					textArea.setText(areaNames[which]);
					dialog.cancel();
				}
			});
			dialog = builder.create();
			break;
		case PLATE:
			// An empty area text means no area has been picked yet, so dialog stays null.
			if(textArea.getText().toString() ==null || textArea.getText().toString().length()==0){
				break;
			}
			// The displayed area name is also the map key, which is why it can be used for the
			// lookup.
			Area area = areas.get(textArea.getText().toString());
			final List<Plate> plates = area.getPlate();
			if(plates==null){
				Utils.showMsg(SelectWorkAreaActivity.this,"没有更多信息");
				textPlate.setText("");
				break;
			}
			// plateNames and plates share indexes, so `which` maps a clicked name back to its plate
			// code.
			final String[] plateNames = new String[plates.size()];
			for(int i =0;i<plates.size();i++){
				final Plate plate = plates.get(i);
				plateNames[i] = plate.getPlateName();
			}
			builder.setSingleChoiceItems(plateNames, 0, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					textPlate.setText(plateNames[which]);
					plateCode=plates.get(which).getPlateCode();
					dialog.cancel();
				}
			});
			dialog = builder.create();
			break;
		}
		return dialog;
	}
	
	/**
	 * Sends the app key and the current English city code; the reply is handled by
	 * responseHandler. This is called once, from initData.
	 */
	private void RequestServerByGet(){
		RequestParams params=new RequestParams();
		params.put("appkey", "YOUR_APP_KEY");
		params.put("city", AppContext.cityEN);
		HttpUtils.get(Constants.URL_GET_CITY_BLOCK,params, responseHandler);
	}
	
	/**
	 * onStart shows the progress dialog, and both onSuccess and onFailure cancel it.
	 */
	JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler(){
		@Override
		public void onStart() {
			CustomDialog.showDialog(SelectWorkAreaActivity.this);
		}

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			try {
				// The substring test on the whole JSON text comes first, so getString is only
				// called when the key can exist. An error is reported only when error_code is
				// non-empty.
				if(response.toString().contains("error_code")){
					if(response.getString("error_code").length()>0){
						Toast.makeText(SelectWorkAreaActivity.this, response.getString("error"), Toast.LENGTH_SHORT).show();
						CustomDialog.Canncle(SelectWorkAreaActivity.this);
						return;
					}
				}
				// entry is an object mapping each area name to an array of objects, each mapping
				// plate code to plate name. For example, {"A":[{"p1":"North"},{"p2":"South"}]}
				// gives area A with plates p1/North and p2/South.
				String json=response.getString("entry");
				Gson gson=new Gson();
				LinkedHashMap<String, ArrayList> maps=gson.fromJson(json, LinkedHashMap.class);  
				for(Map.Entry<String, ArrayList> entry:maps.entrySet()){
					List<StringMap<String>> entries = entry.getValue();
					Area area = new Area();
					area.setAreaName(entry.getKey());
					ArrayList<Plate> plates = new ArrayList<Plate>();
					// Every plate map of the area is appended to one list. An area whose array is
					// empty never has setPlate called.
					for(int i =0;i<entries.size();i++){
						StringMap<String> plateMap = entries.get(i);
						for(Map.Entry<String,String> e:plateMap.entrySet()){
							Plate plate = new Plate();
							plate.setPlateCode(e.getKey());
							plate.setPlateName(e.getValue());
							plates.add(plate);
						}
						area.setPlate(plates);
					}
					// A later response with the same area name replaces the earlier entry.
					areas.put(area.getAreaName(), area);
				}
				System.out.println(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			CustomDialog.Canncle(SelectWorkAreaActivity.this);
		}

		@Override
		public void onFailure(Throwable e, String content) {
			CustomDialog.Canncle(SelectWorkAreaActivity.this);
			Utils.showMsg(SelectWorkAreaActivity.this, "获取数据失败，请检查您的网络");
		}
	};
	
}
