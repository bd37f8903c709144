/*
 * Shows one group of house options, picked by the calling intent's flags as property type,
 * direction or fitment, and returns the tapped option. The groups come from AppContext.mapOptions
 * when it is cached. Otherwise getHouseOptions fetches all groups in one request, and the handler
 * parses them into HouseOptions keyed by group id, caches the map in AppContext and then shows the
 * wanted group. In both paths the list field holds the shown group's HouseDetailOption objects in
 * the same order as the row labels, so onItemClick maps a position straight to its option. A
 * dialog cancel stops the request, and its answer is then ignored.
 */
package com.ralsanex.agent;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.internal.StringMap;
import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.common.util.Logger;
import com.ralsanex.common.util.Utils;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.bean.HouseDetailOption;
import com.ralsanex.realtors.agent.bean.HouseOptions;
import com.ralsanex.realtors.agent.utils.Constants;
import com.ralsanex.realtors.agent.utils.CustomDialog;
import com.ralsanex.realtors.impl.TitleActivity;
import com.loopj.android.http.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectHouseStatusActivity extends TitleActivity implements View.OnClickListener,AdapterView.OnItemClickListener,DialogInterface.OnCancelListener
{
	ListView listview;
	
	ArrayAdapter<String> adapter;
	
	TextView textTitle;
	
	int flag;
	
	private View view;
	
	/**
	 * Replaced with the chosen group's options once they are known; until then it is empty.
	 */
	ArrayList<HouseDetailOption> list = new ArrayList<HouseDetailOption>();
	
	/**
	 * Keyed by the group ids the server sends; the code reads propertytype, direction and fitment.
	 */
	HashMap<String, HouseOptions> mapOptions = new HashMap<String, HouseOptions>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		view = this.getLayoutInflater().inflate(R.layout.select_house_status,null);
		addView(view);

		findView();
		setListener();
		initData();
	}
	
	private void findView()
	{
		textTitle = (TextView)findViewById(R.id.title_textview);
		listview = (ListView)findViewById(R.id.select_house_status_list);
	}
	
	private void setListener()
	{
		listview.setOnItemClickListener(this);
		btnLeft.setOnClickListener(this);
	}
	
	private void initData()
	{
		btnRight1.setVisibility(View.GONE);
		btnRight2.setVisibility(View.GONE);
		Intent intent = getIntent();
		// The caller's intent flags serve as the selection kind and, in onItemClick, as the result
		// code.
		flag = intent.getFlags();
		// A flag matching none of the three constants leaves the title unchanged.
		if(flag == Constants.DEAFULT_SELECT_HOUSE_STYLE)//房屋类型
		{
			titleView.setText("房屋类型");
		}else if(flag == Constants.DEAFULT_SELECT_HOUSE_DIRECT)//朝向
		{
			titleView.setText("朝向选择");
		}else if(flag == Constants.DEAFULT_SELECT_HOUSE_FIXTURE)//装修情况
		{
			titleView.setText("装修状况");
		}
		
		if(AppContext.mapOptions != null && AppContext.mapOptions.size() != 0)
		{
			// Uses the cached map object itself, not a copy.
			mapOptions = AppContext.mapOptions;
			
			// Any other flag leaves list empty, so the list view shows no rows.
			if(flag == Constants.DEAFULT_SELECT_HOUSE_STYLE)//房屋类型
			{
				list = mapOptions.get("propertytype").getHouseOptions();
			}else if(flag == Constants.DEAFULT_SELECT_HOUSE_DIRECT)//朝向
			{
				list = mapOptions.get("direction").getHouseOptions();
			}else if(flag == Constants.DEAFULT_SELECT_HOUSE_FIXTURE)//装修情况
			{
				list = mapOptions.get("fitment").getHouseOptions();
			}
			
			// labels[i] mirrors list[i], so a clicked position maps straight back to its
			// HouseDetailOption.
			String[] labels = new String[list.size()];
			for(int i = 0; i < list.size(); i++)
			{
				labels[i] = list.get(i).getDetailOption();
			}
			
			adapter = new ArrayAdapter<String>(this,R.layout.search_community_item,labels);
			listview.setAdapter(adapter);
		}else{
			getHouseOptions();
		}
	}
	
	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		switch(id)
		{
			case R.id.title_btn_left:
				finish();
				break;
		}
	}
	
	private SimpleAdapter createAdapter(Context context,List<Map<String,String>> item,int resource,String[] from,int[] to)
	{
		return new SimpleAdapter(context,item,
				resource,from,to);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id)
	{	
		Intent intent = new Intent();
		intent.putExtra(Constants.SELETC_HOUSE_STATUS, list.get(position));//整体对象
		// The result code is the flag the caller sent, so a single onActivityResult can tell which
		// kind of option came back; the option itself travels in SELETC_HOUSE_STATUS.
		this.setResult(flag, intent);
		finish();
	}
	
	JsonHttpResponseHandler handler = new JsonHttpResponseHandler()
	{
		
		@Override
		public void onStart()
		{
			CustomDialog.showDialog(SelectHouseStatusActivity.this);
		}
		
		@Override
		public void onSuccess(JSONObject json)
		{
			// The dialog is closed before any parsing, so it is already gone if parsing throws.
			CustomDialog.Canncle(SelectHouseStatusActivity.this);
			try
			{
				// A cancelled request's answer is not parsed, but the error_code check further
				// down still runs.
				if(!isRequestCancel)
				{
					if(json.has("entry"))
					{
						if(!json.isNull("entry"))
						{
							//房屋状态对象
							HouseOptions houseOptions;
							String entry = json.getString("entry");
							Gson gson = new Gson();
							// Gson turns entry into a map from group id to a list of raw maps, one
							// map per option.
							HashMap<String,ArrayList> maphouseOptions = gson.fromJson(entry,HashMap.class);	
							for(Map.Entry<String,ArrayList> item : maphouseOptions.entrySet())
							{
								houseOptions = new HouseOptions();
								houseOptions.setHouseOptionsID(item.getKey());//房屋状态的ID
								// This local list shadows the list field only inside the loop;
								// after the loop, list refers to the field again.
								ArrayList<StringMap> list = item.getValue();
								StringMap<String> map;  //房屋状态中的对象
								ArrayList<HouseDetailOption> listOptions = new ArrayList<HouseDetailOption>();//房屋状态中的编号和内容的集合
								for(int i = 0; i < list.size(); i++)
								{
									map = list.get(i);
									HouseDetailOption houseDetailOption = new HouseDetailOption();
									// Each entry overwrites the id and text, so an option keeps
									// only its last pair: {"a":"x","b":"y"} yields id b and text
									// y.
									for(Map.Entry<String, String> childitem : map.entrySet())
									{
										houseDetailOption.setDeatilOptionID(childitem.getKey());//内容的的ID
										houseDetailOption.setDetailOption(childitem.getValue());//内容
									}
									listOptions.add(houseDetailOption);
								}
								houseOptions.setHouseOptions(listOptions);//设置具体的内部信息属性集合
								// put replaces a group with the same id, so a later fetch
								// refreshes cached groups rather than duplicating them.
								mapOptions.put(item.getKey(),houseOptions);
								Logger.e("entry.getKey()"+item.getKey());
							}
							// The map is cached before the group is picked, so later screens of
							// this kind skip the request.
							AppContext.mapOptions = mapOptions;
							
							if(flag == Constants.DEAFULT_SELECT_HOUSE_STYLE)//房屋类型
							{
								list = mapOptions.get("propertytype").getHouseOptions();
							}else if(flag == Constants.DEAFULT_SELECT_HOUSE_DIRECT)//朝向
							{
								list = mapOptions.get("direction").getHouseOptions();
							}else if(flag == Constants.DEAFULT_SELECT_HOUSE_FIXTURE)//装修情况
							{
								list = mapOptions.get("fitment").getHouseOptions();
							}
							
							// Builds the same mirrored label array as the cached path.
							String[] labels = new String[list.size()];
							for(int i = 0; i < list.size(); i++)
							{
								labels[i] = list.get(i).getDetailOption();
							}
							
							adapter = new ArrayAdapter<String>(SelectHouseStatusActivity.this,R.layout.search_community_item,labels);
							listview.setAdapter(adapter);
						}else{
							Utils.showMsg(SelectHouseStatusActivity.this,"获取房源选项失败");
						}
					}else{
						// Without entry the answer counts as an error, with code 0 and the message
						// "{}" when those fields are absent.
						int error_code = 0;
						if(json.has("error_code"))
						{
							error_code = json.getInt("error_code");
						}
						
						if(!json.isNull("error"))
						{
							onRequestFailure(error_code, json.getString("error"));
						}else{
							onRequestFailure(error_code, "{}");
						}
					}
				}
				// This test runs whatever the cancel flag says: if the answer's text contains
				// error_code with a non-empty value, its error field is also shown. getString
				// throws when error is missing, and the catch below only prints the stack trace.
				if(json.toString().contains("error_code")&&json.getString("error_code").length()>0)
				{
					Toast.makeText(SelectHouseStatusActivity.this, json.getString("error"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		
		@Override
		public void onFailure(Throwable throwable, String des)
		{
			// Cancelled requests end silently, but the custom dialog is closed in either case.
			if(!isRequestCancel)
			{
				onRequestFailure(10002, des);
				closeLoadDialog();
			}
			CustomDialog.Canncle(SelectHouseStatusActivity.this);
		}
		
	};
	
	private void getHouseOptions()
	{
		// The flag is cleared so the new answer is accepted, and any running request is cancelled
		// so only one is in flight.
		isRequestCancel = false;
		cancelCurRequest();
		
		RequestParams params = new RequestParams();
		params.put("appkey","YOUR_APP_KEY");
		params.put("city", AppContext.cityEN);//城市编码en
		// The future is kept so onCancel can stop this request.
		mCurFuture = HttpUtils.get(Constants.URL_GET_HOUSE_STATUS,params,handler);
		
	}
	
	private Future mCurFuture;

	private boolean isRequestCancel;

	private void cancelCurRequest()
	{
		// Only a pending request is cancelled; passing true lets its thread be interrupted.
		if(mCurFuture != null && !mCurFuture.isCancelled() && !mCurFuture.isDone())
		{
			mCurFuture.cancel(true);
		}	
	}
	
	@Override
	public void onCancel(DialogInterface dialog)
	{
		// Cancelling comes before raising the flag; in either order, any answer delivered
		// afterwards is ignored.
		cancelCurRequest();
		isRequestCancel = true;
	}
	
	protected void onRequestFailure(int type, String errMsg) 
	{
		// The server's message is shown after a fixed prefix; the type code does not affect it.
		Toast.makeText(this,"获取信息失败"+errMsg,Toast.LENGTH_SHORT).show();
	}
}
