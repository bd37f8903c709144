/*
 * Feeds a list view with assessment rows, one AssessmentListItemBean per position, read straight
 * from the list given to the constructor. Each row is inflated from assessment_activity_list_item
 * only when no recycled view is offered. A ViewHolder stored in the view's tag caches the image
 * and three text views so later binds skip findViewById. getView then binds the bean: the picture
 * is loaded through FinalBitmap, or a default drawable is shown, and three labels are filled.
 */
package com.ralsanex.realtors.agent.assessment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsanex.common.util.Utils;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.assessment.bean.AssessmentListItemBean;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 评估列表页adapter
 */
public class AssessmentListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Stored as passed, so getCount and getView always read the list's current contents.
	 */
	private List<AssessmentListItemBean> mDatas;
	/**
	 * Starts at -1 and changes only through setFlowPosition.
	 */
	private int mFlowPosition = -1;

	public AssessmentListAdapter(Context mContext, List<AssessmentListItemBean> datas) {
		this.mContext = mContext;
		this.mDatas = datas;
	}

	public void setFlowPosition(int flowPosition) {
		mFlowPosition = flowPosition;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means a fresh row; otherwise the holder saved in its tag is reused.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.assessment_activity_list_item,
					null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.image);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.aveprice = (TextView) convertView.findViewById(R.id.aveprice);
			holder.bidprice = (TextView) convertView.findViewById(R.id.bidprice);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.info = mDatas.get(position);

		// The else branch matters for recycled rows: without it a blank main_pic would leave the
		// previous row's picture showing.
		if (Utils.StringUitls.isNotBlank(holder.info.main_pic)) {
			FinalBitmap mFinalBitmap = FinalBitmap.create(mContext);
			mFinalBitmap.display(holder.imageView, holder.info.main_pic);
		}
		else {
			holder.imageView.setImageResource(R.drawable.assessment_list_image_default);
		}
		holder.name.setText(holder.info.name);
		// Plain string concatenation, so a null price shows as the text "null" after the label.
		holder.aveprice.setText("参考售价："+holder.info.price);
		holder.bidprice.setText("挂牌均价："+holder.info.bidding_price);
		convertView.setTag(holder);
		return convertView;
	}

	public static class ViewHolder {
		public ImageView imageView;
		public TextView name;
        public TextView aveprice;
        public TextView bidprice;
		public AssessmentListItemBean info;
	}
}
