/*
 * Fills ImageViews from a URL or file path through a FinalBitmap loader, optionally with a
 * placeholder drawable. init must run before construction, because the constructor creates the
 * loader only when the static context is set; without a loader every execute call does nothing.
 * The display config and the decoded placeholder bitmaps are static, so all instances share them.
 * Every execute overload funnels into doExecute, which chooses between the loader's default
 * display and a display using the shared config.
 */
package com.ralsanex.common.lrucache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.util.HashMap;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public class ImageViewAsyncLoadingTask {

    /**
     * Passed as the second argument to FinalBitmap.create when each instance builds its loader.
     */
    private final int THREAD_SIZE = 7;

    /**
     * Placeholder bitmaps decoded once and keyed by the drawable id as text, e.g. id 5 is stored
     * under "5"; the shown code never removes entries.
     */
    private static HashMap<String, Bitmap> bitmapMap;
    /**
     * One config for all instances; doExecute overwrites its loading bitmap and neverCalculate
     * flag before each display, and those settings persist into later calls.
     */
    private static BitmapDisplayConfig config;

    private FinalBitmap mFinalBitmap;

    public static Context    context;

    public static String     filePath;                            // sdcard缓存目录

    /**
     * The loader belongs to each instance and stays null if init was not called first; the shared
     * config gets a fade-in animation on first construction only.
     */
    public ImageViewAsyncLoadingTask() {
        if (context != null) {
            mFinalBitmap = FinalBitmap.create(context, THREAD_SIZE);
        }
        if (config == null) {
            config = new BitmapDisplayConfig();
            config.setAnimationType(BitmapDisplayConfig.ANIMATION_FADE_IN);
        }
        if (bitmapMap == null) {
            bitmapMap = new HashMap<String, Bitmap>();
        }
    }

    /**
     * 给异步加载类初始化数据 参数
     * 
     * @param ctx
     */
    public static void init(Context ctx) {
        context = ctx;
        // Relative to the storage root, e.g. package com.example.app gives
        // /Android/data/com.example.app/files/.
        filePath = "/Android/data/" + context.getPackageName() + File.separator + "files" + File.separator;
    }

    /**
     * 异步加载图片执行方法
     * 
     * @param imageView
     *            目标ImageView
     * @param url
     *            加载路径，可以是url请求，也可以是文件路径
     * @param id
     *            异步加载的唯一标示，可以是int 型，也可以是url
     * @param drawableId
     *            ImageView的默认顯示的圖片，圖片不能太大和複雜否則可能會出現OOM
     */
    public void execute(ImageView imageView, String url) {
        doExecute(imageView, url, null, -1, false, null);
    }

    public void execute(ImageView imageView, String url, int drawableId) {
        doExecute(imageView, url, null, drawableId, false, null);
    }

    public void execute(ImageView imageView, String url, String id, int drawableId) {
        doExecute(imageView, url, id, drawableId, false, null);
    }

    public void execute(ImageView imageView, String url, int drawableId, boolean neverCalculate) {
        doExecute(imageView, url, null, drawableId, neverCalculate, null);
    }

    public void execute(ImageView imageView, String url, int drawableId, boolean neverCalculate,
            FinalBitmap.DownLoadBitmapCallBack callBack) {
        doExecute(imageView, url, null, drawableId, neverCalculate, callBack);
    }

    public void execute(ImageView imageView, String url, FinalBitmap.DownLoadBitmapCallBack callBack) {
        doExecute(imageView, url, null, -1, false, callBack);
    }

    private void doExecute(ImageView imageView, String url, String id, int drawableId, boolean neverCalculate,
            FinalBitmap.DownLoadBitmapCallBack callBack) {
        // With no placeholder and neverCalculate false, the loader's own display settings are used
        // and the shared config is left untouched. A positive drawableId or a true neverCalculate
        // takes the else branch instead.
        if (drawableId <= 0 && !neverCalculate) {// 如果setImageResourceId小于零，认为是默认下载稍快图片
            if (mFinalBitmap != null) {
                mFinalBitmap.display(imageView, url, callBack);
            }
        } else {
            if (drawableId > 0 && imageView != null) {
                imageView.setImageResource(drawableId);
            }

            if (bitmapMap == null) {
                bitmapMap = new HashMap<String, Bitmap>();
            }

            // Decodes a given placeholder resource only once; later calls reuse the cached bitmap.
            if (bitmapMap.get("" + drawableId) == null) {
                bitmapMap.put(drawableId + "", BitmapFactory.decodeResource(context.getResources(), drawableId));
            }

            config.setLoadingBitmap(bitmapMap.get(drawableId + ""));
            config.setNeverCalculate(neverCalculate);
            if (mFinalBitmap != null) {
                mFinalBitmap.display(imageView, url, config, callBack);
            }
        }
    }

}
