/*
 * Feeds a list view with community rows: clear and upDate change the adapter's own list and notify
 * the view, and getView builds one row for each Community in it. Rows are reused through a
 * ViewHolder stored as the row's tag, so getView sets every field on every call. Each row's
 * picture is loaded through FinalBitmap, with one shared placeholder bitmap. The address line
 * shows the distance only when the app's city matches the current-location city.
 */
package com.ralsanex.realtors.agent.secondhandhouse.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.common.util.Utils;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.secondhandhouse.bean.Community;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ItemAdapter extends BaseAdapter{
	/**
	 * Owned by the adapter; upDate copies the element references in, so later changes to the
	 * caller's list do not show until the next upDate.
	 */
	List<Community> communities=new ArrayList<Community>();
	Context mContext;
	BitmapDrawable subwayDrawable;
	Bitmap loadingBitmap;
	public ItemAdapter(Context context) {
		super();
		mContext=context;
	      // Both bitmaps are decoded once per adapter, not once per row. loadingBitmap is shown
	      // while a row's picture is loading.
	      Bitmap bitmap=BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_subway);
	     subwayDrawable = new BitmapDrawable(bitmap);
	     loadingBitmap =BitmapFactory.decodeResource(mContext.getResources(), R.drawable.secondhandcommunity_default);
	     
	}
	public void clear(){
		this.communities.clear();
		this.notifyDataSetChanged();
	}
    /**
     * Appends rather than replaces; call clear first to show only the new communities.
     */
    public void  upDate(List<Community> communities){
    	this.communities.addAll(communities);
    	this.notifyDataSetChanged();
    }
	@Override
	public int getCount() {
		return communities.size();
	}

	@Override
	public Community getItem(int position) {

		return  communities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the community's int id, widened to long.
		return communities.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Community community = communities.get(position);
		ViewHolder holder = null;
		// A new row is inflated and its child views looked up once; a reused row brings back its
		// ViewHolder through the tag set at the end of this method.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.second_house_listitem, null);
			holder = new ViewHolder();
			holder.picView = (ImageView) convertView
					.findViewById(R.id.second_list_item_imageview);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.secondhouse_list_item_title);
			holder.addressView = (TextView) convertView
					.findViewById(R.id.second_list_item_adress);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.second_list_item_price);
			holder.houseNumView = (TextView) convertView
					.findViewById(R.id.second_list_item_housenum);
			holder.huanbiView = (ImageView) convertView
					.findViewById(R.id.second_list_item_huanbi);
			holder.percentView = (TextView) convertView
					.findViewById(R.id.second_list_item_percent);
			holder.subwayView = (TextView) convertView
					.findViewById(R.id.second_list_item_subway);
			holder.schoolView = (TextView) convertView
					.findViewById(R.id.second_list_item_school);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
	    FinalBitmap mFinalBitmap = FinalBitmap.create(mContext);
	    mFinalBitmap.display(holder.picView, community.pic,loadingBitmap);
	   String address ;
	   // Distance is shown only when CURRENT_LOCATION_CITY_EN equals cityEN with a '#' in front;
	   // for cityEN "abc" it must be "#abc".
	   if(("#"+AppContext.cityEN).equals(AppContext.CURRENT_LOCATION_CITY_EN))
		   address =community.distance+" "+community.district;
	   else
		   address= community.district ;
		holder.addressView.setText(address);
		holder.titleView.setText(community.title);
		holder.houseNumView.setText("房源"+community.hcount+"套");
		// For hcount 12 the text is 房源12套, five characters, so the call gets 2 and 4, which
		// bracket the digits between the two-character prefix and the last character.
		int length= holder.houseNumView.getText().toString().length()-1;
		Utils.StringUitls.setTextIntervalColor(2, length, 0xaaff0000, holder.houseNumView);
		// Only the exact string ↓ picks the down icon; any other rate, including an empty one,
		// shows the up icon.
		if(community.rate.equals("↓")) 
			holder.huanbiView.setImageResource(R.drawable.icon_huanbi_down);
		else
			holder.huanbiView.setImageResource(R.drawable.icon_huanbi_up);
		holder.percentView.setText(community.percent);
		holder.priceView.setText("均价"+community.price);
		// The school line is hidden on every row, whatever community.school holds.
		holder.schoolView.setVisibility(View.GONE);
		// Both branches set visibility, because a reused row may still show the subway line of the
		// community it showed before.
		if(community.subway==1){
			holder.subwayView.setVisibility(View.VISIBLE);
		}else{			
			holder.subwayView.setVisibility(View.GONE);
		}
		// New rows need this so the next reuse finds the holder; for a reused row it stores the
		// same holder again.
		convertView.setTag(holder);
		return convertView;
	}
	
	

	class ViewHolder {
		TextView addressView,titleView,houseNumView,percentView,priceView,subwayView,schoolView;
		ImageView picView,huanbiView;
		
	}
}
