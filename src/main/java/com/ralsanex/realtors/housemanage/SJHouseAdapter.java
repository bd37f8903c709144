/*
 * Binds each house in the 上架 list to a row and turns the row's buttons into actions. getView
 * reuses each row's ViewHolder, and init() writes the house's flags into labels and icons and
 * points every listener at that house. Toggles for 急售, 新推 and 认证 go through the holder's
 * HouseOprationHandler and come back in callBack, which updates both the house and the row. 下架 and
 * 刷新 for one house go through BatchOperateHandler and come back in batchCallBack. The isloading
 * flag sits on the adapter, not the holder, so only one toggle runs at a time across all rows.
 */
package com.ralsanex.realtors.housemanage;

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
import com.ralsanex.realtors.agent.secondhandhouse.SecondHouseDetail;
import com.ralsanex.realtors.agent.secondhandhouse.bean.SecondHouse;
import com.ralsanex.realtors.agent.utils.DataCollectionUtil;
import com.ralsanex.realtors.housemanage.bean.AgentHouse;
import com.ralsanex.realtors.housemanage.bean.BatchOperateResult;
import com.ralsanex.realtors.housemanage.bean.OperationResult;
import com.ralsanex.realtors.housemanage.handler.BatchOperateHandler;
import com.ralsanex.realtors.housemanage.handler.HouseOprationHandler;

public class SJHouseAdapter extends HouseAdapter {

	public SJHouseAdapter(HouseManagerActivity activity) {
		super(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when the list has none to recycle. The holder is built and stored
		// as the tag once, so later binds reach the views through getTag().
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.housemanager_sj_item, null);
			// The holder's constructor only creates its two handlers, so the view fields can be
			// filled in after it runs; init() needs them all set.
			ViewHolder viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);

			viewHolder.btnEdit = (Button) convertView.findViewById(R.id.housemanager_itme_btn_edit);
			viewHolder.btnLook = (Button) convertView.findViewById(R.id.housemanager_itme_btn_look);
			viewHolder.btnXintui = (Button) convertView.findViewById(R.id.housemanager_itme_btn_xin);
			viewHolder.btn_jishou = (Button) convertView.findViewById(R.id.housemanager_itme_btn_jishou);
			viewHolder.btnRenzheng = (Button) convertView.findViewById(R.id.housemanager_itme_btn_renzheng);
			viewHolder.btnShuaXin = (Button) convertView.findViewById(R.id.housemanager_itme_btn_shuaxin);
			viewHolder.btnXiaJia = (Button) convertView.findViewById(R.id.housemanager_itme_btn_xiajia);
			viewHolder.iconRenzheng = (ImageView) convertView.findViewById(R.id.housemanager_itme_rengzheng);
			viewHolder.iconJi = (ImageView) convertView.findViewById(R.id.housemanager_itme_icon_ji);
			viewHolder.iconYou = (ImageView) convertView.findViewById(R.id.housemanager_itme_icon_good);
			viewHolder.iconXin = (ImageView) convertView.findViewById(R.id.housemanager_itme_icon_new);

			viewHolder.textTitle = (TextView) convertView.findViewById(R.id.housemanager_itme_textview_descripton);
			viewHolder.textInfo = (TextView) convertView.findViewById(R.id.housemanager_itme_textview_info);
			viewHolder.textTime = (TextView) convertView.findViewById(R.id.housemanager_itme_textview_time);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.shangjia_item_checkbox);
			viewHolder.groupslayout = (LinearLayout) convertView.findViewById(R.id.housemanager_itme_buttonslayout);
		}
		ViewHolder mViewHolder = (ViewHolder) convertView.getTag();
		// position indexes the adapter's list directly, so it must be below the list's size.
		AgentHouse house = list.get(position);
		// Every bind re-points the holder at this row's house.
		mViewHolder.init(house);
		return convertView;
	}

	/**
	 * Each holder owns its own operation handlers. A reply is applied to the house it was asked
	 * for, which the holder may no longer show.
	 */
	public class ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
		HouseOprationHandler oprationHandler  = null;
		BatchOperateHandler batchOperateHandler  = null;
		/**
		 * Replies to single-house toggles. bean.type matches the code given to pullData (1 急售, 2
		 * 新推, 3 认证), operationType 1 means the flag was switched on, and bean.house is the
		 * house toggled. Labels and icons must stay in step with init().
		 */
		BeanCallBack<OperationResult> callBack = new BeanCallBack<OperationResult>() {

			@Override
			public void onCallBack(OperationResult bean, String description) {
				super.onCallBack(bean, description);
				// isloading is cleared on every reply, success or failure, so the next toggle on
				// any row can start.
				isloading = false;
				activity.closeLoadDialog();
				if (bean.statue == OperationResult.STATUE_SUCESSES) {
					activity.showToast("操作成功");
					switch (bean.type) {
					case OperationResult.TYPE_JITUI:
						if (bean.operationType == OperationResult.OPERATIONTYPE_SET) {// 急售
							btn_jishou.setText("取消急售");
							// The flag is written back to the house so that any later init()
							// showing it draws the same state. For example, setting 急售 gives is_ji
							// "1", which init reads as not "0", so it keeps the icon shown.
							bean.house.is_ji = "1";
							iconJi.setVisibility(View.VISIBLE);
						} else {
							bean.house.is_ji = "0";
							btn_jishou.setText("急售");
							iconJi.setVisibility(View.GONE);
						}
						break;
					case OperationResult.TYPE_XINTUI:
						if (bean.operationType == OperationResult.OPERATIONTYPE_SET) {// 新推
							btnXintui.setText("取消新推");
							bean.house.is_xin = "1";
							iconXin.setVisibility(View.VISIBLE);

						} else {
							bean.house.is_xin = "0";
							btnXintui.setText("新推");
							iconXin.setVisibility(View.GONE);
						}
						break;
					case OperationResult.TYPE_RENZHENG:// 认证
						if (bean.operationType == OperationResult.OPERATIONTYPE_SET) {
							btnRenzheng.setText("设为普通");
							bean.house.is_renzheng = "1";
							iconRenzheng.setVisibility(View.VISIBLE);
						} else {
							bean.house.is_renzheng = "0"; 
							btnRenzheng.setText("申请认证");
							iconRenzheng.setVisibility(View.GONE);
						}
						break;
					default:
						break;
					}
					// The row may show another house by now; rows are bound again from the houses.
					notifyDataSetChanged();
				} else {
					// On failure the house is left unchanged.
					activity.showToast(bean.faildInfo);
				}
			}
		};

		/**
		 * Replies to the single-house 下架 and 刷新 started from this row. Unlike callBack it does not
		 * touch isloading. A type other than those two only closes the dialog.
		 */
		BeanCallBack<BatchOperateResult> batchCallBack = new BeanCallBack<BatchOperateResult>() {

			@Override
			public void onCallBack(BatchOperateResult bean, String description) {
				super.onCallBack(bean, description);
				activity.closeLoadDialog();
				if(bean.statue==BatchOperateResult.STATUE_SUCESSES){
					switch(bean.type){
					case BatchOperateResult.TYPE_XIAJIA:
						activity.showToast("设置成功");
						// managerFragment is the fragment that created this adapter and assigned
						// itself to it; isLock is raised before the row is removed.
						managerFragment.isLock=true;
						// removeItem uses bean.house, the house sent with the request, so the
						// right house leaves the list even if this holder now shows another.
						removeItem(bean.house);
						break;
					case BatchOperateResult.TYPE_REFRESH:
						activity.showToast("刷新成功");
						break;
					}
				}else{
					activity.showToast(bean.failInfo);
				}
			}
		};

		public TextView textTitle, textInfo, textTime;
		public Button btnEdit, btnLook, btnXintui, btn_jishou, btnRenzheng, btnShuaXin, btnXiaJia;
		public ImageView iconRenzheng, iconJi, iconYou, iconXin;
		public CheckBox checkBox;
		public LinearLayout groupslayout;
		/**
		 * This is the house bound most recently. It is null until init() first runs, which
		 * setHouseSlectedState checks for.
		 */
		public AgentHouse house;

		public ViewHolder() {
			oprationHandler = new HouseOprationHandler(mContext, callBack);
			batchOperateHandler = new BatchOperateHandler(mContext, batchCallBack);
		}

		/**
		 * This must run on every bind. A recycled row still shows the previous house, so listeners
		 * are reattached and every label, icon and the checkbox are rewritten.
		 */
		public void init(AgentHouse house) {
			// This is set before setChecked below, because setChecked fires onCheckedChanged,
			// which writes to this.house. The new house therefore gets back its own isSelected
			// value instead of passing it to the old house.
			this.house = house;
			btnEdit.setOnClickListener(this);
			btnLook.setOnClickListener(this);
			btnXintui.setOnClickListener(this);
			btn_jishou.setOnClickListener(this);
			btnRenzheng.setOnClickListener(this);
			btnShuaXin.setOnClickListener(this);
			btnXiaJia.setOnClickListener(this);
			checkBox.setOnCheckedChangeListener(this);

			textTitle.setText(house.title);
			// Fields are joined with single spaces. For example, unit_name "A", housetype "2室",
			// area "80" and price "100" give "A 2室 80 100".
			textInfo.setText(house.unit_name + " " + house.housetype + " " + house.area + " " + house.price);
			textTime.setText(house.shuaxin_time);

			if (house.isSelected) {
				checkBox.setChecked(true);
			} else {
				checkBox.setChecked(false);
			}
			// isShowGroups decides, per house, whether the row's button bar is open.
			if (house.isShowGroups) {
				groupslayout.setVisibility(View.VISIBLE);
			} else {
				groupslayout.setVisibility(View.GONE);
			}

			// Each flag counts as on for any value other than "0", and it must be non-null because
			// equals is called on it. The labels match the ones callBack sets.
			if (house.is_renzheng.equals("0")) {
				iconRenzheng.setVisibility(View.GONE);
				btnRenzheng.setText("申请认证");
			} else {
				iconRenzheng.setVisibility(View.VISIBLE);
				btnRenzheng.setText("设为普通");
			}

			if (house.is_ji.equals("0")) {
				btn_jishou.setText("急售");
				iconJi.setVisibility(View.GONE);
			} else {
				iconJi.setVisibility(View.VISIBLE);
				btn_jishou.setText("取消急售");
			}

			if (house.is_xin.equals("0")) {
				btnXintui.setText("新推");
				iconXin.setVisibility(View.GONE);
			} else {
				iconXin.setVisibility(View.VISIBLE);
				btnXintui.setText("取消新推");
			}

			if (house.is_you.equals("0")) {
				iconYou.setVisibility(View.GONE);
			} else {
				iconYou.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * The selection is kept on the house, not the row, so it survives row recycling.
		 */
		public void setHouseSlectedState(boolean state) {
			if (house != null) {
				house.isSelected = state;
			}
		}

		@Override
		public void onClick(View v) {
			// Every case acts on this.house, the house bound last, so a tap goes to what the row
			// shows now.
			switch (v.getId()) {
			case R.id.housemanager_itme_btn_edit:
				// FLAG_ACTIVITY_NEW_TASK lets the start work even when mContext is not an Activity
				// context.
				Intent intent = new Intent(mContext, EditHouseActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("houseid", house.house_id);
				mContext.startActivity(intent);
				DataCollectionUtil.sendUMengData(mContext,"fangyuan_icon_click3","编辑");
				break;

			case R.id.housemanager_itme_btn_look:
				Intent detailIntent = new Intent(mContext, SecondHouseDetail.class);
				// The detail screen gets a SecondHouse carrying only the id from house.getId();
				// its other fields keep their defaults.
				SecondHouse secondHouse = new SecondHouse();
				secondHouse.id = house.getId();
				detailIntent.putExtra("secondHouse", secondHouse);
				detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(detailIntent);
				DataCollectionUtil.sendUMengData(mContext,"fangyuan_icon_click3","查看");
				break;

			case R.id.housemanager_itme_btn_xin:
				// isloading is shared by all rows, so a toggle pending on one row blocks toggles
				// on every other row. Here the analytics event is skipped when blocked, while 急售
				// and 认证 send it either way.
				if (isloading) {
					activity.showToast("请等待当前操作完成");
					break;
				}
				isloading = true;

				oprationHandler.pullData(house, OperationResult.TYPE_XINTUI);
				activity.showLoadDialog("正在进行设置，请稍候！");
				DataCollectionUtil.sendUMengData(mContext,"fangyuan_icon_click3","新推");
				break;

			case R.id.housemanager_itme_btn_jishou:
				if (isloading) {
					activity.showToast("请等待当前操作完成");
				} else {
					isloading = true;

					oprationHandler.pullData(house, OperationResult.TYPE_JITUI);
					activity.showLoadDialog("正在进行设置，请稍候！");
				}
				DataCollectionUtil.sendUMengData(mContext,"fangyuan_icon_click3","急售");
				
				break;

			case R.id.housemanager_itme_btn_renzheng:
				if (isloading) {
					activity.showToast("请等待当前操作完成");
				} else {
					isloading = true;

					oprationHandler.pullData(house, OperationResult.TYPE_RENZHENG);
					activity.showLoadDialog("正在进行设置，请稍候！");
				}
				DataCollectionUtil.sendUMengData(mContext,"fangyuan_icon_click3","认证");
				break;
				
			case R.id.housemanager_itme_btn_xiajia:
				// 下架 and 刷新 send the single house through the batch handler. They neither check
				// nor set isloading.
				batchOperateHandler.pullData(house, BatchOperateResult.TYPE_XIAJIA);
				activity.showLoadDialog("正在进行设置，请稍候！");
				DataCollectionUtil.sendUMengData(activity,"fangyuan_icon_click2","下架");
				break;
				
			case R.id.housemanager_itme_btn_shuaxin:
				batchOperateHandler.pullData(house, BatchOperateResult.TYPE_REFRESH);
				activity.showLoadDialog("正在进行设置，请稍候！");
				DataCollectionUtil.sendUMengData(activity,"fangyuan_icon_click2","刷新");
				break;
			}
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			setHouseSlectedState(isChecked);
		}

	}
}
