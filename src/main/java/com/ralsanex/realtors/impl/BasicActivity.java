/*
 * Base activity that reports resume, pause and errors to the Umeng analytics agent and cancels its
 * unfinished HTTP requests when destroyed. It gives subclasses helpers for toasts, a reusable
 * loading dialog, plain and single-choice list dialogs, and two fixed alert types. The alert types
 * are built by MyAlertDialogFragment from the type, title and message kept in its arguments. A
 * confirmed load-failure alert calls back into the hosting activity's OnLoadFailed, which
 * subclasses can override. A confirmed exit alert commits the shared preferences and kills the
 * process.
 */
package com.ralsanex.realtors.impl;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralsanex.realtors.agent.utils.SharedPrefUtil;
import com.loopj.android.http.HttpUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Needed because MyAlertDialogFragment keeps a constructor that takes arguments; it stores them as
 * fragment arguments, so the system re-creates it through the no-arg constructor.
 */
@SuppressLint("ValidFragment")
public class BasicActivity extends FragmentActivity implements OnCancelListener {
	
	
	
	/**
	 * Obtained while the activity object is constructed, so every subclass shares this manager and
	 * an open transaction.
	 */
	public FragmentManager fragmentManager =getSupportFragmentManager();
	public FragmentTransaction fragmentTransaction =fragmentManager.beginTransaction();
	protected void onResume() 
	{
		// Umeng needs onResume and onPause called in pairs to measure the time spent on each page.
		MobclickAgent.onResume(this);
		super.onResume();
	}
	
	protected void onPause() 
	{
		MobclickAgent.onPause(this);
		super.onPause();
	}
	
	protected void onCreate(Bundle savedInstanceState) 
	{
		// Turns on Umeng error reporting before the normal creation work runs.
		MobclickAgent.onError(this);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onDestroy() 
	{
		/**
		 * 取消该Activity未完成的request
		 */
		HttpUtils.cancelRequest(this);
		super.onDestroy();
	}
	/**
	 * Toast提示
	 * @param str
	 */
	public void showToast(String str)
	{
		// Uses the application context, so the toast does not hold on to this activity.
		Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
	}
	/**
	 * Created lazily by showLoadDialog and set back to null by closeLoadDialog, so the next load
	 * gets a new dialog.
	 */
	ProgressDialog progressDialog = null;
	/**
	 * One builder is shared by the list and single-choice dialogs and is created on first use.
	 */
	private Builder builder;
	/**
	 * These values are the dialog types that MyAlertDialogFragment switches on.
	 */
	public final static int DIALOG_LOADFAILED = 0;// 加载失败提示对话框
	public final static int DIALOG_EXIT = 1;// 退出提示对话框
	public static class MyAlertDialogFragment extends DialogFragment 
	{
		int type = 0;//显示Dialog 的类型
		String title = null;
		String message = null;
		int iconId = 0;
		public MyAlertDialogFragment() 
		{ }
		/**
		 * The values go into the argument bundle so that they are still there after the system
		 * re-creates the fragment through the no-arg constructor.
		 */
		public MyAlertDialogFragment(int type, String title, String message) 
		{
			Bundle args = new Bundle();
			args.putInt("type", type);
			args.putString("title", title);
			args.putString("message", message);
			setArguments(args);
		}
		public Dialog onCreateDialog(Bundle savedInstanceState) 
		{
			// Read back on every creation, including after re-creation, because the fields
			// themselves are not saved.
			type = getArguments().getInt("type");
			title = getArguments().getString("title");
			message = getArguments().getString("message");
			// Use the Builder class for convenient dialog construction
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			switch (type) 
			{
				case BasicActivity.DIALOG_LOADFAILED:// 加载失败提示对话框
				{
					builder.setPositiveButton("取消", new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int whichButton) 
						{ }
					});
					builder.setNegativeButton("确定", new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int whichButton) 
						{
							// Checks type again when the button is clicked; only a load-failure
							// dialog reaches OnLoadFailed.
							switch (type) 
							{
								case BasicActivity.DIALOG_LOADFAILED:// 加载失败提示对话框
								{
									((BasicActivity) getActivity()).OnLoadFailed();
									break;
								}
								default:
									break;
							}
						}
					});
				}
					break;
				// The exit dialog's confirm button saves the session through SharedPrefUtil and
				// then ends the process, so no later lifecycle callbacks run.
				case BasicActivity.DIALOG_EXIT: {
					builder.setPositiveButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							});
					builder.setNegativeButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									/**
									 * 保存当前session信息
									 */
									SharedPrefUtil.commit(getActivity());
									
									/**
									 * 杀死进程
									 */
									android.os.Process.killProcess(android.os.Process.myPid());
								}
							});
				}
				// Any other type gets a dialog with no buttons, showing only the title and
				// message.
				default:
					break;
			}
			// A null title or message is left off rather than shown as empty text.
			if (title != null) {
				builder.setTitle(title);
			}
			if (message != null) {
				builder.setMessage(message);
			}
			if (iconId != 0) {
				builder.setIcon(iconId);
			}
			return builder.create();
		}
	}
	/**
	 * 弹出提示消息dialog
	 * 
	 * @param type
	 * @param title
	 * @param message
	 */
	public void showDialog(int type, String title, String message) 
	{
		// Create the fragment and show it as a dialog.
		DialogFragment newFragment = new MyAlertDialogFragment(type, title, message);
		// Every alert uses the tag "dialog", whatever its type.
		newFragment.show(getSupportFragmentManager(), "dialog");
	}
	public void showLoadFailDialog() 
	{
		// Create the fragment and show it as a dialog.
		DialogFragment newFragment = new MyAlertDialogFragment(BasicActivity.DIALOG_LOADFAILED, "温馨提示", "数据加载失败，请重试！");
		newFragment.show(getSupportFragmentManager(), "dialog");
	}
	/**
	 * 数据加载失败回调接口
	 */
	public void OnLoadFailed()
	{}
	/**
	 * 基于AlertDialog的列表对话框
	 * @param title
	 * @param items
	 */
	public void showListDialog(String title,String[] items,OnClickListener onClickListener)
	{
		// The builder is reused, so it keeps whatever was set on it by earlier calls.
		if(builder == null)
		{
			builder = new Builder(this);
		}
		builder.setTitle(title);
		builder.setItems(items, onClickListener);
		builder.show();
	}
	/**
	 * 基于AlertDialog的选择列表（带圆圈）
	 * @param items
	 */
	public void showSingeChoiceDialog(String[] items,OnClickListener onClickListener)
	{
		if(builder == null)
		{
			builder = new Builder(this);
		}
		// Without an explicit index, the item at position 1 starts out checked.
		builder.setSingleChoiceItems(items, 1, onClickListener);
		builder.show();
	}
	/**
	 * 基于AlertDialog的选择列表（带圆圈）
	 * @param items
	 * @param which 初始选择的checkbox index
	 */
	public void showSingeChoiceDialog(String[] items,int which,OnClickListener onClickListener)
	{
		if(builder == null)
		{
			builder = new Builder(this);
		}
		builder.setSingleChoiceItems(items, which, onClickListener);
		builder.show();
	}
	OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
		}
	};
	
	public void showLoadDialog() {
		showLoadDialog("");
	}

	public void showLoadDialog(String msg) {
		// Setting canceled-on-touch-outside to false means a tap outside the dialog does not
		// dismiss it.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCanceledOnTouchOutside(false);
		}

		// A null or empty message is replaced by the default loading text.
		if (TextUtils.isEmpty(msg)) {
			msg = "加载中，请稍候...";
		}
		progressDialog.setMessage(msg);
		// If the dialog is already showing, only its message changes; the cancel listener is
		// attached just before it is first shown.
		if (!progressDialog.isShowing()) {
			progressDialog.setOnCancelListener(this);
			progressDialog.show();
		}
	}

	public void closeLoadDialog() {
		if (progressDialog != null) {
			// cancel() notifies the OnCancelListener, which is this activity, so onCancel also
			// runs when code closes the dialog.
			progressDialog.cancel();
			progressDialog = null;
		}
	}

	/**
	 * Empty here; subclasses can override it to react when the loading dialog is cancelled by the
	 * back key or by closeLoadDialog.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
	
	}
	
	
	
	
}
