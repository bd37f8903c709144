/*
 * Agent registration screen that fetches a registration phone number from the server and lets the
 * user tap it to call. onCreate inflates the layout and runs init, which wires the clicks and, if
 * a network is available, starts RedistrationResponseHandler and shows a loading dialog. The
 * handler reports back through callBack. A bean is forwarded as a Message to the main-thread
 * Handler, which fills in the number, closes the dialog and reveals its container. A null bean
 * closes the dialog and toasts the error text. Tapping the number opens CallNumberAct with it.
 */
package com.ralsanex.agent.registration;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsanex.agent.registration.bean.RegisterBean;
import com.ralsanex.agent.registration.hanlder.RedistrationResponseHandler;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.handler.BeanCallBack;
import com.ralsanex.realtors.agent.utils.NetStateUtils;
import com.ralsanex.realtors.impl.TitleActivity;

/**
 * @类说明：经纪人注册页面
 */
public class RedistrationAct extends TitleActivity implements View.OnClickListener {
    private View view;

    private TextView number;
    private RelativeLayout zuce_rr_t;

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there;
     * the success path goes through it so the views are updated on that thread.
     */
    Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            if (msg.obj != null) {
                RegisterBean registerBean = (RegisterBean) msg.obj;
                String num = registerBean.getTel();
                number.setText(num);
                closeLoadDialog();
                // The container is made visible only after a number has arrived.
                zuce_rr_t.setVisibility(View.VISIBLE);
            }
        }
        
    };
    
    /**
     * Receives a bean on success, or null with the server's error text as description.
     */
    BeanCallBack<RegisterBean> callBack = new BeanCallBack<RegisterBean>() {
        @Override
        public void onCallBack(RegisterBean registerBean, String description) {
            if (registerBean != null) {
                Message msg = Message.obtain();
                msg.obj = registerBean;
                handler.sendMessage(msg);
            } else {
                closeLoadDialog();
                Toast.makeText(getApplicationContext(), description, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = View.inflate(this, R.layout.act_redistration, null);
        addView(view);
        init();
    }

    private void init() {
        titleView.setText("经济人注册");
        hideButton(btnRight1);
        number = (TextView) view.findViewById(R.id.number);
        number.setOnClickListener(this);
        zuce_rr_t = (RelativeLayout) findViewById(R.id.zuce_rr_t);
        findViewById(R.id.title_btn_left).setOnClickListener(this);
        
        RedistrationResponseHandler redistrationResponseHandler = new RedistrationResponseHandler(
                getApplicationContext(),callBack, this);
        NetStateUtils netStateUtils = new NetStateUtils(this);
        boolean status = netStateUtils.getNetWorkStatus();
        // Without a network no request is sent and no loading dialog appears, so the number stays
        // as laid out.
        if (status) {
            redistrationResponseHandler.pullData();
            showLoadDialog("正在加载数据...");
        } else {
            Toast.makeText(getApplicationContext(), "暂无网络,请开启网络！", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.number:
                Intent intent = new Intent(this, CallNumberAct.class);
                // Sends the text currently shown under the key CallNumberAct reads as NUMBER.
                intent.putExtra("number", number.getText());
                startActivity(intent);
                break;
            case R.id.title_btn_left:
               finish();
                break;
        }
    }
	
}
