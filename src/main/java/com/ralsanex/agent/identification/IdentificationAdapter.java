/*
 * Binds the rows of a house list whose items carry a review status and promotion flags. From each
 * row the agent can toggle the two promotion flags, send the 普通 request that removes the row,
 * refresh the house, edit it or read why review failed. getView inflates a row once, keeps its
 * views in a ViewHolder stored as the view's tag, and rebinds that holder to the current house on
 * every call. Each holder owns two request handlers built with its own callbacks. A click sends a
 * request and shows a loading dialog, and the callback closes the dialog and updates the bound
 * house and the row's views in place.
 */
package com.ralsanex.agent.identification;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsanex.agent.NoAuthenticateReasonAct;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.handler.BeanCallBack;
import com.ralsanex.realtors.agent.utils.DataCollectionUtil;
import com.ralsanex.realtors.housemanage.EditHouseActivity;
import com.ralsanex.realtors.housemanage.HouseAdapter;
import com.ralsanex.realtors.housemanage.bean.AgentHouse;
import com.ralsanex.realtors.housemanage.bean.BatchOperateResult;
import com.ralsanex.realtors.housemanage.bean.OperationResult;
import com.ralsanex.realtors.housemanage.handler.BatchOperateHandler;
import com.ralsanex.realtors.housemanage.handler.HouseOprationHandler;

public class IdentificationAdapter extends HouseAdapter {

	public IdentificationAdapter(IdentificationHouseCheckActivity activity) {
		super(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a newly inflated row gets a holder; a recycled convertView already carries one in
		// its tag, so the view lookups run once per row view.
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.identificationhouse_item, null);
			ViewHolder mHolder = new ViewHolder();
			mHolder.imageType = (ImageView) convertView
					.findViewById(R.id.identification_itme_type);
			mHolder.imageyou = (ImageView) convertView
					.findViewById(R.id.identification_itme_icon_good);
			mHolder.imageJi = (ImageView) convertView
					.findViewById(R.id.identification_itme_icon_ji);
			mHolder.imageXin = (ImageView) convertView
					.findViewById(R.id.identification_itme_icon_new);
			mHolder.imageRenzheng = (ImageView) convertView
					.findViewById(R.id.identification_itme_image_renzheng);
			mHolder.textTitle = (TextView) convertView
					.findViewById(R.id.identification_itme_textview_descripton);
			mHolder.info = (TextView) convertView
					.findViewById(R.id.identification_itme_textview_info);
			mHolder.textPass = (TextView) convertView
					.findViewById(R.id.identification_itme_textview_review);
			mHolder.textOnline = (TextView) convertView
					.findViewById(R.id.identification_itme_textview_online);

			mHolder.btnEidt = (TextView) convertView
					.findViewById(R.id.identification_itme_btn_edit);
			mHolder.btnXintui = (TextView) convertView
					.findViewById(R.id.identification_itme_btn_new);
			mHolder.btnJitui = (TextView) convertView
					.findViewById(R.id.identification_itme_btn_ji);
			mHolder.btnPutong = (TextView) convertView
					.findViewById(R.id.identification_itme_btn_common);
			mHolder.btnRefresh = (TextView) convertView
					.findViewById(R.id.identification_itme_btn_refresh);
			convertView.setTag(mHolder);
		}
		AgentHouse identification = list.get(position);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// Rebinding overwrites the holder's house, so the same holder serves whichever position
		// the recycled row now shows.
		holder.init(identification);
		return convertView;
	}
	
	private void showView(View view){
		view.setVisibility(View.VISIBLE);
	}
	private void hideView(View view){
		view.setVisibility(View.GONE);
	}
	
	
	/**
	 * Holds one row's views and the house it currently shows, and acts as the click listener for
	 * that row's buttons and review text.
	 */
	class ViewHolder implements View.OnClickListener{
		BatchOperateHandler batchOperateHandler = null;
		HouseOprationHandler handler = null;
		ImageView imageType = null;
		ImageView imageyou = null;
		ImageView imageJi = null;
		ImageView imageXin = null;
		ImageView imageRenzheng = null;
		TextView btnEidt = null;
		TextView btnJitui = null;
		TextView btnXintui = null;
		TextView btnPutong = null;
		TextView btnRefresh = null;
		TextView textTitle = null;
		TextView info = null;
		TextView textPass = null;
		TextView textOnline = null;
		/**
		 * This is reassigned on each bind, and both callbacks read it, so a reply acts on the
		 * house that is bound when the reply arrives.
		 */
		AgentHouse identification = null;
		/**
		 * One callback serves actions 1, 2 and 3 from onClick. result.type selects the outcome: 1
		 * toggles is_ji, 2 toggles is_xin, and 3 removes the row and shows the three-day notice.
		 */
		BeanCallBack<OperationResult> callBack = new BeanCallBack<OperationResult>() {
			@Override
			public void onCallBack(OperationResult result, String description) {
				super.onCallBack(result, description);
				activity.closeLoadDialog();
				if (result.statue == OperationResult.STATUE_SUCESSES) {
					switch (result.type) {
					case OperationResult.TYPE_JITUI:
						if (identification.is_ji.equals("0")) {
							identification.is_ji = "1";
							btnJitui.setText("取消急推");
							showView(imageJi);
						} else {
							identification.is_ji = "0";
							btnJitui.setText("急推");
							hideView(imageJi);
						}
						break;
					case OperationResult.TYPE_XINTUI:
						if (identification.is_xin.equals("0")) {
							identification.is_xin = "1";
							btnXintui.setText("取消新推");
							showView(imageXin);
						} else {
							identification.is_xin = "0";
							btnXintui.setText("新推");
							hideView(imageXin);
						}
						break;
					case OperationResult.TYPE_RENZHENG:
						removeItem(identification);
						activity.showToast("认证房三天之内不得下架、修改、删除！");
						break;
					default:
						break;
					}
				} else {
					// On failure only result.faildInfo is shown, and the flags and views keep
					// their state.
					activity.showToast(result.faildInfo);
				}
			}
		};

		/**
		 * Handles the refresh reply: on success it decrements the house's shuaxin count, showing
		 * the new count on the button only for status 1 and a bare 刷新 otherwise; on failure the
		 * count is left unchanged.
		 */
		BeanCallBack<BatchOperateResult> resultCallBack = new BeanCallBack<BatchOperateResult>() {
			@Override
			public void onCallBack(BatchOperateResult result, String description) {
				activity.closeLoadDialog();
				super.onCallBack(result, description);
				if (result.statue == BatchOperateResult.STATUE_SUCESSES) {
					activity.showToast("刷新成功");
					if (identification.shenhe_status.equals("1")) {
						identification.shuaxin--;
						btnRefresh.setText("刷新(" + identification.shuaxin+ ")");
					}else {
						identification.shuaxin--;
						btnRefresh.setText("刷新");
					}
				} else {
					activity.showToast("刷新失败");
				}
			}
		};
		
		/**
		 * Each holder creates its own pair of handlers wired to its own callbacks, so replies
		 * return to the holder that sent the request.
		 */
		public ViewHolder() {
			handler = new HouseOprationHandler(mContext, callBack);
			batchOperateHandler = new BatchOperateHandler(mContext,	resultCallBack);
		}

		public void init(AgentHouse identification) {
			this.identification = identification;
			// Any type other than sale is shown with the rent icon.
			if (identification.type.equals("sale")) {
				imageType.setImageResource(R.drawable.icon_sale);
			} else {
				imageType.setImageResource(R.drawable.icon_rent);
			}
			// The flags compare against the string 0: exactly 0 hides the marker, and any other
			// value shows it.
			if (identification.is_you.equals("0")) {

				hideView(imageyou);
			} else {
				showView(imageyou);
			}
			
			if (identification.is_ji.equals("0")) {
				hideView(imageJi);
				btnJitui.setText("急推");
			} else {
				showView(imageJi);
				btnJitui.setText("取消急推");
			}
			
			if (identification.is_xin.equals("0")) {
				hideView(imageXin);
				btnXintui.setText("新推");
			} else {
				showView(imageXin);
				btnXintui.setText("取消新推");
			}
			
			textTitle.setText(identification.title);
			info.setText(identification.unit_name + "  "
					+ identification.housetype + "  " + identification.area
					+ "  " + identification.price);
			
			// Status 1 shows the pass icon, the online text and the refresh count; status 2 shows
			// the fail icon and makes the review text open the failure reason; any other value is
			// treated as under review.
			if (identification.shenhe_status.equals("1")) {
				// 已通过
				showView(imageRenzheng);
				btnRefresh.setText("刷新(" + identification.shuaxin + ")");
				imageRenzheng.setImageResource(R.drawable.icon_pass);
				hideView(textPass);
				showView(textOnline);
				// The review text's listener is set for every status and never left over from an
				// earlier binding, because the row may be recycled from a house with status 2.
				textPass.setOnClickListener(null);
				textOnline.setText(identification.online);
			}else if (identification.shenhe_status.equals("2")) {
				// 未通过
				hideView(textOnline);
				btnRefresh.setText("刷新");
				showView(textPass);
				showView(imageRenzheng);
				imageRenzheng.setImageResource(R.drawable.icon_nopass);
				textPass.setText("审核未通过");
				textPass.setOnClickListener(this);
			} else {
				hideView(imageRenzheng);
				hideView(textOnline);
				showView(textPass);
				btnRefresh.setText("刷新");
				textPass.setText("审核中");
				textPass.setOnClickListener(null);
			}
			// The button listeners are set again on every bind; they all point to this holder,
			// which reads the current house at click time.
			btnRefresh.setOnClickListener(this);
			btnEidt.setOnClickListener(this);
			btnJitui.setOnClickListener(this);
			btnPutong.setOnClickListener(this);
			btnXintui.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.identification_itme_textview_review:
				// The review text opens the reason screen only for status 2, passing shenhe_fail
				// as RenZengValue.
				if (identification.shenhe_status.equals("2")) {
					Intent intent = new Intent(mContext,NoAuthenticateReasonAct.class);
					intent.putExtra("RenZengValue", identification.shenhe_fail);
					activity.startActivity(intent);
					DataCollectionUtil.sendUMengData(mContext, "rzf_nopass_click");
				}
				break;
			case R.id.identification_itme_btn_edit:
				// Edit does nothing for houses that are not for sale; for sale houses only status
				// 2 opens the editor, and every other status gets the three-day notice.
				if (identification.type.equals("sale")) {
					if (identification.shenhe_status.equals("2")) {
						Intent intent = new Intent(mContext,EditHouseActivity.class);
						intent.putExtra("houseid", identification.house_id);
						// NEW_TASK lets the editor start from mContext even when that context is
						// not an Activity.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
						DataCollectionUtil.sendUMengData(mContext,"rzf_icon_click", "编辑");
					} else {
						Toast.makeText(mContext,"认证房三天之内不得下架、修改、删除！",Toast.LENGTH_LONG).show();
					}
				}
				break;
			case R.id.identification_itme_btn_ji:
				handler.pullData(identification,OperationResult.TYPE_JITUI);
				activity.showLoadDialog("操作中，请稍候！");
				// The label is derived from is_ji the same way as the button text, with 0 mapping
				// to 急推 and anything else to 取消急推.
				DataCollectionUtil.sendUMengData(mContext,"rzf_icon_click", identification.is_ji.equals("0")?"急推":"取消急推");
				break;
			case R.id.identification_itme_btn_new:
				handler.pullData(identification,OperationResult.TYPE_XINTUI);
				activity.showLoadDialog("操作中，请稍候！");
				DataCollectionUtil.sendUMengData(mContext,"rzf_icon_click", identification.is_xin.equals("0")?"新推":"取消新推");
				break;
			case R.id.identification_itme_btn_common:
				handler.pullData(identification,OperationResult.TYPE_RENZHENG);
				activity.showLoadDialog("操作中，请稍候！");
				DataCollectionUtil.sendUMengData(mContext,"rzf_icon_click", "普通");
				break;
			case R.id.identification_itme_btn_refresh:
				// Refresh uses the batch handler and resultCallBack rather than the per-house
				// operation handler, and shows the dialog before sending the request.
				activity.showLoadDialog("操作中，请稍候！");
				batchOperateHandler.pullData(identification,
						BatchOperateResult.TYPE_REFRESH);
				DataCollectionUtil.sendUMengData(mContext,"rzf_icon_click", "刷新");
				break;
			default:
				break;
			}

		}

	}

}
