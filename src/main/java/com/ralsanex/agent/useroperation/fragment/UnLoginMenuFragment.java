/*
 * Builds the side menu shown before sign-in: today's date, a login form, and shortcuts to the tax
 * and mortgage calculators, house search, registration and city choice. onAttach stores the host
 * as a MainMenuActivity, so this fragment must be hosted by that activity. onCreateView then binds
 * the views, fills in the date through setTime and prefills the user name from LoginManager. Taps
 * go through onClick, where the login button runs login; login checks the input, shows the host's
 * loading dialog and passes the credentials to LoginManager. onResume relabels the city button
 * from AppContext.cityCN.
 */
package com.ralsanex.agent.useroperation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.agent.MainMenuActivity;
import com.ralsanex.agent.RegisterBjTjActivity;
import com.ralsanex.agent.SwitchCityAct;
import com.ralsanex.agent.calculator.MortgageCalculatorAcitivity;
import com.ralsanex.agent.calculator.TaxCalculatorActivity;
import com.ralsanex.agent.useroperation.LoginManager;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.secondhandhouse.SecondHandHouseActivity;

import java.util.Calendar;

/**
 * @文件名：UnLoginMenuFragment.java
 * @文件描述：未登录左侧页菜单
 */
public class UnLoginMenuFragment extends Fragment implements View.OnTouchListener, View.OnClickListener {

    TextView timeYearView, timeMonthView, timeDayView, timeWeekView;

    /**
     * The constants are shown through their names, so renaming one changes the visible text; for
     * example, Jan shows "Jan".
     */
    enum MONTH {
        Jan, Feb, Mar, Apr, May, Jun, Jul, Aug, Sep, Oct, Nov, Dec
    }

    /**
     * These names also appear in upper case, such as "SUNDAY"; setTime picks them by explicit
     * string match, not by ordinal.
     */
    enum WEEK {
        SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY,
    }

    EditText userNameEditText, passWordEditText;
    Button loginButton, registerButton, daiButton, taxButton, switchCityButton, findHouseButton;

    /**
     * Set in onAttach and used instead of getActivity() in onCreateView and in login, which needs
     * showLoadDialog from MainMenuActivity.
     */
    MainMenuActivity activity = null;

    View view = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is any other activity.
        this.activity = (MainMenuActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_unlogin, null);
        view.setOnTouchListener(this);
        timeYearView = (TextView) view.findViewById(R.id.unlogin_year);
        timeMonthView = (TextView) view.findViewById(R.id.unlogin_month);
        timeDayView = (TextView) view.findViewById(R.id.unlogin_date);
        timeWeekView = (TextView) view.findViewById(R.id.unlogin_week);
        setTime(timeYearView, timeMonthView, timeDayView, timeWeekView);

        userNameEditText = (EditText) view.findViewById(R.id.unlogin_edit_usename);
        // Prefills the name that LoginManager's getUserName returns; the password field starts
        // empty.
        userNameEditText.setText(LoginManager.getInstance(activity).getUserName());
        passWordEditText = (EditText) view.findViewById(R.id.unlogin_edit_password);
        loginButton = (Button) view.findViewById(R.id.unlogin_login);
        registerButton = (Button) view.findViewById(R.id.unlogin_register);
        switchCityButton = (Button) view.findViewById(R.id.unlogin_changecity);
        daiButton = (Button) view.findViewById(R.id.unlogin_dai);
        taxButton = (Button) view.findViewById(R.id.unlogin_tax);
        findHouseButton = (Button) view.findViewById(R.id.unlogin_findhouse);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        switchCityButton.setOnClickListener(this);
        daiButton.setOnClickListener(this);
        taxButton.setOnClickListener(this);
        findHouseButton.setOnClickListener(this);
        return view;
    }

    private void setTime(TextView yearView, TextView monthView, TextView dayView, TextView weekView) {
        // One Calendar instance supplies all four fields, so year, month, weekday and day describe
        // the same moment.
        Calendar calendar = Calendar.getInstance();

        int year = calendar.get(Calendar.YEAR);
        // These values are compared as strings below. March gives MONTH 2 and so "Mar"; Wednesday
        // gives DAY_OF_WEEK 4 and so WEDNESDAY. A value with no match leaves the view's existing
        // text.
        String month = "" + calendar.get(Calendar.MONTH);
        String week = "" + calendar.get(Calendar.DAY_OF_WEEK);
        // The day of the month has no zero padding, so the 5th shows "5".
        String day = "" + calendar.get(Calendar.DAY_OF_MONTH);

        yearView.setText(year + "");

        if (month.equals("0")) {
            monthView.setText("" + MONTH.Jan);
        } else if (month.equals("1")) {
            monthView.setText("" + MONTH.Feb);
        } else if (month.equals("2")) {
            monthView.setText("" + MONTH.Mar);
        } else if (month.equals("3")) {
            monthView.setText("" + MONTH.Apr);
        } else if (month.equals("4")) {
            monthView.setText("" + MONTH.May);
        } else if (month.equals("5")) {
            monthView.setText("" + MONTH.Jun);
        } else if (month.equals("6")) {
            monthView.setText("" + MONTH.Jul);
        } else if (month.equals("7")) {
            monthView.setText("" + MONTH.Aug);
        } else if (month.equals("8")) {
            monthView.setText("" + MONTH.Sep);
        } else if (month.equals("9")) {
            monthView.setText("" + MONTH.Oct);
        } else if (month.equals("10")) {
            monthView.setText("" + MONTH.Nov);
        } else if (month.equals("11")) {
            monthView.setText("" + MONTH.Dec);
        }

        if (week.equals("1")) {
            weekView.setText("" + WEEK.SUNDAY);
        } else if (week.equals("2")) {
            weekView.setText("" + WEEK.MONDAY);
        } else if (week.equals("3")) {
            weekView.setText("" + WEEK.TUESDAY);
        } else if (week.equals("4")) {
            weekView.setText("" + WEEK.WEDNESDAY);
        } else if (week.equals("5")) {
            weekView.setText("" + WEEK.THURSDAY);
        } else if (week.equals("6")) {
            weekView.setText("" + WEEK.FRIDAY);
        } else if (week.equals("7")) {
            weekView.setText("" + WEEK.SATURDAY);
        }
        dayView.setText(day);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch on the root so it does not reach views beneath the
        // menu.
        return true;
    }

    @Override
    public void onClick(View v) {
        // Ids not listed fall to default and are ignored; each other case starts a screen through
        // the host activity or runs login.
        switch (v.getId()) {
            case R.id.unlogin_tax:
                getActivity().startActivity(new Intent(getActivity(), TaxCalculatorActivity.class));
                break;
            case R.id.unlogin_dai:
                getActivity().startActivity(new Intent(getActivity(), MortgageCalculatorAcitivity.class));
                break;
            case R.id.unlogin_findhouse:
                getActivity().startActivity(new Intent(getActivity(), SecondHandHouseActivity.class));
                break;
            case R.id.unlogin_changecity:
                Intent intent = new Intent(getActivity(), SwitchCityAct.class);
                intent.putExtra("entrance", "home");
                // Because the host's startActivityForResult is used with request code 0, any
                // result goes to the host activity's onActivityResult, not to this fragment's.
                getActivity().startActivityForResult(intent, 0);
                break;
            case R.id.unlogin_register:
                getActivity().startActivity(new Intent(getActivity(), RegisterBjTjActivity.class));
                break;
            case R.id.unlogin_login:
                login();
                break;

            default:
                break;
        }

    }

    /**
     * The user name is checked before the password, and the first empty one gets a toast and
     * returns before any dialog appears. TextUtils.isEmpty counts null and zero length as empty,
     * so input made only of spaces passes.
     */
    private void login() {
        // 此处需先判断输入的用户名和密码是否为空
        if (TextUtils.isEmpty(userNameEditText.getText())) {
            Toast.makeText(getActivity(), "请输入您的用户名", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(passWordEditText.getText())) {
            Toast.makeText(getActivity(), "请输入您的密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog goes up before LoginManager is called and is not dismissed anywhere in this
        // fragment.
        activity.showLoadDialog("正在登录，请稍候！");
        LoginManager manager = LoginManager.getInstance(activity);
        manager.login(userNameEditText.getText().toString(), passWordEditText.getText().toString());
        // The credentials are saved right after login returns, and nothing here checks the login
        // outcome first.
        manager.savaUserNameAndPassword(userNameEditText.getText().toString(), passWordEditText.getText().toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null or empty cityCN keeps the button's current label; this runs on every resume,
        // including the return from SwitchCityAct.
        if (!TextUtils.isEmpty(AppContext.cityCN)) {
            switchCityButton.setText(AppContext.cityCN);
        }
    }

}
