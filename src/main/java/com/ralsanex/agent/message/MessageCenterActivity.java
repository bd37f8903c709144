/*
 * Shows the message center in a WebView. onCreate inflates the layout into the TitleActivity frame
 * and asks LoadingWebHanlder for the page link; the callback then loads that link. The loading
 * dialog opens right after the request is sent. It is closed either by the callback or by the
 * handler's failure overloads, which reach back into this activity. The left title button finishes
 * the screen and the right one opens MessageSetActivity.
 */
package com.ralsanex.agent.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.ralsanex.agent.message.bean.MessageUrl;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.handler.BeanCallBack;
import com.ralsanex.realtors.agent.utils.NetStateUtils;
import com.ralsanex.realtors.impl.TitleActivity;

/**
 * 消息中心
 *
 */
public class MessageCenterActivity extends TitleActivity implements View.OnClickListener  {
	private View view;
	private WebView xiaoxi_zongxin_wv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = this.getLayoutInflater().inflate(R.layout.act_center_message, null);
		this.addView(view);
		initView();
	}
	
	private void initView() {
		xiaoxi_zongxin_wv = (WebView) view.findViewById(R.id.xiaoxi_zongxin_wv);
		
		// The activity is passed twice: once as the request context and once as the owner whose
		// dialog the handler closes on failure.
		LoadingWebHanlder loadingWebHanlder = new LoadingWebHanlder(
	            MessageCenterActivity.this, beancall, MessageCenterActivity.this);
		NetStateUtils netStateUtils = new NetStateUtils(this);
		//获取网络状态
		boolean status = netStateUtils.getNetWorkStatus();
		// Without a network no request is sent and no dialog is shown, so the WebView stays empty.
		if (status) {
			loadingWebHanlder.pullData();
			showLoadDialog("正在加载数据...");
		} else {
			Toast.makeText(MessageCenterActivity.this.getApplicationContext(), "暂无网络,请开启网络！",
					Toast.LENGTH_SHORT).show();
		}
		
		titleView.setText("消息中心");
		showButton(btnRight1, R.drawable.btn_set);
		btnLeft.setOnClickListener(this);
		btnRight1.setOnClickListener(this);
	}
	
	BeanCallBack<MessageUrl> beancall = new BeanCallBack<MessageUrl>() {
		@Override
		public void onCallBack(MessageUrl messageUrl, String description) {
			if(messageUrl != null){
				
				xiaoxi_zongxin_wv.loadUrl("http://" + messageUrl.url);
				closeLoadDialog();
			}else {
				closeLoadDialog();
				Toast.makeText(getApplicationContext(), description,
						Toast.LENGTH_SHORT).show();				
			}
			super.onCallBack(messageUrl, description);
		}
	};
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_left:
			finish();
			break;

		case R.id.title_btn_right1:
			Intent intent =new Intent(MessageCenterActivity.this, MessageSetActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
