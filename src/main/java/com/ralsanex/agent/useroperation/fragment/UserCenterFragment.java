/*
 * Builds the user-center screen: it inflates a layout of tiles, routes each tile click to another
 * activity, a toast or a logoff, and highlights the last tile tapped. onClick gates most entries
 * on isLogin, then calls setBufferViewBg, so the highlight follows every click, even one with an
 * unmatched id. The two counter TextViews are found in onCreateView and filled later by setNum, so
 * setNum works only after the view exists.
 */
package com.ralsanex.agent.useroperation.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.agent.MoreActivity;
import com.ralsanex.agent.PublishHouseActivity;
import com.ralsanex.agent.calculator.CalculatorSelecteActivity;
import com.ralsanex.agent.identification.IdentificationHouseCheckActivity;
import com.ralsanex.agent.personinfomation.PersonInformationAct;
import com.ralsanex.agent.portmonitoring.PortSeltCheckActivity;
import com.ralsanex.agent.useroperation.LoginManager;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.assessment.AssessmentActivity;
import com.ralsanex.realtors.agent.secondhandhouse.SecondHandHouseActivity;
import com.ralsanex.realtors.agent.utils.DataCollectionUtil;
import com.ralsanex.realtors.housemanage.HouseManagerActivity;

public class UserCenterFragment extends Fragment implements View.OnClickListener {

	/**
	 * Tile clicked most recently, kept so its highlight can be cleared on the next click; null
	 * until the first click.
	 */
	View bufferView = null;
	
	/**
	 * Counter badges for the port-check and identify-check tiles, assigned in onCreateView and
	 * recolored in setBufferViewBg.
	 */
	TextView portCheckNum = null;
	TextView identifyCheckNum = null;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the view is not attached here; the returned view is what
		// the fragment shows.
		View view = inflater
				.inflate(com.ralsanex.realtors.R.layout.user_center, null);
		// Every tile, the title included, shares this fragment as listener; onClick tells them
		// apart by view id.
		view.findViewById(com.ralsanex.realtors.R.id.usercenter_port_check)
				.setOnClickListener(this);
		view.findViewById(com.ralsanex.realtors.R.id.usercenter_identify_check)
				.setOnClickListener(this);
		view.findViewById(com.ralsanex.realtors.R.id.usercenter_housemanager)
				.setOnClickListener(this);
		view.findViewById(com.ralsanex.realtors.R.id.usercenter_releasehouse)
				.setOnClickListener(this);
		view.findViewById(com.ralsanex.realtors.R.id.usercenter_findhouse)
				.setOnClickListener(this);
		view.findViewById(com.ralsanex.realtors.R.id.usercenter_priceAssessment)
				.setOnClickListener(this);
		view.findViewById(com.ralsanex.realtors.R.id.title).setOnClickListener(this);
		view.findViewById(com.ralsanex.realtors.R.id.usercenter_calcelator)
				.setOnClickListener(this);
		view.findViewById(com.ralsanex.realtors.R.id.usercenter_more)
				.setOnClickListener(this);
		view.findViewById(com.ralsanex.realtors.R.id.usercenter_logout)
				.setOnClickListener(this);
		
		portCheckNum = (TextView) view.findViewById(com.ralsanex.realtors.R.id.usercenter_port_checkNum);
		identifyCheckNum = (TextView) view.findViewById(com.ralsanex.realtors.R.id.usercenter_identify_checkNum);
		
		return view;
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// The title, find-house, assessment, calculator and more entries open with no login check;
		// the others first call isLogin.
		switch (v.getId()) {
		case R.id.title:
			intent = new Intent(getActivity(),
					PersonInformationAct.class);
			startActivity(intent);
			//个人中心-友盟统计
			DataCollectionUtil.sendUMengData(getActivity(), "mycenter_icon_click","我的资料");
			break;
		case R.id.usercenter_port_check:
			if(isLogin()){
				intent = new Intent(getActivity(), PortSeltCheckActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.usercenter_identify_check:
			if (isLogin()){
				// A logged-in user reaches this screen only when is_renzheng is exactly "1"; any
				// other value gets a refusal toast.
				if (AppContext.user.is_renzheng.equals("1")){
					intent = new Intent(getActivity(), IdentificationHouseCheckActivity.class);
					startActivity(intent);
				} else {
					Toast.makeText(getActivity(), "抱歉，您的账号无权使用认证房监测功能", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.usercenter_housemanager:
			if(isLogin()){
				intent = new Intent(getActivity(), HouseManagerActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.usercenter_releasehouse:
			if(isLogin()){
				intent = new Intent(getActivity(), PublishHouseActivity.class);
				intent.putExtra("entrance", "creat");
				startActivity(intent);
			}
			break;
		case R.id.usercenter_findhouse:
			intent = new Intent(getActivity(),
					SecondHandHouseActivity.class);
			startActivity(intent);
			break;
		case R.id.usercenter_priceAssessment:
			intent = new Intent(getActivity(),
					AssessmentActivity.class);
			startActivity(intent);
			break;
		case R.id.usercenter_calcelator:
			intent = new Intent(getActivity(),
					CalculatorSelecteActivity.class);
			startActivity(intent);
			break;
		case R.id.usercenter_more:
			startActivity(new Intent(getActivity(), MoreActivity.class));
			break;
		case R.id.usercenter_logout:
			// Logoff runs only when a user is held, but the statistics event below is sent on
			// every tap.
			if (isLogin()) {
				LoginManager.getInstance(getActivity()).logoff(
						getActivity().getApplicationContext());
			}
			
			//个人中心-友盟统计
			DataCollectionUtil.sendUMengData(getActivity(), "mycenter_icon_click","退出登录");
			break;
		default:
			break;
		}

		// Runs after every branch, default included, so whichever view was clicked becomes the
		// highlighted one.
		setBufferViewBg(v);
	}
	
	/**
	 * The previous tile goes back to transparent and the new one gets black at alpha 0x2F (about
	 * 18%). Each badge is yellow only while its own tile is the one clicked; e.g. tapping port
	 * check makes the port badge yellow and the identify badge blue, then tapping more turns both
	 * blue.
	 */
	private void setBufferViewBg(View view) {
		if (bufferView != null) {
			bufferView.setBackgroundColor(Color.TRANSPARENT);
		}
		bufferView = view;
		bufferView.setBackgroundColor(0x2F000000);
		
		if (view.getId() == R.id.usercenter_identify_check) {
			identifyCheckNum.setBackgroundResource(R.drawable.usercenter_numbg_yellow);
		} else {
			identifyCheckNum.setBackgroundResource(R.drawable.usercenter_numbg_bule);
		}
		
		if (view.getId() == R.id.usercenter_port_check) {
			portCheckNum.setBackgroundResource(R.drawable.usercenter_numbg_yellow);
		} else {
			portCheckNum.setBackgroundResource(R.drawable.usercenter_numbg_bule);
		}
	}

	/**
	 * A non-null AppContext.user counts as logged in; on false the login toast is already shown,
	 * so callers just skip their action.
	 */
	private boolean isLogin() {
		boolean result = false;
		if (AppContext.user == null) {
			Toast.makeText(getActivity(), "请您先登录", Toast.LENGTH_SHORT).show();
		} else {
			result = true;
		}
		return result;
	}

	//端口监测数目，认证防监测数目
	public void setNum(String portCheckNum, String identifyCheckNum) {
		// Needs onCreateView to have run, since both TextView fields are null before that.
		this.portCheckNum.setText(portCheckNum);
		this.identifyCheckNum.setText(identifyCheckNum);
	}
}
