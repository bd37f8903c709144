/*
 * Hosts the main menu and a user-center fragment, and keeps both in step with LoginManager's login
 * state. On creation it registers itself as listener. If an agent id is stored, it shows the login
 * menu and a loading dialog and logs in again with the stored user name and password. onSwitch
 * then updates the menu, closes the dialog, and sets or clears the fragment's remind counts.
 */
package com.ralsanex.agent;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralsanex.agent.useroperation.LoginManager;
import com.ralsanex.agent.useroperation.bean.User;
import com.ralsanex.agent.useroperation.fragment.UserCenterFragment;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.impl.BasicActivity;
import com.ralsanex.realtors.view.MenuView;

public class MainMenuActivity extends BasicActivity implements LoginManager.LoginStateSwichListener {

    UserCenterFragment mUserCenterFragment = null;
    MenuView menuView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_menu);
        mUserCenterFragment = (UserCenterFragment) fragmentManager.findFragmentById(R.id.main_menu_usercenter);
        menuView = (MenuView) findViewById(R.id.main_menu_menuview);

        // The listener is registered before initView starts the login, so the login result can
        // reach onSwitch.
        LoginManager.getInstance(getApplicationContext()).registerStateSwichListener(this);
        initView(getApplicationContext());

    }

    /**
     * 初始化登录状态
     * 
     * @param context
     */
    private void initView(Context context) {
        LoginManager mLoginManager = LoginManager.getInstance(getApplicationContext());
        // With a null or empty agent id the method does nothing, leaving the menu as laid out and
        // showing no dialog.
        if (!TextUtils.isEmpty(mLoginManager.getAgentId())) {
            showLoadDialog();
            menuView.setLoginMenu();
            String userName = mLoginManager.getUserName();
            String passWord = mLoginManager.getPassWord();
            mLoginManager.login(userName, passWord);

        }
    }

    @Override
    public void onSwitch(int loginState, User user, String msg) {
        switch (loginState) {
        case LoginManager.LOGIN_SUCESSED:
            menuView.setLoginMenu();
            closeLoadDialog();
            // The two remind counts from the logged-in user are passed as strings. A logoff passes
            // null for both instead.
            mUserCenterFragment.setNum(String.valueOf(user.duankou_remind_num),
                    String.valueOf(user.renzheng_remind_num));
            break;
        case LoginManager.LOGIN_FAILD:
            showToast("登录失败" + msg);
            menuView.setUnLoginMenu();
            closeLoadDialog();
            break;
        case LoginManager.LOGOFF_SUCESSED:
            menuView.setUnLoginMenu();
            mUserCenterFragment.setNum(null, null);
            showToast("退出登录成功");
            break;
        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy means the LoginManager instance no longer calls
        // back into this activity once it is destroyed.
        LoginManager.getInstance(getApplicationContext()).unregisterStateSwichListener(this);
        super.onDestroy();
    }

    public void scrollToRight() {
        menuView.snapToLeftScreen();
    }

}
