/*
 * List adapter for RealtorsHouseBean rows that also takes over the given ListView's item clicks.
 * Clicking a row toggles its house_manage_xiansi panel between VISIBLE and GONE. setData replaces
 * the whole list and invalidates the view. getView inflates item_house_manage2 for new rows and
 * reuses recycled views otherwise.
 */
package com.ralsanex.realtors.housemanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.bean.RealtorsHouseBean;

import java.util.List;

public class HouseManageAdapter extends BaseAdapter {

	private Context mContext;
	private List<RealtorsHouseBean> mList;
	private ListView listHouseManage;

	public HouseManageAdapter(Context mContext, ListView listHouseManage) {
		this.mContext = mContext;
		this.listHouseManage = listHouseManage;
		listHouseManage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			Boolean isclick = false;

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The toggle reads the current state from the clicked row's own view. INVISIBLE
				// also counts as not visible, so it switches to VISIBLE.
				if (view.findViewById(R.id.house_manage_xiansi).getVisibility() != View.VISIBLE) {
					LinearLayout house_manage_xiansi = (LinearLayout) view
							.findViewById(R.id.house_manage_xiansi);
					house_manage_xiansi.setVisibility(View.VISIBLE);
					isclick = true;
				} else {
					LinearLayout house_manage_xiansi = (LinearLayout) view
							.findViewById(R.id.house_manage_xiansi);
					house_manage_xiansi.setVisibility(View.GONE);
					isclick = false;
				}
			}

		});
	}

	public void setData(List<RealtorsHouseBean> list) {
		mList = list;
		// The list is replaced as a whole rather than updated in place. Passing null makes
		// getCount return 0.
		notifyDataSetInvalidated();
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Requires setData to have been called and position to be in range. Unlike getCount, there
		// is no null check here.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.item_house_manage2, null);
			holder = new ViewHolder();

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		return convertView;
	}

	private static class ViewHolder {
		LinearLayout house_manage_xiansi;

	}
}
