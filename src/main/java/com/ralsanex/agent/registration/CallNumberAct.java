/*
 * Shows a dialog that confirms a phone number and, on confirm, hands it to the system dialer. The
 * number arrives as the "number" extra, is read in init and shown by setView. The confirm click
 * builds a tel: URI from it, records the register_call event and closes the dialog, while cancel
 * only closes it.
 */
package com.ralsanex.agent.registration;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ralsanex.agent.DialogAct;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.utils.DataCollectionUtil;

import java.io.Serializable;

/**
 * @类说明：拨打电话界面
 */
public class CallNumberAct extends DialogAct {

    public static final String TYPE = "type";
    public static final String NUMBER = "number";

    public static final String TYPE_MENU = "type_menu";
    String type = null;
    public static final String OBJECT = "object";

    Object object = null;

    @Override
    public void init() {
        // Extras are read by the key constants above, so callers must use the same strings;
        // RedistrationAct passes the literal "number".
        number = getIntent().getStringExtra(NUMBER);
        type = getIntent().getStringExtra(TYPE);
        object = getIntent().getSerializableExtra(OBJECT);
        setParameter(number, null, "callNum");
    }

    @Override
    public void judgeByFlag(String flag, Serializable obj, String number) {
    }

    @Override
    public void setView() {
        tvPhoneNum.setText(number);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imCancel:
                finish();
                break;
            case R.id.imConfirm:
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed for this step.
                Uri uri = Uri.parse("tel:" + number);
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
                DataCollectionUtil.sendUMengData(this, "register_call");
                finish();
                break;
        }
    }

}
