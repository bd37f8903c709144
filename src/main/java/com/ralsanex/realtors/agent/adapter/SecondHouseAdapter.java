/*
 * Backs a list view with SecondHouse items and fills a reused row layout with the picture, the
 * title, an optional unit price, the style line and the total price. update appends to the held
 * list and clear empties it, and both notify the view so it redraws. getView reuses a recycled row
 * when one is given and loads the picture through FinalBitmap. It then tags the row with its item.
 */
package com.ralsanex.realtors.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsanex.common.util.Utils;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.secondhandhouse.bean.SecondHouse;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class SecondHouseAdapter extends BaseAdapter {

	Context mContext=null;
	/**
	 * Fixed at construction: true shows the unit-price line in every row, and false hides it.
	 */
	boolean isShowUnitPrice=false;
	ArrayList<SecondHouse> houses=new ArrayList<SecondHouse>();
	
	public SecondHouseAdapter(Context context,boolean showPrice) {
		mContext=context;
		isShowUnitPrice=showPrice;
	}
	
	/**
	 * New items are added after the current ones and duplicates are kept, so call clear first to
	 * reload a list.
	 */
	public void update(ArrayList<SecondHouse> newHouses){
		houses.addAll(newHouses);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return houses.size();
	}

	@Override
	public SecondHouse getItem(int position) {
		return houses.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it names a different item once the list is cleared or
		// refilled.
		return position;
	}
	
	public void clear(){
		houses.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SecondHouse secondHouse=houses.get(position);
		if(convertView==null){
			LayoutInflater factory=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=factory.inflate(R.layout.second_house_houselistitem, null);
		}
		
		ImageView picView=(ImageView) convertView.findViewById(R.id.second_list_item_houseimageview);
		// Clearing the picture first keeps a recycled row from showing the previous item's image
		// while the new one loads.
		picView.setImageBitmap(null);
		FinalBitmap finalBitmap=FinalBitmap.create(mContext);
		finalBitmap.display(picView, secondHouse.pic);
		
		TextView titleView=(TextView) convertView.findViewById(R.id.secondhouse_houselist_item_title);
		titleView.setText(secondHouse.title);
		
		TextView priceView=(TextView) convertView.findViewById(R.id.second_houselist_item_price);
		if(isShowUnitPrice){
			priceView.setVisibility(View.VISIBLE);
			priceView.setText("单价："+secondHouse.unitPrice);
			// The range starts at 3, the length of the label "单价：", and runs to the end of the
			// text, so only the price after the label is colored.
			Utils.StringUitls.setTextIntervalColor(3, priceView.getText().toString().length(), 0xAF000000, priceView);
		}else{
			priceView.setVisibility(View.GONE);
		}
		
		String housestyle=secondHouse.style;
		String direction=secondHouse.direction;
		// The direction is put in front only when non-empty; for example, direction "南" and style
		// "2室1厅" give "[南]  2室1厅".
		if(direction!=null && !direction.equals("")){
			housestyle="["+direction+"]  "+housestyle;
		}
		TextView houseTypeView=(TextView) convertView.findViewById(R.id.second_houselist_item_housestyle);
		houseTypeView.setText(housestyle+"  "+secondHouse.are);
		
		TextView totlePriceView=(TextView) convertView.findViewById(R.id.second_houselist_item_housestotleprice);
		totlePriceView.setText(secondHouse.totlePrice);
		
		// The tag lets click handlers get the SecondHouse straight from the row view.
		convertView.setTag(secondHouse);
		return convertView;
	}

}
