/*
 * Shows each AgentHouse as a list row, caching the row's views in a ViewHolder stored as the
 * view's tag and rebinding that holder to the current house on every getView. Each holder owns its
 * own BatchOperateHandler. The edit button opens EditHouseActivity with the house id, and the
 * other two buttons send a single-house TYPE_SHANGJIA or TYPE_DELETE request and show the
 * activity's load dialog. The callback closes the dialog and, on success, sets the fragment's
 * isLock and removes result.house from the list. Checkbox changes write into house.isSelected, so
 * selection is kept in the data rather than in recycled views.
 */
package com.ralsanex.realtors.housemanage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.handler.BeanCallBack;
import com.ralsanex.realtors.housemanage.bean.AgentHouse;
import com.ralsanex.realtors.housemanage.bean.BatchOperateResult;
import com.ralsanex.realtors.housemanage.handler.BatchOperateHandler;

public class XJHouseAdapter extends HouseAdapter {

	public XJHouseAdapter(HouseManagerActivity activity) {
		super(activity);

	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = View.inflate(mContext,R.layout.housemanager_xj_item, null);
			// The holder and its handler are made once per inflated view, not per position, so one
			// holder serves many houses as the view is recycled.
			ViewHolder  viewHolder = new ViewHolder(activity.getApplicationContext());
			viewHolder.btnEdit = (Button) convertView.findViewById(R.id.housemanager_xiajia_btn_edit);
			viewHolder.btnDelete = (Button) convertView.findViewById(R.id.housemanager_xiajia_btn_delete);
			viewHolder.btnShangJia = (Button) convertView.findViewById(R.id.housemanager_xiajia_btn_shangjia);
			viewHolder.iconRenzheng = (ImageView) convertView.findViewById(R.id.housemanager_xiajia_rengzheng);
			viewHolder.iconYou = (ImageView) convertView.findViewById(R.id.housemanager_xiajia_icon_good);
			viewHolder.textTitle = (TextView) convertView.findViewById(R.id.housemanager_xiajia_textview_descripton);
			viewHolder.textInfo = (TextView) convertView.findViewById(R.id.housemanager_xiajia_textview_info);
			viewHolder.textTime = (TextView) convertView.findViewById(R.id.housemanager_xiajia_textview_time);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.xiajia_item_checkbox);
			viewHolder.groupslayout = (LinearLayout) convertView.findViewById(R.id.housemanager_xiajia_buttonslayout);
			convertView.setTag(viewHolder);
		}
		
		// On reuse the tag still holds the holder built when the view was inflated, and init
		// points its house field at the house now at this position.
		ViewHolder mViewHolder = (ViewHolder) convertView.getTag();
		AgentHouse house = list.get(position);
		mViewHolder.init(house);
		return convertView;
	}
	
	
	public class ViewHolder implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
		public Button btnEdit,btnDelete,btnShangJia;
		public ImageView iconYou,iconRenzheng;
		public TextView textTitle,textInfo,textTime;
		public AgentHouse house;
		public LinearLayout groupslayout;
		public CheckBox checkBox;
		/**
		 * Field initializers, including callBack further down, all run before the constructor
		 * body, so the handler is built with a non-null callback.
		 */
		BatchOperateHandler handler = null;

		public ViewHolder(Context mContext) {
			 handler = new BatchOperateHandler(mContext, callBack );
		}

		/**
		 * Listeners are set again on every bind. An is_renzheng or is_you value of "0" hides its
		 * icon, and any other value shows it.
		 */
		public void init(AgentHouse house){
			this.house = house;	
			btnEdit.setOnClickListener(this);
			btnDelete.setOnClickListener(this);
			btnShangJia.setOnClickListener(this);
			textTitle.setText(house.title);
			textInfo.setText(house.unit_name + " "+ house.housetype +" "+ house.area +" "+ house.price);
			textTime.setText(house.shuaxin_time);
			if(house.is_renzheng.equals("0")){
				iconRenzheng.setVisibility(View.GONE);
			}else {
				iconRenzheng.setVisibility(View.VISIBLE);
			}
			
			// The house field is replaced before this point, so if a listener from an earlier bind
			// fires during setChecked, it writes the new house's own value back unchanged.
			if (house.isSelected) {
				checkBox.setChecked(true);
			}else {
				checkBox.setChecked(false);
			}
			if (house.isShowGroups ==true) {
				groupslayout.setVisibility(View.VISIBLE);
			}else {
				groupslayout.setVisibility(View.GONE);
			}
			checkBox.setOnCheckedChangeListener(this);
			if (house.is_you.equals("0")) {
				iconYou.setVisibility(View.GONE);
			}else {
				iconYou.setVisibility(View.VISIBLE);
			}
		}
		
		/**
		 * A holder whose init has not run yet has no house, and a check change is then ignored.
		 */
		public void  setHouseSlectedState(boolean isCheck){
			if (house != null) {
				house.isSelected = isCheck;
			}
		}
		
		@Override
		public void onClick(View v) {
		switch (v.getId()) {
		case R.id.housemanager_xiajia_btn_shangjia:
			 handler.pullData(house, BatchOperateResult.TYPE_SHANGJIA);
			 activity.showLoadDialog("操作中，请稍后");
			break;
		case R.id.housemanager_xiajia_btn_edit:
			// FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an Activity.
			Intent intent = new Intent(mContext,EditHouseActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("houseid",house.house_id);
			mContext.startActivity(intent);
			break;
		case R.id.housemanager_xiajia_btn_delete:
			handler.pullData(house, BatchOperateResult.TYPE_DELETE);
			activity.showLoadDialog("操作中，请稍后");
			break;
		default:
			break;
		}
		}
		
		/**
		 * Runs when the single-house request finishes. It acts on the house the request was for,
		 * which the row may no longer show.
		 */
		BeanCallBack<BatchOperateResult> callBack = new BeanCallBack<BatchOperateResult>(){

			@Override
			public void onCallBack(BatchOperateResult result, String description) {
				super.onCallBack(result, description);
				activity.closeLoadDialog();
				// Any status other than success shows the request's description as a toast, and
				// the list is left as it is.
				if (BatchOperateResult.STATUE_SUCESSES == result.statue) {
					activity.showToast("操作成功");
					switch (result.type) {
					case BatchOperateResult.TYPE_SHANGJIA:
					case BatchOperateResult.TYPE_DELETE:
						managerFragment.isLock = true;
						removeItem(result.house);
						break;
					default:
						break;
					}
				}else {
					activity.showToast(description);
				}
			}
			
		};
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			setHouseSlectedState(isChecked);
			
		}



	}
}
