/*
 * Downloads an APK from a URL into the app's external files folder on a new thread and then asks
 * the system to open it in the package installer. Progress is shown in one ongoing notification on
 * the "update" channel. downLoadApp creates the channel and posts the first notification on the
 * calling thread. The worker reuses the same builder and NOTIFY_ID, so every progress, success or
 * failure update replaces that single entry.
 */
package leju.common.update;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本: fetches the APK on a worker thread into the app's external files folder, showing the progress in a
 * status-bar notification with the app's icon and name, then opens the installer on it.
 */
public class ApkDownloader {
	private static final int NOTIFY_ID = 0x7f0a;
	private Activity activity;
	private String url;
	private int iconRes;
	private String appName;

	public ApkDownloader(Activity activity, String url, int iconRes, String appName) {
		this.activity = activity;
		this.url = url;
		this.iconRes = iconRes;
		this.appName = appName;
	}

	public void downLoadApp() {
		final NotificationManager notifyMgr = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating a channel whose id already exists does not add a second one, so repeated calls
		// keep a single "update" channel.
		notifyMgr.createNotificationChannel(new NotificationChannel("update", appName, NotificationManager.IMPORTANCE_LOW));
		final Notification.Builder builder = new Notification.Builder(activity, "update").setSmallIcon(iconRes)
				.setContentTitle(appName).setContentText("正在下载更新...").setOngoing(true).setProgress(100, 0, false);
		notifyMgr.notify(NOTIFY_ID, builder.build());
		new Thread() {
			public void run() {
				// The file is named after appName, and FileOutputStream truncates it, so each
				// download overwrites the previous file for the same app.
				File apk = new File(activity.getExternalFilesDir(null), appName + ".apk");
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// getContentLength returns -1 when the server sends no length. In that case
					// the loop skips every progress update, and the bar stays at 0 of 100 as first
					// posted.
					int total = conn.getContentLength();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(apk);
					byte[] buf = new byte[8192];
					int done = 0;
					// The loop adds n to done only after the body runs, so inside the body done +
					// n is the number of bytes written so far. With chunks of 8192 and then 4000
					// bytes, the second update reports 12192.
					for (int n; (n = in.read(buf)) > 0; done += n) {
						out.write(buf, 0, n);
						if (total > 0) {
							builder.setProgress(total, done + n, false);
							notifyMgr.notify(NOTIFY_ID, builder.build());
						}
					}
					out.close();
					in.close();
					// The "下载完成" notification is posted and stops being ongoing before the
					// installer is opened, so it stays in the status bar even if the install is
					// dismissed.
					builder.setOngoing(false).setProgress(0, 0, false).setContentText("下载完成");
					notifyMgr.notify(NOTIFY_ID, builder.build());
					final Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Only the startActivity call is handed to the UI thread; the download and all
					// notification updates stay on the worker thread.
					activity.runOnUiThread(new Runnable() {
						public void run() {
							activity.startActivity(install);
						}
					});
				} catch (IOException e) {
					// Any IOException, from connecting, reading or writing, ends the download with
					// a dismissable "下载失败" notification. Nothing is retried, and the installer
					// never opens.
					builder.setOngoing(false).setProgress(0, 0, false).setContentText("下载失败");
					notifyMgr.notify(NOTIFY_ID, builder.build());
				}
			}
		}.start();
	}
}
