/*
 * Keeps one shared login manager that sends login requests and broadcasts login and logoff to
 * listeners. login passes the credentials to LoginHandler, whose result comes back through
 * callBack. On failure the listeners get the description. On success the user is stored in
 * AppContext and its agent_id is saved before listeners are told. After that the device's allowed
 * hours are posted, the message alarm is set and login data is sent. logoff clears the user and
 * agent_id and notifies listeners.
 */
package com.ralsanex.agent.useroperation;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.agent.message.SetResultHanlder;
import com.ralsanex.agent.message.bean.SetResult;
import com.ralsanex.agent.useroperation.bean.User;
import com.ralsanex.common.util.Logger;
import com.ralsanex.common.util.Utils;
import com.ralsanex.realtors.agent.handler.BeanCallBack;
import com.ralsanex.realtors.agent.handler.LoginHandler;
import com.ralsanex.realtors.agent.utils.DataCollectionUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class LoginManager {
    public static final int LOGIN_SUCESSED = 1;
    public static final int LOGIN_FAILD = 2;
    public static final int LOGOFF_SUCESSED = 3;
    public static final int LOGOFF_FAILD = 4;

    static LoginManager mLoginManager = null;

    /**
     * Static and shared by every caller; ArrayList allows duplicates, so a listener registered
     * twice is notified twice, and each unregister removes one copy.
     */
    private static ArrayList<LoginStateSwichListener> listeners = new ArrayList<LoginManager.LoginStateSwichListener>();
    String userName = null;

    public interface LoginStateSwichListener {
        public void onSwitch(int mode, User user, String des);
    }

    Context mContext = null;
    private LoginHandler handler = null;
    SharedPreferences sharedPreferences = null;

    private LoginManager(Context context) {
        mContext = context;
        handler = new LoginHandler(context, callBack);
        sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /**
     * Lazily created; the first call's context is kept, and contexts passed later are ignored.
     */
    public static LoginManager getInstance(Context context) {
        if (mLoginManager == null) {
            mLoginManager = new LoginManager(context);
        }
        return mLoginManager;
    }


    BeanCallBack<User> callBack = new BeanCallBack<User>() {
        public void onCallBack(User user, String description) {
            super.onCallBack(user, description);
            if (user == null) {
                for (LoginStateSwichListener listener : listeners) {
                    listener.onSwitch(LOGIN_FAILD, null, description);
                }
            } else {
                // The user is stored and saved before listeners run, so they can already read
                // AppContext.user and getAgentId.
                AppContext.user = user;
                savaUser(mContext, user);
                for (LoginStateSwichListener listener : listeners) {
                    listener.onSwitch(LOGIN_SUCESSED, user, description);
                }

                bindDevice();
                new com.ralsanex.agent.message.MessageAlarm(mContext).setAlarm();
                // 乐居采集登录信息
                HashMap<String, String> map = new HashMap<String, String>();
                // userName holds the name given to the most recent login call.
                map.put("username", userName);
                map.put("table", "agent_log_in");
                map.put("source", Utils.getChannel(mContext, "UMENG_CHANNEL"));
                map.put("log_in_time", Utils.getCurFormatDate());
                map.put("realname", user.name);
                map.put("city", AppContext.cityEN);
                DataCollectionUtil.sendLejuData(mContext, map);
            }
        }

    };

    public void login(String userName, String passWord) {
        handler.login(userName, passWord, AppContext.cityEN);
        this.userName = userName;
    }


    /**
     * Returns null if nothing was ever saved and an empty string after logoff, so both mean no
     * logged-in agent.
     */
    public String getAgentId() {
        return sharedPreferences.getString("agent_id", null);
    }

    public String getUserName() {
        return sharedPreferences.getString("name", null);
    }


    public String getPassWord() {
        return sharedPreferences.getString("password", null);
    }

    /**
     * Kept apart from agent_id; logoff leaves the name and password in place.
     */
    public void savaUserNameAndPassword(String name, String passWord) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("name", name);
        editor.putString("password", passWord);
        editor.commit();
    }

    public void logoff(Context context) {
        AppContext.user = null;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("agent_id", "");
        editor.commit();

        for (LoginStateSwichListener listener : listeners) {
            listener.onSwitch(LOGOFF_SUCESSED, null, "");
        }
    }

    private void savaUser(Context context, User user) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("agent_id", user.agent_id);
        editor.commit();
    }

    public void registerStateSwichListener(LoginStateSwichListener listener) {
        listeners.add(listener);
    }

    public void unregisterStateSwichListener(LoginStateSwichListener listener) {
        listeners.remove(listener);
    }

    /**
     * Only logs the status returned by the device binding request.
     */
    BeanCallBack<SetResult> resultCallBack = new BeanCallBack<SetResult>() {
        public void onCallBack(SetResult result, String description) {
            super.onCallBack(result, description);
            Logger.e(result.status + "");
        }
    };

    /**
     * Posts the allowed hours from the "leju" preferences, which default to enabled with 8 and 18.
     * Each hour is sent plus one, so the defaults give "9:00-19:00". When isOn is false, "no" is
     * sent instead.
     */
    private void bindDevice() {
        SetResultHanlder hanlder = new SetResultHanlder(mContext, resultCallBack);
        SharedPreferences sp = mContext.getSharedPreferences("leju", Context.MODE_PRIVATE);
        int start = sp.getInt("start", 8);
        int end = sp.getInt("end", 18);
        if (sp.getBoolean("isOn", true)) {
            hanlder.setParam("allowtime", (start + 1) + ":00" + "-" + (end + 1) + ":00");
        } else {
            hanlder.setParam("allowtime", "no");
        }
        hanlder.sendPostRequest();

    }
}
