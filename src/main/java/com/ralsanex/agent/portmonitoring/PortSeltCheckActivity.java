/*
 * Shows the port self-check score screen: onCreate builds the views, creates a
 * PortSelfCheckResultHandler bound to the callBack field, sends the GET request and shows a
 * loading dialog. Replies from the handler, success or failure, come back through callBack, which
 * closes the dialog and hands the result to setData. setData shows a retry toast for a null result
 * or fills the header and five score panels through setUnitData. Action buttons open the house
 * manager or publish screens and log an analytics event; the title buttons close the page or open
 * help.
 */
package com.ralsanex.agent.portmonitoring;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsanex.agent.PublishHouseActivity;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.handler.BeanCallBack;
import com.ralsanex.realtors.agent.utils.DataCollectionUtil;
import com.ralsanex.realtors.housemanage.HouseManagerActivity;
import com.ralsanex.realtors.impl.TitleActivity;

/** 端口自检结果界面
 */
public class PortSeltCheckActivity extends TitleActivity implements View.OnClickListener {
	PortSelfCheckResultHandler handler = null;
	LinearLayout viewContenner = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		handler = new PortSelfCheckResultHandler(getApplicationContext(), callBack);
		handler.sendGetRequest();
		showLoadDialog();
	}
	
	private void initView() {
		View inflate = getLayoutInflater().inflate(R.layout.act_portselfcheck, null);
		addView(inflate);
		btnLeft.setOnClickListener(this);
		btnRight1.setOnClickListener(this);
		titleView.setText("端口自检");
		showButton(btnRight1, R.drawable.btn_help_wen);
		findViewById(R.id.portself_btn_refresh).setOnClickListener(this);
		findViewById(R.id.portself_btn_release).setOnClickListener(this);
		findViewById(R.id.portself_btn_setgood).setOnClickListener(this);
		findViewById(R.id.portself_btn_setnew).setOnClickListener(this);
		findViewById(R.id.portself_btn_setagog).setOnClickListener(this);
		viewContenner = (LinearLayout) findViewById(R.id.portselfcheck_viewcontenner);
	}
	
	/**
	 * Created by a field initializer, so it already exists when onCreate passes it to the handler;
	 * both success and failure replies from the handler reach the screen through it.
	 */
	BeanCallBack<PortSelfCheckResult> callBack = new BeanCallBack<PortSelfCheckResult>() {
		@Override
		public void onCallBack(PortSelfCheckResult result, String description) {
			super.onCallBack(result, description);
			closeLoadDialog();
			setData(result);
		}
	};
	
	/**
	 * A null result covers both a reply without entry and a network failure, since both handler
	 * paths pass null.
	 */
	private void setData(PortSelfCheckResult result){
		closeLoadDialog();
		if (result == null) {
			showToast("请求失败，请重试！");
		}else{
			((TextView)findViewById(R.id.protsetlcheck_texitview_time)).setText(result.date);
			((TextView)findViewById(R.id.portseltcheck_texitview_score)).setText(result.score_total);
			((TextView)findViewById(R.id.portselfcheck_level)).setText("("+result.score_total_str+")");
			//刷新
			boolean pass = false;
			// Only an exact "1" counts as passed; "0" or any other string gives false, the 未达标
			// label and the no-pass icon.
			pass = result.shuaxin_status.equals("1") ? true : false ;
			// For shuaxin=3 and shuaxin_total=10 the panel's lower lines read 已刷新：3次 and 可刷新：10次,
			// plus the rate label.
			setUnitData(R.id.portselfcheck_shuaxin, pass ,  "刷新", result.shuaxin_score,result.shuaxin_score_total,"已刷新："+result.shuaxin+"次", "可刷新："+result.shuaxin_total+"次", "刷新率:"+result.shuaxinlv);
			//发布量
			pass = result.fabu_status.equals("1") ? true : false ;
			setUnitData(R.id.portselfcheck_fabu, pass ,  "发布", result.fabu_score,result.fabu_score_total,"已发布:"+result.fabu_num+"条", "可发布:"+result.fabu_total+"条", "发布率:"+result.fabulv);
			//优质量
			pass = result.youzhi_status.equals("1") ? true : false ;
			setUnitData(R.id.portselfcheck_youzhi, pass ,  "优质", result.youzhi_score,result.youzhi_score_total,"优质量："+result.youzhi_num+"条", "房源量:"+result.youzhi_total+"条", "优质率:"+result.youzhilv);
			//新推量
			pass = result.xintui_status.equals("1") ? true : false ;
			setUnitData(R.id.portselfcheck_xintui, pass ,  "新推", result.xintui_score,result.xintui_score_total,"已推送:"+result.xintui_num+"条", "总量:"+result.xintui_total+"条", "新推率:"+result.xintuilv);
			//急售量
			pass = result.jishou_status.equals("1") ? true : false ;
			setUnitData(R.id.portselfcheck_jishou, pass ,  "急售", result.jishou_score,result.jishou_score_total,"已推送:"+result.jishou_num+"条", "总量:"+result.jishou_total+"条", "急售率:"+result.jishoulv);
		}
	}
	
	/**
	 * Fills one included score panel found by layoutId; the same child ids are looked up inside
	 * each panel, so every panel must contain them. The first bottom string goes to bottom2 and
	 * the second to bottom1; a score of 8 with fullScore 10 shows 8分 and /10满分.
	 */
	private View setUnitData(int layoutId ,boolean isPass ,String oprationName ,String score ,String fullScore,String bottoms0 ,String bottoms1 ,String bottoms2 ){
		View view = findViewById(layoutId);
		((TextView)view.findViewById(R.id.portselfcheck_item_score)).setText(score+"分");
		((TextView)view.findViewById(R.id.portselfcheck_item_operation)).setText(oprationName);
		((TextView)view.findViewById(R.id.portselfcheck_item_ispass)).setText(isPass?"达标":"未达标");
		((TextView)view.findViewById(R.id.portselfcheck_item_fullscore)).setText("/"+fullScore+"满分");
		((TextView)view.findViewById(R.id.portselfcheck_item_bottom1)).setText(bottoms1);
		((TextView)view.findViewById(R.id.portselfcheck_item_bottom2)).setText(bottoms0);
		((TextView)view.findViewById(R.id.portselfcheck_item_bottom3)).setText(bottoms2);
		ImageView imgPass = (ImageView) view.findViewById(R.id.protselfcheck_item_mageview_pass);
		imgPass.setImageResource(isPass ? R.drawable.icon_pass : R.drawable.icon_nopass);
		return view;
	}
	
	@Override
	public void onClick(View v) {
		// Four of the five action buttons open HouseManagerActivity and differ only in the label
		// sent under duankou_icon_click; the publish button instead opens PublishHouseActivity
		// with entrance set to creat.
		switch (v.getId()) {
		case R.id.portself_btn_refresh:{
			Intent intent = new Intent(this, HouseManagerActivity.class);
			DataCollectionUtil.sendUMengData(getApplicationContext(),
                    "duankou_icon_click", "刷新房源");
			startActivity(intent);
			break;
		}
		case R.id.portself_btn_release:{
			Intent intent = new Intent(this, PublishHouseActivity.class);
			intent.putExtra("entrance", "creat");
			startActivity(intent);
			DataCollectionUtil.sendUMengData(getApplicationContext(),
                    "duankou_icon_click", "发布房源");
			break;
		}
		case R.id.portself_btn_setgood:{
			Intent intent = new Intent(this, HouseManagerActivity.class);
			DataCollectionUtil.sendUMengData(getApplicationContext(),
                    "duankou_icon_click", "设置优质");
			startActivity(intent);
			break;
		}
		case R.id.portself_btn_setnew:{
			Intent intent = new Intent(this, HouseManagerActivity.class);
			DataCollectionUtil.sendUMengData(getApplicationContext(),
                    "duankou_icon_click", "设置新推");
			startActivity(intent);
			break;
		}
		case R.id.portself_btn_setagog:{
			Intent intent = new Intent(this, HouseManagerActivity.class);
			startActivity(intent);
			DataCollectionUtil.sendUMengData(getApplicationContext(),
                    "duankou_icon_click", "设置急售");
			break;
		}
		
		
		// The title buttons were wired to this listener in initView; the right one carries the
		// help icon and opens PortSelfCheckHelpActivity.
		case R.id.title_btn_left:
			finish();
			break;
		case R.id.title_btn_right1:{
			Intent helpIntent = new Intent(PortSeltCheckActivity.this, PortSelfCheckHelpActivity.class);
			startActivity(helpIntent);
			break;
		}
		default:
			break;
		}
	}
	
}
