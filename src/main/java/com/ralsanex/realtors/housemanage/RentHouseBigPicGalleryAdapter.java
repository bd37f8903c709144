/*
 * Binds a list of picture strings to a GalleryView through the parent gallery adapter, using the
 * big-picture item layout and its image id, and installs itself as that gallery's adapter as soon
 * as it is built.
 */
package com.ralsanex.realtors.housemanage;

import android.content.Context;

import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.secondhandhouse.adpter.RentHouseDetailGalleryAdapter;

import java.util.ArrayList;

import leju.common.widget.GalleryView;

/**
 * 房源详情的大图画廊，构造时即设置为 galleryView 的适配器
 */
public class RentHouseBigPicGalleryAdapter extends RentHouseDetailGalleryAdapter {

	public RentHouseBigPicGalleryAdapter(Context ctx, ArrayList<String> pics, GalleryView galleryView) {
		super(ctx, pics, R.layout.rent_house_big_pic_item, R.id.rent_house_big_pic_image);
		galleryView.setAdapter(this);
	}
}
