/*
 * Fills the side menu shown to a signed-in agent with account figures and turns taps on it into
 * screen launches. onCreateView binds every view, wires the click handlers and registers with
 * LoginManager; LoginManager later calls onSwitch, which hands a non-null User to setUserInfo to
 * refresh the text, and onDestroyView unregisters. setUserInfo chooses one of two label sets from
 * is_renzheng and shows or hides two count badges. onClick maps each view id to an activity, sends
 * a DataCollectionUtil event under index_entrance_click for most of them, and starts the activity
 * only when one was chosen.
 */
package com.ralsanex.agent.useroperation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.agent.calculator.CalculatorSelecteActivity;
import com.ralsanex.agent.identification.IdentificationHouseCheckActivity;
import com.ralsanex.agent.message.MessageCenterActivity;
import com.ralsanex.agent.personinfomation.PersonInformationAct;
import com.ralsanex.agent.portmonitoring.PortSeltCheckActivity;
import com.ralsanex.agent.registration.CallNumberAct;
import com.ralsanex.agent.useroperation.LoginManager;
import com.ralsanex.agent.useroperation.bean.User;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.statistic.StatisticalAnalysisActivity;
import com.ralsanex.realtors.agent.utils.DataCollectionUtil;
import com.ralsanex.realtors.housemanage.HouseManagerActivity;
import com.ralsanex.realtors.view.MenuView;

/**
 * @文件名：LoginMenuFragment.java
 * @文件描述：已登录左侧页菜单
 */
public class LoginMenuFragment extends Fragment implements View.OnTouchListener,
		View.OnClickListener, LoginManager.LoginStateSwichListener {

	/* 头视图 */
	TextView userNameView;
	TextView portView;
	TextView cxtView;
	TextView releaseRateview;
	TextView releaseInfoView;
	TextView refreshrateView;
	TextView youzhiTiView;
	TextView youzhiRateView;
	TextView refreshInfoView;
	TextView renzhengfabu;
	TextView renzhengShuaxin;
	// 联系手机
	TextView phoneView;
	/**
	 * Both buttons are relabelled by setUserInfo, and the certified-refresh one is made
	 * unclickable for accounts whose is_renzheng is "0".
	 */
	Button btnRefreshSurplus;
	Button btnIdentificationSurplus;

	/**
	 * Badge views that are shown only while their count from the User is non-zero.
	 */
	TextView portNumView;
	TextView identificationNumView;

	/* 主体 */
	ImageButton btnAnalysis, btnCalculator, btnHouseManager, btnHouseCheck,
			btnPortCheck, btnMessage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_login, null);
		// onTouch always returns true, so every touch on the root is consumed here and does not
		// fall through to views beneath the menu.
		view.setOnTouchListener(this);

		/* 头视图 */
		userNameView = (TextView) view.findViewById(R.id.menu_text_name);
		portView = (TextView) view.findViewById(R.id.menu_text_renzheng);
		cxtView = (TextView) view.findViewById(R.id.menu_text_cxt);
		releaseRateview = (TextView) view.findViewById(R.id.menu_text_fabulv);
		releaseInfoView = (TextView) view.findViewById(R.id.menu_text_fabuinfo);
		refreshrateView = (TextView) view.findViewById(R.id.menu_text_refresh);
		renzhengfabu = (TextView) view.findViewById(R.id.textViewfabu);
		renzhengShuaxin = (TextView) view.findViewById(R.id.textViewshuaxin);
		youzhiTiView = (TextView) view
				.findViewById(R.id.menu_text_youzhi_title);
		refreshInfoView = (TextView) view
				.findViewById(R.id.menu_text_refreshinfo);
		youzhiRateView = (TextView) view.findViewById(R.id.menu_text_youzhi);

		portNumView = (TextView) view.findViewById(R.id.menu_text_portnum);
		identificationNumView = (TextView) view
				.findViewById(R.id.menu_text_housenum);

		phoneView = (TextView) view.findViewById(R.id.menu_text_phone);
		// The tap is handled in onClick, which reads the tag that setUserInfo sets to the bare tel
		// value, while the visible text also carries the guwen prefix.
		phoneView.setOnClickListener(this);

		/* 剩余刷新 */
		btnRefreshSurplus = (Button) view
				.findViewById(R.id.menu_button_refreshsurplus);
		btnIdentificationSurplus = (Button) view
				.findViewById(R.id.menu_button_identifionsurplus);

		btnRefreshSurplus.setOnClickListener(this);
		btnIdentificationSurplus.setOnClickListener(this);

		/* 主体jump按钮 */

		/* 更多按钮 */
		view.findViewById(R.id.menu_btn_more).setOnClickListener(this);

		view.findViewById(R.id.menu_btn_analysis).setOnClickListener(this);
		view.findViewById(R.id.menu_btn_calculator).setOnClickListener(this);
		view.findViewById(R.id.menu_btn_housemanager).setOnClickListener(this);
		view.findViewById(R.id.menu_btn_idetionfctioncheck).setOnClickListener(this);
		view.findViewById(R.id.top_layout).setOnClickListener(this);
		view.findViewById(R.id.menu_btn_portcheck).setOnClickListener(this);
		view.findViewById(R.id.menu_btn_message).setOnClickListener(this);

		// Registration here pairs with the unregister in onDestroyView; the listener writes into
		// the views bound above, so it must not outlive them.
		LoginManager.getInstance(getActivity()).registerStateSwichListener(this);

		return view;
	}

	@Override
	public void onDestroyView() {
		LoginManager.getInstance(getActivity()).unregisterStateSwichListener(this);
		super.onDestroyView();
	}

	/**
	 * Needs onCreateView to have bound the views first, and user.is_renzheng must be non-null
	 * because equals is called on it. "0" selects the ordinary listing figures and any other value
	 * selects the certified figures, so each call rewrites every label, button and badge.
	 */
	public void setUserInfo(User user) {
		/* 头视图 */
		userNameView.setText(user.name);
		portView.setText(user.project_name);
		cxtView.setText("诚信通：" + user.chengxin);

		/* 联系手机 */
		phoneView.setText(user.guwen + user.tel);
		phoneView.setTag(user.tel);

		if (user.is_renzheng.equals("0")) {

			renzhengfabu.setText("房源发布率");
			renzhengShuaxin.setText("房源刷新率");

			/* 发布率、刷新率 */
			releaseRateview.setText(user.putong_fabu_p);
			releaseInfoView.setText("(可用" + user.putong_zongshu + "发布"
					+ user.putong_fabu + "套)");
			refreshrateView.setText(user.putong_shuaxin_p);
			refreshInfoView.setText("(可用" + user.putong_shuaxin_zongshu
					+ "次 刷新" + user.putong_shuaxin + "次)");

			youzhiTiView.setText("房源优质率：");

			/* 优质 */
			youzhiRateView.setText(user.youzhi);

			// For example, putong_shuaxin_shengyu 15 and putong_shuaxin_zongshu 20 read "剩余刷新：15/20".
			btnRefreshSurplus.setText("剩余刷新：" + user.putong_shuaxin_shengyu + "/"
					+ user.putong_shuaxin_zongshu);

			// 0x6fffffff is white with alpha 0x6f, so the label looks greyed out;
			// setClickable(false) must come after setOnClickListener in onCreateView, which had
			// made the button clickable.
			btnIdentificationSurplus.setText("认证剩余刷新率:0");
			btnIdentificationSurplus.setTextColor(0x6fffffff);
			btnIdentificationSurplus.setClickable(false);

		} else {
			renzhengfabu.setText("认证房发布率");
			renzhengShuaxin.setText("认证房刷新率");
			/* 发布率、刷新率 */
			releaseRateview.setText(user.renzheng_fabu_p);
			releaseInfoView.setText("(可用" + user.renzheng_zongshu + "发布"
					+ user.renzheng_fabu + "套)");
			refreshrateView.setText(user.renzheng_shuaxin_p);
			refreshInfoView.setText("(可用" + user.renzheng_shuaxin_zongshu
					+ "次 刷新" + user.renzheng_shuaxin + "次)");
			/* 认证 */
			youzhiRateView
					.setText(user.renzheng + "(" + user.renzheng_no + "套审核未通过)");
			youzhiTiView.setText("认证房审核通过率：");

			/* 剩余刷新 */
			btnRefreshSurplus.setText("剩余刷新：" + user.putong_shuaxin_shengyu
					+ "/(" + user.putong_shuaxin_zongshu + ")");

			btnIdentificationSurplus.setText("认证剩余刷新:"
					+ user.renzheng_shuaxin_shengyu);
			// Re-enabled here because an earlier call for a "0" account may have disabled the same
			// button.
			btnIdentificationSurplus.setClickable(true);
		}

		// GONE removes the badge from the layout rather than just hiding it; for example,
		// duankou_remind_num 3 shows the badge with "3", and 0 removes it.
		if (user.duankou_remind_num == 0) {
			portNumView.setVisibility(View.GONE);
		} else {
			portNumView.setVisibility(View.VISIBLE);
			portNumView.setText(String.valueOf(user.duankou_remind_num));
		}

		if (user.renzheng_remind_num == 0) {
			identificationNumView.setVisibility(View.GONE);
		} else {
			identificationNumView.setVisibility(View.VISIBLE);
			identificationNumView
					.setText(String.valueOf(user.renzheng_remind_num));
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

	@Override
	public void onClick(View v) {
		// The intent stays null for menu_btn_more, for the no-permission toast and for any
		// unlisted id, and then nothing is started.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.top_layout:
			intent = new Intent(getActivity(), PersonInformationAct.class);
			DataCollectionUtil.sendUMengData(getActivity(),
					"index_entrance_click", "我的资料");

			break;
		case R.id.menu_button_refreshsurplus:
			intent = new Intent(getActivity(), HouseManagerActivity.class);
			DataCollectionUtil.sendUMengData(getActivity(),
					"index_entrance_click", "剩余刷新");

			break;
		case R.id.menu_button_identifionsurplus:
			intent = new Intent(getActivity(),
					IdentificationHouseCheckActivity.class);
			DataCollectionUtil.sendUMengData(getActivity(),
					"index_entrance_click", "认证剩余刷新");

			break;
		case R.id.menu_btn_more:
			// This entry slides the menu through MenuView and opens no screen.
			MenuView.getInstance().snapToLeftScreen();
			DataCollectionUtil.sendUMengData(getActivity(),
					"index_entrance_click", "更多");

			break;
		case R.id.menu_btn_portcheck:
			intent = new Intent(getActivity(), PortSeltCheckActivity.class);
			DataCollectionUtil.sendUMengData(getActivity(),
					"index_entrance_click", "端口监测");
			break;
		case R.id.menu_btn_idetionfctioncheck:
			// Only is_renzheng exactly "1" opens the screen, and it is read from AppContext.user,
			// not from the User last passed to setUserInfo, so AppContext.user must be non-null.
			if (AppContext.user.is_renzheng.equals("1")) {
				intent = new Intent(getActivity(),
						IdentificationHouseCheckActivity.class);
				DataCollectionUtil.sendUMengData(getActivity(),
						"index_entrance_click", "认证房监测");

			} else {
				Toast.makeText(getActivity(), "您的账号无权使用认证房监测功能",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.menu_btn_analysis:
			intent = new Intent(getActivity(), StatisticalAnalysisActivity.class);
			DataCollectionUtil.sendUMengData(getActivity(),
					"index_entrance_click", "统计分析");
			break;
		case R.id.menu_btn_calculator:
			intent = new Intent(getActivity(), CalculatorSelecteActivity.class);
			DataCollectionUtil.sendUMengData(getActivity(),
					"index_entrance_click", "计算器");
			break;
		case R.id.menu_btn_housemanager:
			intent = new Intent(getActivity(), HouseManagerActivity.class);
			DataCollectionUtil.sendUMengData(getActivity(),
					"index_entrance_click", "房源管理");
			break;
		case R.id.menu_btn_message:
			intent = new Intent(getActivity(), MessageCenterActivity.class);
			DataCollectionUtil.sendUMengData(getActivity(),
					"index_entrance_click", "消息中心");
			break;
		// No DataCollectionUtil event is sent for this tap; the number is the tag set in
		// setUserInfo, and it is null if setUserInfo has not run yet.
		case R.id.menu_text_phone:
			intent = new Intent(getActivity(), CallNumberAct.class);
			intent.putExtra("number", (String) phoneView.getTag());
			intent.putExtra("type", "type_menu");
			break;

		}
		if (null != intent) {
			startActivity(intent);
		}
	}

	@Override
	public void onSwitch(int state, User user, String msg) {
		// Only the user is consulted here; a null user leaves the previous figures on screen.
		if (user != null) {
			setUserInfo(user);
		}
	}

}
