/*
 * Shows a profile loaded from the network and lets the user open the list of main units. init
 * binds the views. When NetStateUtils reports a connection, init shows a loading dialog and asks
 * PersonInformationResponseHandler to pull data; otherwise it only shows a toast. The response
 * arrives in callBack, which posts the bean to handler with what 2. If the bean has pictures,
 * callBack also downloads the first one's renzheng_pic on a background thread, which posts the
 * bitmap with what 1. handler fills the text views from the bean and stores it in
 * personInformationBean, which onClick later passes to MainCommunityAct.
 */
package com.ralsanex.agent.personinfomation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsanex.agent.personinfomation.bean.PersonInformationBean;
import com.ralsanex.agent.personinfomation.request.PersonInformationResponseHandler;
import com.ralsanex.common.util.ImageUtil;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.handler.BeanCallBack;
import com.ralsanex.realtors.agent.utils.NetStateUtils;
import com.ralsanex.realtors.impl.TitleActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 我的资料界面
 * 
 * 
 */
public class PersonInformationAct extends TitleActivity implements View.OnClickListener {

    private View view = null;
    private TextView title_xingming;// 姓名标题
    private TextView duankou_jibie;// 端口级别
    private TextView cengxintong_zuangtai;
    private TextView kaitong_kefudianhua;
    private TextView wode_ziliao_du;
    private TextView zuce_xinxi;
    private TextView suosu_gongsi;
    private TextView souji_haoma;
    private TextView xingbie;
    private TextView zensi_xingming;
    private TextView quyu_bankuai;
    private TextView youxiang;
    private TextView geren_jianjie_value;
    private TextView senfen_renzeng;
    private ImageView person_information_image; // 图标
    private RelativeLayout senfen_renzeng_rr;
	private TextView zuying_xiaoqu;
    private RelativeLayout wode_ziliao_rr;
	/**
	 * Set only when a what 2 message is handled; until then it is null, and a tap on the
	 * main-units row passes null to MainCommunityAct.
	 */
	protected PersonInformationBean personInformationBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        view = getLayoutInflater().inflate(R.layout.act_person_information, null);
        addView(view);
        init();
    }

    /**
     * Receives the pulled result; a null bean means failure, and description is then the text
     * toasted to the user.
     */
    BeanCallBack<PersonInformationBean> callBack = new BeanCallBack<PersonInformationBean>() {
        @Override
        public void onCallBack(PersonInformationBean bean, String description) {
            if (bean != null) {
                Message msg = Message.obtain();
                msg.obj = bean;
                msg.what = 2;
                // View updates go through handler so they run on the main thread that created it,
                // not wherever this callback runs.
                handler.sendMessage(msg);
                
                // Only the first picture's renzheng_pic address is fetched; a null or empty
                // picture list leaves the image view untouched.
                if(bean.getPic() != null && !bean.getPic().isEmpty()){
                	downloadImage(bean.getPic().get(0).getRenzheng_pic());
                }
                
            } else {
                // Failure path: the dialog opened in init is closed here, because handler will
                // never see a what 2 message.
                closeLoadDialog();
                Toast.makeText(getApplicationContext(), description, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /** 下载图片 */
    private void downloadImage(final String path) {
        // Network I/O runs on a new thread, and the bitmap is handed back through handler because
        // views may only be touched on the main thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    // Any failure, such as a null or malformed path or a failed connection, is
                    // caught below and only printed, so no image is shown.
                    URL url = new URL(path);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();// 打开连接
                    conn.setDoInput(true);
                    conn.connect();// 连接网络
                    InputStream inputStream = conn.getInputStream();// 获取数据流
                    // decodeStream returns null when the data is not an image; that message is
                    // then dropped by handler's null check.
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);// 根据流生成图片
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = bitmap;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            };
        }.start();
    }

    /**
     * Dispatches by what: 2 carries the PersonInformationBean and 1 the downloaded Bitmap; a
     * message with a null obj is ignored in both cases.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.obj != null) {
            	if (msg.what == 2) {
            		// Closes the dialog opened in init, reveals the profile block, then stores the
            		// bean for onClick.
            		closeLoadDialog();
            		wode_ziliao_rr.setVisibility(View.VISIBLE);
            		personInformationBean = (PersonInformationBean) msg.obj;
            		title_xingming.setText(personInformationBean.getName());

            		// String concatenation prints a null getter result as the literal text "null";
            		// the labelled lines below behave the same way.
            		cengxintong_zuangtai.setText("诚信通:       " + personInformationBean.getCxt());
            		// The identity row is hidden when cxt is null and again below when renzheng is
            		// null; nothing here makes it visible again.
            		if(personInformationBean.getCxt()==null){
            			senfen_renzeng_rr.setVisibility(View.INVISIBLE);
            		}
            		duankou_jibie.setText(personInformationBean.getPort_level());
            		kaitong_kefudianhua.setText("客服电话:" + personInformationBean.getKefudianhua());
            		wode_ziliao_du.setText("我的资料:     " + personInformationBean.getWanchenglv());
            		zuce_xinxi.setText("注册时间:     " + personInformationBean.getRegistered());
            		suosu_gongsi.setText("所属公司:     " + personInformationBean.getCompany());
            		souji_haoma.setText("手        机:     " + personInformationBean.getMobile());
            		xingbie.setText("性        别:     " + personInformationBean.getGender());
            		zensi_xingming.setText("真实性名:     " + personInformationBean.getName());
            		quyu_bankuai.setText("区域板块:     " + personInformationBean.getDistrict());
            		// The mail value is wrapped in a font tag and parsed as HTML, so it is shown
            		// in color #FF8B3B.
            		youxiang.setText(Html.fromHtml("<font color=#FF8B3B size=1 >" + personInformationBean.getMail() + "</font>"));
            		geren_jianjie_value.setText(personInformationBean.getIntr());
            		
            		// Example: a unit total of 5 gives "主营小区：    5个".
            		zuying_xiaoqu.setText("主营小区：    "+personInformationBean.getUnit_total()+"个");
            		
            		if (personInformationBean.getRenzheng() == null) {
            			senfen_renzeng_rr.setVisibility(View.INVISIBLE);
            		} else{
            			senfen_renzeng.setText("身份认证:     " + personInformationBean.getRenzheng());
            		}
                }
                if (msg.what == 1) {
                    if (msg.obj != null) {
                        Bitmap image = (Bitmap) msg.obj;
                        // Shows the bitmap returned by ImageUtil.toRoundCorner in place of the
                        // downloaded one.
                        image = ImageUtil.toRoundCorner(image, 100);
                        person_information_image.setImageBitmap(image);
                    }
                }
            }
        }
    };

    private void init() {
        title_xingming = (TextView) view.findViewById(R.id.title_xingming);// 姓名标题
        duankou_jibie = (TextView) view.findViewById(R.id.duankou_jibie);// 端口级别
        cengxintong_zuangtai = (TextView) view.findViewById(R.id.cengxintong_zuangtai);
        kaitong_kefudianhua = (TextView) view.findViewById(R.id.kaitong_kefudianhua);
        wode_ziliao_du = (TextView) view.findViewById(R.id.wode_ziliao_du);
        zuce_xinxi = (TextView) view.findViewById(R.id.zuce_xinxi);
        suosu_gongsi = (TextView) view.findViewById(R.id.suosu_gongsi);
        souji_haoma = (TextView) view.findViewById(R.id.souji_haoma);
        xingbie = (TextView) view.findViewById(R.id.xingbie);
        zensi_xingming = (TextView) view.findViewById(R.id.zensi_xingming);
        quyu_bankuai = (TextView) view.findViewById(R.id.quyu_bankuai);
        youxiang = (TextView) view.findViewById(R.id.youxiang);
        geren_jianjie_value = (TextView) view.findViewById(R.id.geren_jianjie_value);
        senfen_renzeng = (TextView) view.findViewById(R.id.senfen_renzeng); //身份认证键
        person_information_image = (ImageView) view.findViewById(R.id.person_information_image); // 图标
        // These lookups use the activity's findViewById rather than view.findViewById, so they
        // rely on the inflated layout already being part of the activity's content.
        wode_ziliao_rr = (RelativeLayout) findViewById(R.id.wode_ziliao_rr);
        zuying_xiaoqu = (TextView) findViewById(R.id.zuying_xiaoqu);
        zuying_xiaoqu.setOnClickListener(this);
        senfen_renzeng_rr = (RelativeLayout) findViewById(R.id.senfen_renzeng_rr);

        // 我的资料
        titleView.setText("我的资料");
        hideButton(btnRight1);
        btnLeft.setOnClickListener(this);
        // The activity itself is passed along with the application context and callBack; pullData
        // is reached only when the network check passes.
        PersonInformationResponseHandler responseHandler = new PersonInformationResponseHandler(getApplicationContext(), callBack, this);
        NetStateUtils netStateUtils = new NetStateUtils(this);
        // With no connection, no request is sent and no dialog is shown, so the profile block
        // keeps its initial visibility.
        if(netStateUtils.getNetWorkStatus()){
        	showLoadDialog("正在加载数据...");
        	responseHandler.pullData();
        }else{
        	Toast.makeText(getApplicationContext(), "暂无网络,请开启网络！", Toast.LENGTH_SHORT).show();
        }
    }

	@Override
	public void onClick(View v) {
		// The main-units row opens MainCommunityAct with the current bean under the key that
		// screen reads; the title_btn_left view finishes this screen.
		switch (v.getId()) {
		case R.id.zuying_xiaoqu:
			Intent intent = new Intent(this, MainCommunityAct.class);
			intent.putExtra("personInformationBean", personInformationBean);
			startActivity(intent);
			break;
		case R.id.title_btn_left:
			finish();
			break;

		default:
			break;
		}
	}
}
