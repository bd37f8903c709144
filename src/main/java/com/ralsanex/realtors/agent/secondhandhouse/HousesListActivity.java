/*
 * Base for paged house lists: sets up a title bar with a sort button, a list with a loading
 * footer, and a bottom bar that subclasses can fill. A subclass must assign handler and implement
 * listViewScroll to move the page param forward; onScroll calls it when isNeedScroll holds, adds
 * the footer and pulls. callBack appends results, stores totle in pages and rolls currentPage back
 * on a null list. Choosing a sort order restarts from page 1.
 */
package com.ralsanex.realtors.agent.secondhandhouse;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.adapter.SecondHouseAdapter;
import com.ralsanex.realtors.agent.handler.BeanCallBack;
import com.ralsanex.realtors.agent.secondhandhouse.bean.SecondHouse;
import com.ralsanex.realtors.agent.secondhandhouse.request.HouseListResponseHandler;
import com.ralsanex.realtors.impl.TitleActivity;

import java.util.ArrayList;

public abstract class HousesListActivity extends TitleActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, View.OnClickListener {
	protected ListView mListView;
	protected SecondHouseAdapter adpter;
	protected View footView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		showLoadDialog();
	}

	/**
	 * Parallel arrays: the index picked in the dialog selects both the label and the order key
	 * sent.
	 */
	String[] conditonkeys = { "price_up", "price_down", "unitprice_up", "unitprice_down", "area_up", "area_down" };
	String[] conditonvalues = { "总价由低到高", "总价由高到低", "单价由低到高", "单价由高到低", "面积由小到大", "面积由大到小" };
	/**
	 * Kept so the sort dialog opens with the current order already checked.
	 */
	private int conditonIndex;

	// 查询条件，对话框响应事件
	DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

		public void onClick(DialogInterface dialog, int which) {
			conditonIndex = which;
			handler.setParam("order", conditonkeys[which]);
			dialog.dismiss();
			currentPage = 1;
			handler.setParam("page", String.valueOf(currentPage));
			adpter.clear();
			pullData();
		}
	};

	void initView() {
		btnLeft.setOnClickListener(this);
		btnRight1.setVisibility(View.VISIBLE);
		btnRight1.setBackgroundResource(R.drawable.btn_sort);
		btnRight1.setOnClickListener(this);
		btnRight2.setVisibility(View.GONE);
		addView(getLayoutInflater().inflate(R.layout.house_list, null));
		adpter = new SecondHouseAdapter(getApplicationContext(), true);
		footView = getLayoutInflater().inflate(R.layout.loading_item, null);
		footView.setClickable(false);
		footView.setBackgroundColor(Color.TRANSPARENT);
		titleView.setText("房源列表");
		mListView = (ListView) findViewById(R.id.houses_list_listview);
		mListView.addFooterView(footView);
		mListView.setAdapter(adpter);
		// Added and removed before and after setAdapter so onScroll can add the footer later on
		// older Android versions.
		mListView.removeFooterView(footView);
		mListView.setOnScrollListener(this);
		mListView.setOnItemClickListener(this);
		bottomlLayout = (LinearLayout) findViewById(R.id.houses_list_bottom);
	}

	/**
	 * Holds totle from the server, which isNeedScroll compares with currentPage.
	 */
	protected int pages = 0;

	protected int currentPage = 1;
	protected boolean loading = false;

	HouseListResponseHandler handler;
	LinearLayout bottomlLayout = null;

	BeanCallBack<SecondHouse> callBack = new BeanCallBack<SecondHouse>() {

		@Override
		public void onCallBack(ArrayList<SecondHouse> list, int totle, String description) {
			super.onCallBack(list, totle, description);

			// The footer is only added by onScroll for later pages, so page 1 has none to remove.
			if (currentPage > 1)
				mListView.removeFooterView(footView);
			if (list != null) {
				adpter.update(list);
				pages = totle;
			} else {
				// Undoes the increment made by listViewScroll so the same page is tried again.
				currentPage--;
			}
			loading = false;
			closeLoadDialog();
			if (adpter.getCount() == 0)
				showToast("没有找到符合条件的数据");

		}
	};

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (isNeedScroll(firstVisibleItem, visibleItemCount, totalItemCount)) {
			listViewScroll();
			mListView.addFooterView(footView);
			pullData();
		}
	}

	public void pullData() {
		// Does nothing until a subclass assigns handler; loading then blocks further scroll loads
		// until callBack runs.
		if (handler != null) {
			loading = true;
			if (currentPage == 1)
				showLoadDialog();
			handler.pullData();
		}
	}

	protected void resetSearchConditions() {
		currentPage = 1;
		adpter.clear();
		handler.setParam("page", String.valueOf(currentPage));
		showLoadDialog();
		pullData();
	}

	protected void addBottomView(View view) {
		bottomlLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	private boolean isNeedScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Example: currentPage 2, pages 5, first visible 15, visible 5, total 20 gives true unless
		// a load is running.
		return (currentPage < pages) && (firstVisibleItem + visibleItemCount >= totalItemCount) && (!loading);
	}

	protected abstract void listViewScroll();

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.title_btn_left:
				this.finish();
				break;
			case R.id.title_btn_right1:
				showSingeChoiceDialog(conditonvalues,conditonIndex ,onClickListener );
				break;
		}
	}
}
