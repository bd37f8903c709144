/*
 * Lets the user search communities by keyword and returns the chosen one to the caller. A search
 * starts from the search button or the Enter key, and only when the input is non-empty.
 * requestServerByGet cancels any running request and sends a GET whose answer arrives in
 * responseHandler. On success the handler refills two parallel lists, the Community objects and
 * their names, and rebuilds the list view from the names, so a tapped row's position picks the
 * matching Community for the result intent. A dialog cancel sets isRequestCancel, after which late
 * answers and failures are ignored.
 */
package com.ralsanex.agent;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.common.util.Utils;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.bean.Community;
import com.ralsanex.realtors.agent.utils.Constants;
import com.ralsanex.realtors.impl.TitleActivity;
import com.loopj.android.http.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.LinkedList;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchCommunityActivity extends TitleActivity implements View.OnClickListener,AdapterView.OnItemClickListener,DialogInterface.OnCancelListener
{
	Button btnSearch,btnCancel;
	EditText editInput;
	ListView list;
	ArrayAdapter<String> adapter;
	LinkedList<Community> listCommunity = new LinkedList<Community>();
	LinkedList<String> listCommunityName = new LinkedList<String>();
	private View view;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen opens; it appears only once the user taps
		// the input field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// The layout is inflated without a parent and handed to the inherited addView; findView
		// runs afterwards because the ids it looks up belong to this layout.
		view = getLayoutInflater().inflate(R.layout.agent_search_community,null);
		addView(view);
		
		// setListener uses the views found here, so this order must hold.
		findView();
		setListener();
		initData();
	}

	private void findView()
	{
		btnSearch = (Button)findViewById(R.id.search_community_ok_btn);
		btnCancel =(Button)findViewById(R.id.search_community_cancel_btn);
		editInput = (EditText)findViewById(R.id.search_community_input_edit);
		list =(ListView)findViewById(R.id.search_community_list);
		
	}

	private void setListener()
	{
		btnSearch.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		// A transparent cache hint keeps the list from drawing a solid background behind its rows
		// while it scrolls.
		list.setCacheColorHint(Color.TRANSPARENT);
		list.setOnItemClickListener(this);
		btnLeft.setOnClickListener(this);
		editInput.setOnEditorActionListener(new TextView.OnEditorActionListener() 
		{
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
			{
				boolean handled = false;
				// A hardware Enter can arrive as IME_NULL with both a down and an up event; acting
				// only on ACTION_DOWN starts one search per press rather than two.
				if(actionId == EditorInfo.IME_NULL && event.getAction()==KeyEvent.ACTION_DOWN)
				{
					if(editInput.getText().length()!=0)
					{
						requestServerByGet();//发出请求
					}else{
						Utils.showMsg(SearchCommunityActivity.this, "请输入小区");
					}
					// Returning true for the key-down, even when the field is empty, marks the
					// Enter press as handled so the view does not process it further.
					handled = true;
				}
				
				return handled;
			}
		});

		
		
	}

	private void initData()
	{
		//自定义标题栏
		titleView.setText("发布房源");
		btnRight1.setVisibility(View.GONE);
		btnRight2.setVisibility(View.GONE);
		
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
			case R.id.search_community_ok_btn:
				// This is the same zero-length check as the Enter path, so neither path sends a
				// request with an empty keyword.
				if(editInput.getText().length()!=0)
				{
					requestServerByGet();// 发出请求
				}else{
					Utils.showMsg(this, "请输入小区");
				}
				break;
			case R.id.search_community_cancel_btn:
				editInput.setText("");//清空输入框
				break;
			default: break;
		}
		
	}
	
	//ListView item点击事件  选择小区
	@Override
	public void onItemClick(AdapterView<?> chooseItem, View view, int position, long id)
	{
		Intent intent = new Intent();
		// This works because listCommunity and the adapter's names are filled in the same order,
		// so row n of the list view is listCommunity[n].
		intent.putExtra(Constants.SELECT_COMMUNITY, listCommunity.get(position));//传递所选小区
		// The caller recognises this result by the code DEAFULT_SELECT_COMMUNITY and reads the
		// Community from the SELECT_COMMUNITY extra.
		this.setResult(Constants.DEAFULT_SELECT_COMMUNITY, intent);
		finish();
		
	}



	JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler()
	{

		@Override
		public void onSuccess(JSONObject json)
		{
			try 
			{
				// After a dialog cancel the answer is dropped without touching the lists, but the
				// closeLoadDialog after the try still runs.
				if (!isRequestCancel) 
				{
					if (json.has("entry")) 
					{
						if (!json.isNull("entry")) 
						{
							JSONArray jsonArray = json.getJSONArray("entry");
							
							// Both lists are cleared together before refilling, so a new search
							// replaces the earlier results rather than adding to them. An empty
							// entry array leaves the list view with no rows.
							listCommunity.clear();
							listCommunityName.clear();
							for (int i = 0; i < jsonArray.length(); i++) 
							{
								JSONObject obj = jsonArray.getJSONObject(i);
								//小区
								Community community = new Community();
								// getString throws JSONException if any of these four keys is
								// missing, which ends the loop with the lists only partly filled.
								community.setCommunityId(obj.getString("communityid"));
								community.setCommunityName(obj.getString("communityname"));
								community.setDistrict(obj.getString("district"));
								community.setBlock(obj.getString("block"));
								
								listCommunity.add(community);
								listCommunityName.add(obj.getString("communityname"));
							}
							
							// The new adapter is built over listCommunityName itself, so later
							// clears and adds change what it shows.
							adapter = new ArrayAdapter<String>(SearchCommunityActivity.this,
									R.layout.search_community_item,listCommunityName);
							list.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						}else{
							Toast.makeText(SearchCommunityActivity.this,"加载数据失败，请重新输入查找!",Toast.LENGTH_SHORT).show();
						}
					} else {
						// Without an entry key the answer is treated as an error: error_code
						// defaults to 0 when absent, and a missing or null error gives the message
						// "{}".
						int error_code = 0;
						if (json.has("error_code")) 
						{
							error_code = json.getInt("error_code");
						}
						if (!json.isNull("error")) 
						{
							onRequestFailure(error_code, json.getString("error"));
						} else {
							onRequestFailure(error_code, "{}");
						}
						closeLoadDialog();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// The lists were cleared and partly refilled under the shown adapter, so it is told.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				// The exception text reaches the user through onRequestFailure.
				onRequestFailure(10001, e.getMessage());
			}
			closeLoadDialog();
		}

		// Shows the loading dialog as the request begins; each success path ends in
		// closeLoadDialog.
		public void onStart() {
			showLoadDialog();
		}

		public void onFailure(Throwable throwable, String des) {
			// A cancelled request fails silently, since the cancel came from the dialog itself.
			if (isRequestCancel) 
			{
				return;
			}
			onRequestFailure(10002, des);
			closeLoadDialog();
		}

		// An error answer with a JSON body, or an answer that is not JSON, fails the same way.
		public void onFailure(Throwable throwable, JSONObject errorResponse) {
			onFailure(throwable, errorResponse == null ? "" : errorResponse.toString());
		}
	};
	
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancels the running future first and then raises the flag, so any answer still delivered
		// is ignored.
		cancelCurRequest();
		isRequestCancel = true;
	}
	
	private Future mCurFuture;
	private boolean isRequestCancel;
	private void cancelCurRequest() 
	{
		// Only a future that is still pending is cancelled; passing true lets its worker thread be
		// interrupted.
		if (mCurFuture != null && !mCurFuture.isCancelled() && !mCurFuture.isDone()) 
		{
			mCurFuture.cancel(true);
		}
	}
	/**
	 * The type code does not change what is shown: only errMsg is toasted and logged.
	 */
	protected void onRequestFailure(int type, String errMsg) 
	{
		Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
		Utils.log(errMsg);
	}
	
	//请求服务器数据
		private void requestServerByGet() 
		{
			//基础参数
			isRequestCancel = false;
			// The flag is cleared so this request's answer is accepted, and the previous future is
			// cancelled so only the newest search is still running.
			cancelCurRequest();
			RequestParams params = new RequestParams();
			params.put("appkey", "YOUR_APP_KEY");
			params.put("city", AppContext.cityEN);//城市编码en
			params.put("agentid", AppContext.user.agent_id);
			params.put("keyword", editInput.getText().toString());
			// Asks for at most 20 communities per search, with the count sent as a string.
			params.put("count", "20");

			// 调用get请求
			mCurFuture = HttpUtils.get(Constants.URL_GET_SELECT_COMMUNITY, params, responseHandler);
		}
	

}
