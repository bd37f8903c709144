/*
 * Shows the list of houses in AgentHouseHandler.STATUS_XJ, with select-all, refresh and delete
 * buttons. onAttach builds the batch handler, and onCreateView builds the list, the adapter and a
 * house handler that reports to houseCallBack. init and setCondition both set isLock, reset page
 * to 1 and clear the adapter. Only init requests page 1; setCondition swaps in a handler loaded
 * with filter parameters and leaves the fetch to a later call. Batch replies arrive in callBack,
 * which removes the selected rows after a successful delete or TYPE_SHANGJIA.
 */
package com.ralsanex.realtors.housemanage;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.handler.BeanCallBack;
import com.ralsanex.realtors.agent.handler.SearchConditionBean;
import com.ralsanex.realtors.housemanage.bean.AgentHouse;
import com.ralsanex.realtors.housemanage.bean.BatchOperateResult;
import com.ralsanex.realtors.housemanage.handler.AgentHouseHandler;
import com.ralsanex.realtors.housemanage.handler.BatchOperateHandler;
import com.ralsanex.realtors.view.LoadListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class XiaJiaFragement extends ManagerFragment implements AdapterView.OnItemClickListener,View.OnClickListener {

	XJHouseAdapter adapter = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	
		view = inflater.inflate(R.layout.fragement_xiajia, null);
		view.findViewById(R.id.house_xiajia_btn_selecte).setOnClickListener(this);
		view.findViewById(R.id.house_xiajia_btn_refresh).setOnClickListener(this);
		view.findViewById(R.id.house_xiajia_btn_delete).setOnClickListener(this);
	        
       listView = (LoadListView) view.findViewById(R.id.house_manager_xj_listview);
       listView.setOnScrollListener(this);
       listView.setOnItemClickListener(this);
       listView.setDivider(null);
       houseHandler = new AgentHouseHandler(activity, AgentHouseHandler.STATUS_XJ, houseCallBack );
       adapter = new XJHouseAdapter(activity);
       // The adapter's single-house callbacks set isLock through this reference, the same way this
       // fragment's own batch callback does.
       adapter.managerFragment = this;
       listView.setAdapter(adapter);
       listView.removeFootView();
        return view;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach runs before onCreateView, so the batch handler exists before any button can be
		// pressed.
		batchOperateHandler = new BatchOperateHandler(activity, callBack );
	}
	
	public void onWake() {
		init();
	}

	@Override
	public void addAndUpdate(ArrayList<AgentHouse> list) {
		adapter.addAndUpdate(list);
	}
	
	public void setCondition(HashMap<String, SearchConditionBean> map,String keyword){
		activity.showLoadDialog();
		isLock = true;
		adapter.clear();
		// A new handler is built on every call. Each map entry is then added as a parameter under
		// its key, with the entry's selected key as the value.
		houseHandler = new AgentHouseHandler (activity, AgentHouseHandler.STATUS_XJ, houseCallBack);
		Iterator<String> keys = map.keySet().iterator();
		while (keys.hasNext()) {
			String key = keys.next();
			houseHandler.setParam(key, map.get(key).getSelectedKey());
		}
		houseHandler.setParam("keyword", keyword);
		// No request is sent here; the next pull starts again from page 1.
		page = 1;
	}
	
	BeanCallBack<BatchOperateResult> callBack = new BeanCallBack<BatchOperateResult>(){

		@Override
		public void onCallBack(BatchOperateResult result, String description) {
			super.onCallBack(result, description);
			activity.closeLoadDialog();
			// A successful TYPE_REFRESH only shows a toast. Delete removes the selected rows,
			// TYPE_SHANGJIA removes them and shows a toast, and a failure shows the description.
			if(result.statue ==BatchOperateResult.STATUE_SUCESSES){
				switch (result.type) {
				case BatchOperateResult.TYPE_REFRESH :
					activity.showToast("操作成功");
					break;
				case BatchOperateResult.TYPE_DELETE:
					isLock = true;
					adapter.deleteSelectedItems();
					break;
				case BatchOperateResult.TYPE_SHANGJIA:
					isLock = true;
					adapter.deleteSelectedItems();
					activity.showToast("操作成功");
					break;
				default:
					break;
				}

			}else {
				activity.showToast(description);
			}
			
		}
		
	};
	
	@Override
	public void onItemClick(AdapterView<?> parent,  View view, int position, long id) {
		XJHouseAdapter.ViewHolder mHolder = (XJHouseAdapter.ViewHolder) view.getTag();
		if (mHolder == null) {
			return;
		}
		// The flag is stored in the house as well as applied to the view, so init restores the
		// expanded state when the row is bound again.
		if (mHolder.house.isShowGroups) {
			mHolder.groupslayout.setVisibility(View.GONE);
			mHolder.house.isShowGroups = false;
		}else {
			mHolder.groupslayout.setVisibility(View.VISIBLE);
			mHolder.house.isShowGroups = true;
		}
	}

	@Override
	public void init() {
		isLock = true;
		page = 1;
		// The list is cleared before page 1 is requested, so old rows never mix with the new
		// results.
		adapter.clear();
		houseHandler.pullData(page);
		activity.showLoadDialog();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.house_xiajia_btn_selecte:
			if (adapter.getCount() >0) {
				// Only the visible position range is passed, and the call is skipped when the list
				// is empty.
				adapter.selectedAll(listView.getFirstVisiblePosition(),listView.getLastVisiblePosition());
			}
			break;
		case R.id.house_xiajia_btn_refresh:
			if (adapter.getCount() >0) {
				activity.showLoadDialog("操作中，请稍后");
				// The whole adapter list is handed to the handler. An empty list shows a toast
				// instead of sending a request.
				batchOperateHandler.pullData(adapter.list,BatchOperateResult.TYPE_SHANGJIA);
			}else {
				activity.showToast("没有选中的房源");
			}
			break;
		case R.id.house_xiajia_btn_delete:
			if (adapter.getCount() >0) {
				activity.showLoadDialog("操作中，请稍后");
				batchOperateHandler.pullData(adapter.list,BatchOperateResult.TYPE_DELETE);
			}else {
				activity.showToast("没有选中的房源");
			}
			break;
		default:
			break;
		}
	}
}
