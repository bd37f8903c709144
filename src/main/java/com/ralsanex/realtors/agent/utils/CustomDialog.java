/*
 * Manages one static progress dialog for the whole app. Each showDialog call builds and shows a
 * new spinner and overwrites the shared reference, so Canncle reaches only the most recent dialog.
 * Canncle throws NullPointerException if no dialog was shown first. showErrorTosat turns a server
 * error payload into a toast.
 */
package com.ralsanex.realtors.agent.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomDialog {
	
	private static ProgressDialog progressDialog;
	
	public static void showDialog(Context context){
		
		progressDialog=new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("数据正在加载中...");
		progressDialog.show();
	}
	
	public static void showDialog(Context context,String msg){
		
		progressDialog=new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(msg);
		progressDialog.show();
	}
	
	public static void  Canncle(Context context){
		progressDialog.cancel();
	}
	
	//服务器返回提示信息
	public static boolean showErrorTosat(JSONObject json,Activity activity)
	{
		// The substring test runs on the whole JSON text, so it also matches "error_code" nested
		// deeper. getString then needs the key at top level. A non-empty code shows the "error"
		// text and returns true. If "error" is missing, getString throws before the toast and
		// false is returned.
		if(json.toString().contains("error_code"))
		{
			try {
				if(json.getString("error_code").length()>0)
				{
					Toast.makeText(activity, json.getString("error"),Toast.LENGTH_SHORT).show();
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		return false;
		
	}
}
