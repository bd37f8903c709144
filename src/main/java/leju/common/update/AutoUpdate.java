/*
 * Checks a remote JSON document for the newest Android version of the app, tells a listener
 * whether an update is needed, and can start the APK download. The constructor reads the installed
 * version from the package manager and then sends an asynchronous GET. The response handler fills
 * mVersion, compares its latest_version with versionName and calls the listener. startDownLoad
 * reads mVersion, so it must only be called after a successful check.
 */
package leju.common.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ralsanex.common.util.Logger;
import com.loopj.android.http.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoUpdate {
	// 1.检查版本
	// 2.下载
	public Activity activity = null;

	public int versionCode = 0;
	public String versionName = "";
	int appid = 0;
	int iconid = 0;
	Version mVersion = null;

	private ProgressDialog dialog;
	private ApkDownloader apkDownloader;
	private String appName;
	OnCheckUpDateListener onCheckUpDateListener;

	public AutoUpdate(Activity enterActivity, final String url, int iconid,
			String appName, OnCheckUpDateListener onCheckUpDateListener) {
		activity = enterActivity;
		this.iconid = iconid;
		this.appName = appName;
		this.onCheckUpDateListener = onCheckUpDateListener;
		// Runs before the request so versionName is filled before the response is compared; if the
		// package lookup fails, versionName stays at its initial value.
		getCurrentVersion();
		HttpUtils.get(url, null, jsonHttpResponseHandler);

	}

	/**
	 * Each call builds a new indeterminate, cancelable dialog and replaces the reference held in
	 * dialog.
	 */
	public void showWaitDialog() {

		dialog = new ProgressDialog(activity);
		dialog.setMessage("正在下载更新...");
		dialog.setIndeterminate(true); // 设置ProgressDialog 的进度条是否不明确
		dialog.setCancelable(true);
		dialog.show();
	}

	private void getCurrentVersion() {
		try {
			PackageInfo info = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0);
			this.versionCode = info.versionCode;
			this.versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The listener is only called when all four keys parse; a JSONException or a failed request
	 * ends without any callback.
	 */
	JsonHttpResponseHandler jsonHttpResponseHandler = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(JSONObject jsonObject) {
			Logger.d("jsonObject=" + jsonObject.toString());
			try {
				// Expects the body shaped as {"android": {...}} with string values for app_url,
				// latest_version, website and web_url; a missing key throws JSONException.
				jsonObject = jsonObject.getJSONObject("android");
				mVersion = new Version();
				mVersion.setAppUrl(jsonObject.getString("app_url"));
				mVersion.setLatestVersion(jsonObject.getString("latest_version"));
				mVersion.setWebsite(jsonObject.getString("website"));
				mVersion.setWebUrl(jsonObject.getString("web_url"));

				boolean isNeedUpdate = false;
				// For example, installed "1.9" against latest "1.10" gives 9 - 10 = -1, so an
				// update is reported; equal versions give 0 and no update.
				if (compareVersions(versionName, mVersion
						.getLatestVersion()) < 0) {
					isNeedUpdate = true;
				}
				// The description argument is always null from this class, and the update URL
				// passed is web_url, not app_url.
				onCheckUpDateListener.oncheckResult(isNeedUpdate,
						mVersion.getWebUrl(),
						null);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.onSuccess(jsonObject);
		}

		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			super.onFailure(e, errorResponse);
		}
	};

	public void startDownLoad() {
		apkDownloader = new ApkDownloader(activity, mVersion.getAppUrl(), iconid, appName);
		apkDownloader.downLoadApp();
	}

	/** Compares dotted versions part by part as numbers, so "1.10" is newer than "1.9" and "1.2.1" than "1.2". */
	static int compareVersions(String current, String latest) {
		String[] currentParts = current.split("\\."), latestParts = latest.split("\\.");
		for (int i = 0; i < Math.max(currentParts.length, latestParts.length); i++) {
			// Returns the difference of the first unequal part, so only its sign is meaningful; a
			// missing part counts as 0, so "1.2" equals "1.2.0", and a non-numeric part throws
			// NumberFormatException.
			int difference = (i < currentParts.length ? Integer.parseInt(currentParts[i]) : 0)
					- (i < latestParts.length ? Integer.parseInt(latestParts[i]) : 0);
			if (difference != 0) {
				return difference;
			}
		}
		return 0;
	}

	public interface OnCheckUpDateListener {
		void oncheckResult(boolean needNewVersion, String updateUrl, String description);
	}
}
