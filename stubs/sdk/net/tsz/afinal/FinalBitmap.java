/*
 * Stand-in for afinal's FinalBitmap (the afinal library can't be had here): a small image loader. display()
 * shows the loading bitmap, fetches the URL on a background thread, decodes it (scaled down to the ImageView
 * unless the config says never), and sets it on the ImageView on the main thread, unless the view has been
 * given another URL meanwhile. Decoded images are kept in a small memory cache; there is no disk cache.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalBitmap {
	/** Told of each loaded image. */
	public interface DownLoadBitmapCallBack {
		void downLoadBitmapCallBack(Bitmap bitmap);
	}

	private static final int TAG_KEY = 0x7f7f0001;
	private static FinalBitmap instance;
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(40);
	private final ExecutorService executor;
	private final BitmapDisplayConfig defaultConfig = new BitmapDisplayConfig();

	private FinalBitmap(int threads) {
		executor = Executors.newFixedThreadPool(threads);
		defaultConfig.setAnimationType(BitmapDisplayConfig.ANIMATION_FADE_IN);
	}

	public static FinalBitmap create(Context context) {
		return create(context, 3);
	}

	/** One loader per process; the thread count of the first call is kept. */
	public static synchronized FinalBitmap create(Context context, int threads) {
		if (instance == null) {
			instance = new FinalBitmap(threads);
		}
		return instance;
	}

	public void display(ImageView imageView, String url) {
		display(imageView, url, defaultConfig, null);
	}

	public void display(ImageView imageView, String url, Bitmap loadingBitmap) {
		BitmapDisplayConfig config = new BitmapDisplayConfig();
		config.setAnimationType(defaultConfig.getAnimationType());
		config.setLoadingBitmap(loadingBitmap);
		display(imageView, url, config, null);
	}

	public void display(ImageView imageView, String url, DownLoadBitmapCallBack callBack) {
		display(imageView, url, defaultConfig, callBack);
	}

	public void display(final ImageView imageView, final String url, BitmapDisplayConfig config, final DownLoadBitmapCallBack callBack) {
		if (imageView == null) {
			return;
		}
		imageView.setTag(TAG_KEY, url);
		Bitmap cached = url == null ? null : cache.get(url);
		if (cached != null) {
			show(imageView, cached, 0, callBack);
			return;
		}
		if (config.getLoadingBitmap() != null) {
			imageView.setImageBitmap(config.getLoadingBitmap());
		}
		if (url == null || url.length() == 0) {
			return;
		}
		final int animation = config.getAnimationType();
		final boolean fullSize = config.isNeverCalculate();
		final int width = imageView.getWidth(), height = imageView.getHeight();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch(url, fullSize ? 0 : width, fullSize ? 0 : height);
				if (bitmap == null) {
					return;
				}
				cache.put(url, bitmap);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageView.getTag(TAG_KEY))) {
							show(imageView, bitmap, animation, callBack);
						}
					}
				});
			}
		});
	}

	private static void show(ImageView imageView, Bitmap bitmap, int animation, DownLoadBitmapCallBack callBack) {
		imageView.setImageBitmap(bitmap);
		if (animation == BitmapDisplayConfig.ANIMATION_FADE_IN) {
			AlphaAnimation fade = new AlphaAnimation(0f, 1f);
			fade.setDuration(300);
			imageView.startAnimation(fade);
		}
		if (callBack != null) {
			callBack.downLoadBitmapCallBack(bitmap);
		}
	}

	/** Downloads and decodes, sampled down to about the given size when it is known; null on any failure. */
	private static Bitmap fetch(String url, int width, int height) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			InputStream in = conn.getInputStream();
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) > 0; ) {
				buf.write(b, 0, n);
			}
			in.close();
			byte[] data = buf.toByteArray();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = 1;
			while (width > 0 && height > 0 && opts.outWidth / (opts.inSampleSize * 2) >= width && opts.outHeight / (opts.inSampleSize * 2) >= height) {
				opts.inSampleSize *= 2;
			}
			return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		} catch (Exception e) {
			return null;
		}
	}
}
