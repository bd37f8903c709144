/*
 * Builds the home "more" screen: a list of recommended apps fetched from the network, plus rows
 * for checking updates, opening the about page, clearing the cache and a toggle for loading
 * images. Construction starts the request, and the response handler later fills appList, shows the
 * list decorations and refreshes the adapter. One ProgressDialog is shared: checking for updates
 * and clearing the cache open it, and their completion paths close it. Cancelling the dialog
 * cancels the request and sets isRequestCancel, so a late response is dropped. The image toggle is
 * saved under "TAG_IMAGE_DOWN" and mirrored in the static isLoadImg.
 */
package com.ralsanex.realtors.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ralsanex.agent.AboutAct;
import com.ralsanex.common.util.FileUtils;
import com.ralsanex.common.util.Utils;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.bean.AppRecommendBean;
import com.ralsanex.realtors.agent.utils.DataCollectionUtil;
import com.ralsanex.realtors.agent.utils.NetStateUtils;
import com.ralsanex.realtors.agent.utils.Parse;
import com.ralsanex.realtors.agent.utils.SharedPrefUtil;
import com.ralsanex.realtors.agent.utils.StringConstants;
import com.loopj.android.http.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.concurrent.Future;

import leju.common.update.AutoUpdate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页更多View
 * 
 */
public class MoreView extends LinearLayout implements DialogInterface.OnCancelListener,
		AdapterView.OnItemClickListener, View.OnClickListener {
	/**控件**/
	private ListView listView;
	private View listview_top, listview_bottom;
	private View mRoot;
	private ToggleButton tglSound;
	private TextView imUpApp;
	private RelativeLayout rl_check_update;// 检查更新布局
	private RelativeLayout rl_about_us;// 关于我们的布局
	private RelativeLayout rl_clear_cache;// 清除缓存的布局
	private RelativeLayout rl_not_load_img;//2G/3G条件下不加载图片
	private LinearLayout lvSet;
	
	/**变量**/
	private Context context;
	private Parse parse;
	private ProgressDialog progressDialog = null;
	private ArrayList<AppRecommendBean> appList;
	private RecommendAdapter adapter;
	/**
	 * The request in flight, which is cancelled before a new one starts.
	 */
	private Future<?> mCurFuture;
	/**
	 * Set when the dialog is cancelled and reset when a new request starts. Both response
	 * callbacks check it first.
	 */
	private boolean isRequestCancel = false;
	private AutoUpdate autoUpdate;
	
	/**静态变量**/
	public static boolean isLoadImg = true;// 是否下载图片 默认是下载的

	public MoreView(Context context) {
		super(context);
		this.context = context;
		// Only starts the request. The callbacks use listview_top, listview_bottom and adapter,
		// which are assigned below, so they rely on the response arriving after the constructor
		// returns.
		loadAppList();
		
		init();
		
		adapter=new RecommendAdapter();
		listView.setAdapter(adapter);
	}

	public MoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		loadAppList();
		init();

		adapter=new RecommendAdapter();
		listView.setAdapter(adapter);
	}

	/**
	 * 初始化界面
	 */
	private void init() {
		// 加载布局
		mRoot = View.inflate(context, R.layout.view_more, this);
		
		imUpApp=(TextView) mRoot.findViewById(R.id.imUpApp);
		
		lvSet = (LinearLayout) findViewById(R.id.lvSet);
		listView = (ListView) findViewById(R.id.listView);

		listview_bottom = findViewById(R.id.listview_bottom);
		listview_top = findViewById(R.id.listview_top);
		
		// 是否加载图片
		isLoadImg=Boolean.parseBoolean(SharedPrefUtil.get("TAG_IMAGE_DOWN","true"));
		tglSound = (ToggleButton) findViewById(R.id.tglSound);
		// The listener is attached before setChecked, so the initial setChecked can call it and
		// write the same value back.
		tglSound.setOnCheckedChangeListener(LoadImgChangeListener);
		if(isLoadImg){
			tglSound.setChecked(isLoadImg);
		}else{
			tglSound.setChecked(isLoadImg);
		}
		// 检查更新布局
		rl_check_update = (RelativeLayout) findViewById(R.id.rl_check_update);
		// 关于我们布局
		rl_about_us = (RelativeLayout) findViewById(R.id.rl_about_us);
		// 清除缓存布局
		rl_clear_cache = (RelativeLayout) findViewById(R.id.rl_clear_cache);
		// 2g/3g不加载图片
		rl_not_load_img = (RelativeLayout) findViewById(R.id.rl_not_load_img);
		
		rl_check_update.setOnClickListener(this);
		rl_about_us.setOnClickListener(this);
		rl_clear_cache.setOnClickListener(this);
		rl_not_load_img.setOnClickListener(this);
		
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only the recommendation list is handled here.
		switch (parent.getId()) {
		case R.id.listView:
			
				// position indexes appList directly, which assumes the list has no header rows.
				DataCollectionUtil.sendUMengData(context, "more_recommendation", appList.get(position).getTitle());
				
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				// The parsed download link is opened with ACTION_VIEW, by whichever app handles
				// that URI.
				Uri content_url = Uri.parse(appList.get(position).getAndroid_download_link());
				intent.setData(content_url);
				context.startActivity(intent);
			break;

		default:
			break;
		}

	}

	/**
	 * 加载推荐列表
	 */
	public void loadAppList() {
		// Skips the request once data has loaded. A failed or empty result leaves appList null or
		// empty, so the next call tries again.
		if (appList != null && appList.size() > 0) {
			return;
		}
		// Resetting the flag first stops an earlier cancellation from dropping this new response.
		isRequestCancel = false;
		cancelCurRequest();
		mCurFuture = HttpUtils.get(StringConstants.APP_RECOMMENT_LIST_URL,
				null, new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(JSONObject obj) {
						try {
							// A response that arrives after cancellation is ignored, but
							// closeLoadDialog below still runs.
							if (!isRequestCancel) {
								// 判断是否有数据
								if (obj.has("entry")) {
									// 判断返回的结果是否为null
									if (!obj.isNull("entry")) {
										// 数据加载完成，对界面部分进行处理和操作
										if (parse == null) {
											// The parser is created on first success and reused
											// afterwards.
											parse = new Parse();
										}
										// The "entry" array is turned back into a string because
										// Parse takes JSON text.
										appList = parse
												.parseAppRecommend(obj.optJSONArray("entry").toString());
										if (appList != null) {
											listview_bottom.setVisibility(View.VISIBLE);
											listview_top.setVisibility(View.VISIBLE);
										}
										// setData already notifies, so the list is notified twice.
										adapter.setData();
										adapter.notifyDataSetChanged();
									} else {
										showToast("加载数据失败，请检查您的网络!");
									}
								} else {
									// Stays 0 when the server sends no error_code.
									int code = 0;
									if (obj.has("error_code")) {
										code = obj.getInt("error_code");
									}
									// isNull is also true for a missing key, so a reply with
									// neither "entry" nor "error" takes the "{}" branch.
									if (!obj.isNull("error")) {
										// 接口返回错误信息
										onRequestFailure(code,
												obj.getString("error"));
										// onRequestFailure has already shown its generic toast, so
										// the server's message is shown as a second toast.
										showToast(obj.getString("error"));
									} else {
										// 服务器返回的数据格式有问题
										onRequestFailure(code, "{}");
									}
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
							onRequestFailure(StringConstants.ERROR_CODE_JSON_PRASE_FAIL,
									e.getMessage());
						}
						closeLoadDialog();
					}

					@Override
					public void onFailure(Throwable throwable, String message) {
						if (!isRequestCancel) {
							onRequestFailure(StringConstants.ERROR_CODE_NET_WORK_ERROR, message);
							closeLoadDialog();
						}
					}
				});
	}

	/**
	 * 网络请求失败
	 * @Title: onRequestFailure 
	 * void 
	 */
	protected void onRequestFailure(int type, String message) {
		// type is not used; every failure shows the same network message and logs the detail.
		showToast("加载数据失败，请检查您的网络!");
		Utils.log(message);
	}

	/**
	 * 取消当前请求
	 * 
	 * @Title: cancelCurRequest void
	 */
	private void cancelCurRequest() {
		// Only a live request is cancelled, and cancel(true) may interrupt it.
		if (mCurFuture != null && !mCurFuture.isCancelled()
				&& !mCurFuture.isDone()) {
			mCurFuture.cancel(true);
		}
	}

	/**
	 * 显示进度条
	 * @Title: showLoadDialog 
	 * @param msg
	 * void 
	 */
	public void showLoadDialog(String msg) {
		// One dialog is created lazily and reused. Touching outside does not dismiss it, but the
		// back key cancels it, which reaches onCancel.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		// A null or empty msg falls back to the default loading text.
		String s = TextUtils.isEmpty(msg) ? "加载中，请稍候..."
				: msg;
		progressDialog.setMessage(s);
		if (!progressDialog.isShowing()) {
			// The cancel listener is set on every show so that cancelling always reaches this
			// view.
			progressDialog.setOnCancelListener(this);
			progressDialog.show();
		}
	}

	/**
	 * 关闭进度条
	 * @Title: closeLoadDialog 
	 * void 
	 */
	public void closeLoadDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 显示提示
	 * @Title: showToast 
	 * @param toast
	 * void 
	 */
	private void showToast(String toast) {
		Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		cancelCurRequest();
		isRequestCancel = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_check_update://检查更新布局点击事件				
			// The update check runs only when NetStateUtils reports a network; otherwise a toast
			// is shown.
			NetStateUtils stateUtils = new NetStateUtils(getContext());
			boolean networkEnable = stateUtils.getNetWorkStatus();
			if(networkEnable){
				checkUpdate();
			}else{
				Toast.makeText(getContext(), "暂无网络,请开启网络!", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.rl_about_us:// 关于我们布局点击事件
			Intent intent = new Intent(context, AboutAct.class);
			// Needed because the stored context may not be an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			break;
		case R.id.rl_clear_cache:// 清除缓存布局点击事件
			// The dialog is shown first; the worker thread started through the handler closes it
			// when deletion ends.
			showLoadDialog("正在清除缓存");
			clearCacheDir();
			break;
		default:
			break;
		}
	}

	/**
	 * Message 0 starts a background thread that passes "Android/data/<package>/" to
	 * FileUtils.delSDDir and then closes the dialog. Other message codes are ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					Thread thread = new Thread(){
						public void run() {
							FileUtils utils = new FileUtils();
							utils.delSDDir( "Android/data/"
									+ MoreView.this.context.getPackageName() + "/");
							closeLoadDialog();
						}
					};
					thread.start();
					break;

				default:
					break;
			}
		}
	};

	/**
	 * 清理缓存
	 */
	private void clearCacheDir() {
		// Going through the handler means the deletion thread starts only after the current click
		// handling returns.
		handler.sendEmptyMessage(0);
	}

	/**
	 * 检查更新
	 */
	private void checkUpdate() {
		// Requires the context to be an Activity because of the cast below. onCheckUpDateListener
		// closes the dialog when the result arrives.
		showLoadDialog("正在检查更新，请稍后...");
		// 检查新版本
		autoUpdate = new AutoUpdate((Activity) context,
				"https://api.update.example/notifier/version/app",R.drawable.icon_logo, "口袋经纪人",
				onCheckUpDateListener);

	}

	/**
	 * Field initialisers run before the constructor body, so this is already set when checkUpdate
	 * uses it. The url and upDateInfo arguments are not used.
	 */
	AutoUpdate.OnCheckUpDateListener onCheckUpDateListener = new AutoUpdate.OnCheckUpDateListener() {

		@Override
		public void oncheckResult(boolean isNeedUpdate, String url,
				String upDateInfo) {
			closeLoadDialog();
			// 展示是否更新对话框
			showUpdateDialog(isNeedUpdate);

		}
	};

	/**
	 * 展示升级对话框
	 * @Title: showUpdateDialog 
	 * @param isNeedUpdate
	 * void 
	 */
	private void showUpdateDialog(final boolean isNeedUpdate) {
		// The message depends only on whether an update is needed. Only that case gets a button
		// that starts the download.
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle("提示")
				.setMessage(isNeedUpdate ? "发现新版本，是否需要更新？" : "您现在已经是最新版本！");
		if (isNeedUpdate) {
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Uses the AutoUpdate created by the most recent checkUpdate call.
					autoUpdate.startDownLoad();
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
		} else {
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
		}
		builder.show();
	}

	/**
	 * Reads the outer appList directly, so replacing that list followed by a notify is enough to
	 * refresh the screen.
	 */
	private class RecommendAdapter extends BaseAdapter {
		public void setData() {
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Returns 0 while appList is null, so the list stays empty before data arrives.
			return appList != null ? appList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return appList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A row is inflated only when no recycled view is offered. The holder stored in its
			// tag saves repeating the lookups.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.item_recommend_app,
						null);
				holder = new ViewHolder();
				holder.tvTitle = (TextView) convertView
						.findViewById(R.id.tvTitle);
				holder.ivPic = (ImageView) convertView.findViewById(R.id.ivPic);
				holder.tvDescription = (TextView) convertView
						.findViewById(R.id.tvDescription);
				holder.rvItem = (RelativeLayout) convertView.findViewById(R.id.rvItem);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvTitle.setText(appList.get(position).getTitle());
			holder.tvDescription.setText(appList.get(position).getDescription());
			return convertView;
		}

		private class ViewHolder {
			TextView tvTitle;
			TextView tvDescription;
			ImageView ivPic;
			RelativeLayout rvItem;
		}
	}
	
	//2G/3G条件下不加载图片
	private CompoundButton.OnCheckedChangeListener LoadImgChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Saves "true" or "false" to match the parseBoolean read in init. An event is reported
			// through DataCollectionUtil only when image loading is switched off.
			if (isChecked) {
				isLoadImg=true;
				SharedPrefUtil.put("TAG_IMAGE_DOWN","true");
			} else {
				DataCollectionUtil.sendUMengData(context,
						"more_mode_change", "2G/3G不加载图片");
				isLoadImg=false;
				SharedPrefUtil.put("TAG_IMAGE_DOWN","false");
			}
		}
	};
}
