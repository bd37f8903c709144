package com.ralsanex.realtors.housemanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralsanex.realtors.R;

import java.util.ArrayList;

import leju.common.widget.GalleryView;
import net.tsz.afinal.FinalBitmap;

/**
 * 房源详情的大图画廊，构造时即设置为 galleryView 的适配器
 */
public class RentHouseBigPicGalleryAdapter extends BaseAdapter {
	Context mContext = null;
	ArrayList<String> pics = null;

	public RentHouseBigPicGalleryAdapter(Context ctx, ArrayList<String> pics, GalleryView galleryView) {
		this.mContext = ctx;
		this.pics = pics;
		galleryView.setAdapter(this);
	}

	@Override
	public int getCount() {
		return pics.size();
	}

	@Override
	public String getItem(int position) {
		return pics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.rent_house_big_pic_item, parent, false);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.rent_house_big_pic_image);
		FinalBitmap.create(mContext).display(imageView, pics.get(position));
		return convertView;
	}
}
