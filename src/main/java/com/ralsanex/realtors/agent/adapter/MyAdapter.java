/*
 * Shows an already sorted city list in which the first row of each letter group also shows the
 * letter header. Sections are identified by the character value of City.getSingleLetter. The
 * header test in getView and any side-bar jump both use the same search for the first row carrying
 * that letter.
 */
package com.ralsanex.realtors.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.bean.City;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表（SelectCityActivity）。列表已按首字母排好序，每组第一行显示字母标题(catalog)。
 * 以首字母为分区，供右侧 SideBar 按字母跳转。
 */
public class MyAdapter extends BaseAdapter implements SectionIndexer {

	private Context mContext;
	private List<City> list;

	public MyAdapter(Context context, List<City> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, so layout params declared on the item layout's root are
			// not applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.select_city_item, null);
		}
		City city = list.get(position);
		TextView catalog = (TextView) convertView.findViewById(R.id.catalog);
		TextView title = (TextView) convertView.findViewById(R.id.title);
		// 每个字母只在它的第一行显示标题
		if (position == getPositionForSection(getSectionForPosition(position))) {
			catalog.setVisibility(View.VISIBLE);
			catalog.setText(city.getSingleLetter());
		} else {
			catalog.setVisibility(View.GONE);
		}
		title.setText(city.getName());
		return convertView;
	}

	/** section 是字母的字符值，返回以它开头的第一行，没有时返回 -1 */
	@Override
	public int getPositionForSection(int section) {
		// A linear scan on every call; getView runs it for each row it binds, so the cost grows
		// with the list size.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getSingleLetter().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the letter's character code, e.g. 'B' gives 66, rather than a position in the
		// getSections array.
		return list.get(position).getSingleLetter().charAt(0);
	}

	@Override
	public Object[] getSections() {
		ArrayList<String> sections = new ArrayList<String>();
		for (City city : list) {
			// Keeps first-appearance order, so the sections follow the list's own sort order
			// without duplicates.
			if (!sections.contains(city.getSingleLetter())) {
				sections.add(city.getSingleLetter());
			}
		}
		return sections.toArray();
	}
}
