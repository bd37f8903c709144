/*
 * Gallery adapter that shows one image per URL. The public constructor uses the detail page's item
 * layout and image id, while subclasses can pass their own pair. getView loads each URL into its
 * image through FinalBitmap.
 */
package com.ralsanex.realtors.agent.secondhandhouse.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralsanex.realtors.R;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * 房源详情的图片画廊，每个图片地址一页
 */
public class RentHouseDetailGalleryAdapter extends BaseAdapter {
	Context mContext = null;
	/**
	 * Held by reference, not copied, so the caller must notify the adapter after changing the
	 * list.
	 */
	ArrayList<String> picUrls = null;
	private final int itemLayout;
	private final int imageId;

	public RentHouseDetailGalleryAdapter(Context ctx, ArrayList<String> picUrls) {
		this(ctx, picUrls, R.layout.rent_house_detail_smallbg_item, R.id.rent_house_detail_smallbg_image);
	}

	/** 以给定的条目布局和其中的图片控件显示每个图片地址 */
	protected RentHouseDetailGalleryAdapter(Context ctx, ArrayList<String> picUrls, int itemLayout, int imageId) {
		this.mContext = ctx;
		this.picUrls = picUrls;
		this.itemLayout = itemLayout;
		this.imageId = imageId;
	}

	@Override
	public int getCount() {
		return picUrls.size();
	}

	@Override
	public String getItem(int position) {
		return picUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the parent without attaching, so the item root keeps its declared
			// layout params.
			convertView = LayoutInflater.from(mContext).inflate(itemLayout, parent, false);
		}
		ImageView imageView = (ImageView) convertView.findViewById(imageId);
		// Runs on every bind, including recycled views, so the image always matches the current
		// position.
		FinalBitmap.create(mContext).display(imageView, picUrls.get(position));
		return convertView;
	}
}
