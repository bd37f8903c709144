/*
 * Shows the agent's listed (上架) houses in a paged list, with quota counters and batch actions. On
 * attach it starts the first page fetch through AgentHouseHandler and a quota request. The quota
 * reply is passed to the host activity and written into the counter labels. setCondition rebuilds
 * the page handler with new filter params, and init() clears the list and fetches page 1 with
 * whichever handler is current. The 刷新, 下架 and 删除 buttons send adapter.list to
 * BatchOperateHandler, and batchCallBack drops the selected rows after 下架 or 删除.
 */
package com.ralsanex.realtors.housemanage;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.handler.BeanCallBack;
import com.ralsanex.realtors.agent.handler.SearchConditionBean;
import com.ralsanex.realtors.agent.utils.DataCollectionUtil;
import com.ralsanex.realtors.housemanage.bean.AgentHouse;
import com.ralsanex.realtors.housemanage.bean.BatchOperateResult;
import com.ralsanex.realtors.housemanage.bean.HouseManagerData;
import com.ralsanex.realtors.housemanage.handler.AgentHouseHandler;
import com.ralsanex.realtors.housemanage.handler.BatchOperateHandler;
import com.ralsanex.realtors.housemanage.handler.HouseDataHandler;
import com.ralsanex.realtors.view.LoadListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ShangJiaFragment extends ManagerFragment implements View.OnClickListener {

	ConditionsReceiver mConditionsReceiver = null;
	HouseDataHandler houseDataHandler = null;
	SJHouseAdapter adapter = null;
	BatchOperateHandler batchOperateHandler = null;

	/**
	 * A null reply is ignored. Each counter shows a used count and a remaining one; for example,
	 * shangjia_num 12 shows "上架房源12".
	 */
	BeanCallBack<HouseManagerData> houseDataCallBack = new BeanCallBack<HouseManagerData>() {
		@Override
		public void onCallBack(HouseManagerData bean, String description) {
			super.onCallBack(bean, description);
			if (bean != null) {
				// The host activity receives the data before the labels change.
				mConditionsReceiver.onPass(bean);
				((TextView) view.findViewById(R.id.house_manager_textview_sjfy)).setText("上架房源" + bean.mData.shangjia_num);
				((TextView) view.findViewById(R.id.house_manager_text_xt)).setText("新推" + bean.mData.xintui_num);
				((TextView) view.findViewById(R.id.house_manager_text_js)).setText("急售" + bean.mData.ji_num);
				((TextView) view.findViewById(R.id.house_manager_text_sx)).setText("刷新" +bean.mData.shua_num);

				((TextView) view.findViewById(R.id.house_manager_text_sjfysy)).setText("剩余" + bean.mData.shangjia_shengyu);
				((TextView) view.findViewById(R.id.house_manager_text_xtsy)).setText("剩余" + bean.mData.xintui_shengyu);
				((TextView) view.findViewById(R.id.house_manager_text_jssy)).setText("剩余" + bean.mData.ji_shengyu);
				((TextView) view.findViewById(R.id.house_manager_text_sxsy)).setText("剩余" + bean.mData.shuaxin_shengyu);
			}
		}
	};
	
	/**
	 * Replies to the fragment's batch buttons. 删除 and 下架 both drop the selected rows, but only 下架
	 * shows a toast. A failure shows description rather than a field of the bean.
	 */
	BeanCallBack<BatchOperateResult> batchCallBack = new BeanCallBack<BatchOperateResult>() {
		@Override
		public void onCallBack(BatchOperateResult bean, String description) {
			super.onCallBack(bean, description);
			activity.closeLoadDialog();
			if (bean.statue == BatchOperateResult.STATUE_SUCESSES) {
				switch (bean.type) {
				case BatchOperateResult.TYPE_REFRESH:
					activity.showToast("操作成功");
					break;
				case BatchOperateResult.TYPE_DELETE:
				case BatchOperateResult.TYPE_XIAJIA:
					// isLock is raised before rows are removed, as the adapter's own single-house
					// 下架 reply also does.
					isLock = true;
					adapter.deleteSelectedItems();
					if(bean.type==BatchOperateResult.TYPE_XIAJIA)activity.showToast("操作成功");
					break;
				default:
					break;
				}

			} else {
				activity.showToast(description);
			}

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root is kept in view because houseDataCallBack looks its counter labels up there.
		view = inflater.inflate(R.layout.fragement_shangjia, null);
		listView = (LoadListView) view.findViewById(R.id.house_manager_sj_listview);
		listView.setOnScrollListener(this);
		view.findViewById(R.id.house_manager_btn_selecte).setOnClickListener(this);
		view.findViewById(R.id.house_manager_btn_refresh).setOnClickListener(this);
		view.findViewById(R.id.house_manager_btn_xiajia).setOnClickListener(this);
		view.findViewById(R.id.house_manager_btn_delete).setOnClickListener(this);

		adapter = new SJHouseAdapter(activity);
		// The adapter's row callbacks reach back through this reference to set isLock.
		adapter.managerFragment = this;

		listView.setAdapter(adapter);
		listView.removeFootView();
		listView.setOnItemClickListener(this);
		listView.setDivider(null);

		return view;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement ConditionsReceiver, or this cast throws
		// ClassCastException.
		mConditionsReceiver = (ConditionsReceiver) activity;
		// Fetching starts at attach, which runs before onCreateView builds the list and adapter.
		houseHandler = new AgentHouseHandler(activity, AgentHouseHandler.STATUS_SJ, houseCallBack);
		houseHandler.pullData(page);
		HouseDataHandler houseDataHandler = new HouseDataHandler(activity, houseDataCallBack);
		batchOperateHandler = new BatchOperateHandler(activity.getApplicationContext(), batchCallBack);
		houseDataHandler.sendGetRequest();
	}

	/***
	 * 设置查询条件
	 * 
	 * @param map
	 * @param keyword
	 */
	public void setCondition(HashMap<String, SearchConditionBean> map, String keyword) {
		// Resets paging and empties the list, then swaps in a new handler so old params are
		// dropped. It does not fetch; the next pullData on the handler does. Each map value's
		// getSelectedKey becomes a param under its map key, and keyword is added last.
		page = 1;
		adapter.clear();
		houseHandler = new AgentHouseHandler(activity, AgentHouseHandler.STATUS_SJ, houseCallBack);
		Iterator<String> iterator = map.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			houseHandler.setParam(key, map.get(key).getSelectedKey());
		}
		houseHandler.setParam("keyword", keyword);
	}
	@Override
	public void addAndUpdate(ArrayList<AgentHouse> arrayList) {
		adapter.addAndUpdate(arrayList);

	}
	@Override
	public void init() {
		// Restarts from page 1 with the current handler, so params set by setCondition take effect
		// here.
		isLoading = true;
		activity.showLoadDialog();
		adapter.clear();
		page = 1;
		houseHandler.pullData(page);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.house_manager_btn_selecte:
			if (adapter.getCount() > 0) {
				adapter.selectedAll(listView.getFirstVisiblePosition(), listView.getLastVisiblePosition());
			}

			DataCollectionUtil.sendUMengData(activity,"fangyuan_icon_click1","全选");
			
			break;
		case R.id.house_manager_btn_refresh:
			// getCount() counts all rows, selected or not, and the whole adapter.list goes to the
			// handler.
			if (adapter.getCount() > 0) {
				activity.showLoadDialog("操作中，请稍后");
				batchOperateHandler.pullData(adapter.list, BatchOperateResult.TYPE_REFRESH);
			} else {
				activity.showToast("没有选中的房源");
			}
			DataCollectionUtil.sendUMengData(activity,"fangyuan_icon_click1","批量刷新");
			break;
		case R.id.house_manager_btn_xiajia:
			DataCollectionUtil.sendUMengData(activity,"fangyuan_icon_click1","批量下架");
			if (adapter.getCount() > 0) {
				activity.showLoadDialog("操作中，请稍后");
				// On success batchCallBack removes the selected rows from the adapter.
				batchOperateHandler.pullData(adapter.list, BatchOperateResult.TYPE_XIAJIA);
			} else {
				activity.showToast("没有选中的房源");
			}
			break;
		case R.id.house_manager_btn_delete:
			DataCollectionUtil.sendUMengData(activity,"fangyuan_icon_click1","批量删除");
			if (adapter.getCount() > 0) {
				activity.showLoadDialog("操作中，请稍后");
				// A successful delete removes rows the same way as 下架, but shows no toast.
				batchOperateHandler.pullData(adapter.list, BatchOperateResult.TYPE_DELETE);
			} else {
				activity.showToast("没有选中的房源");
			}
			break;
		}
	}

}
