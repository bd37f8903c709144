/*
 * A base activity for a phone-call style dialog: it loads the dialog_phone layout, wires both
 * image buttons to this object as click listener, then calls the subclass hooks judgeByFlag, init
 * and setView in that order. Concrete subclasses must supply onClick as well as the three abstract
 * hooks.
 */
package com.ralsanex.agent;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralsanex.realtors.R;

import java.io.Serializable;

public abstract class DialogAct extends Activity implements View.OnClickListener {
    private ImageButton imCancel, imConfirm;
    public String number;
    public String flag;
    public TextView tvPhoneNum;
    public TextView call_tip;
    public TextView phone_dialog_tiptextview;
    public Serializable obj = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_phone);
        initView();
        // This runs after initView, so subclasses can write into the text views. It receives
        // whatever setParameter or a subclass stored before onCreate, and null for any field left
        // unset.
        judgeByFlag(flag, obj, number);
        init();
        setView();
    }

    private void initView() {
        imCancel = (ImageButton) findViewById(R.id.imCancel);
        imCancel.setOnClickListener(this);
        imConfirm = (ImageButton) findViewById(R.id.imConfirm);
        imConfirm.setOnClickListener(this);
        tvPhoneNum = (TextView) findViewById(R.id.tvPhoneNum);
        call_tip = (TextView) findViewById(R.id.call_tip);
        phone_dialog_tiptextview = (TextView) findViewById(R.id.phone_dialog_tiptextview);
    }

    public void setParameter(String number, Serializable obj, String flag) {
        this.number = number;
        this.obj = obj;
        this.flag = flag;
    }

    public abstract void init();

    public abstract void setView();

    public abstract void judgeByFlag(String flag, Serializable object,
            String number);
}
