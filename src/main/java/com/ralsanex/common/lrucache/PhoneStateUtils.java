/*
 * Static helpers that read device, app and network facts from Android system services and package
 * metadata. Network state is reported in two independent schemes. getNetStates returns a coarse
 * code from the active network's extra info, while checkNetworkType returns one of the
 * WIFI_CONNECT, NO_CONNECT or WAP/NET constants, checking the preferred APN's user column first
 * and then the extra info. No state is kept; each method queries the services afresh through its
 * Context. Several methods catch lookup failures and return an empty string, null or NO_CONNECT
 * instead of throwing.
 */
package com.ralsanex.common.lrucache;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.ralsanex.common.util.Utils;

import java.io.File;

public class PhoneStateUtils {

    private static String          TAG                 = "PhoneStateUtils";

    /**
     * checkNetworkType queries this URI and reads the "user" column of the first row.
     */
    public static final Uri        PREFERRED_APN_URI   = Uri.parse("content://telephony/carriers/preferapn");

    /**
     * Return codes of checkNetworkType: the tens digit groups the WAP/NET name pair, and the units
     * digit is 1 for the WAP style and 2 for the NET style, e.g. UNI_WAP 31 and UNI_NET 32.
     */
    public final static int        WAP_3G              = 21;                                                   // 3gwap
    public final static int        UNI_WAP             = 31;
    public final static int        CM_WAP              = 11;
    public final static int        CT_WAP              = 41;                                                   // 电信wap
    public final static int        NET_3G              = 22;                                                   // 3Gnet
    public final static int        UNI_NET             = 32;
    public final static int        CM_NET              = 12;
    public final static int        CT_NET              = 42;                                                   // 电信net

    public final static int        WIFI_CONNECT        = 0;
    public final static int        NO_CONNECT          = -1;

    /**
     * Lower-case names that are compared against the lower-cased extra info or against the APN
     * user.
     */
    public final static String     WAP3G               = "3gwap";
    public final static String     UNIWAP              = "uniwap";
    public final static String     CMWAP               = "cmwap";
    public final static String     CTWAP               = "ctwap";

    private final static String    NET3G               = "3gnet";
    private final static String    UNINET              = "uninet";
    private final static String    CMNET               = "cmnet";
    private final static String    CTNET               = "ctnet";

    private final static String    WIFI                = "wifi";

    /**
     * Returns an empty string rather than null when the subscriber id is unavailable.
     */
    public static String getIMSI(Context context) {
        TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = mTelephonyMgr.getSubscriberId();
        if (imsi == null) {
            imsi = "";
        }
        return imsi;
    }

    /**
     * Unlike getIMSI, this passes through whatever getDeviceId returns, including null.
     */
    public static String getIMEI(Context context) {
        TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return mTelephonyMgr.getDeviceId();
    }

    public static String getPhoneModel(Context context) {
        return Build.MODEL; // 手机型号
    }

    /**
     * Throws when the package lookup fails, whereas the two-argument overload logs the failure and
     * returns "".
     */
    public static String getAppVersion(Context context) throws PackageManager.NameNotFoundException {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        return info.versionName;
    }

    public static String getAppVersion(Context context, String packageName) {
        String versionName = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * Codes: 0 for Wi-Fi, 3 when the extra info contains "wap" in any case, 2 when it equals
     * "cmnet", 1 for any other non-null extra info, and -1 when there is no active network. A
     * mobile network with null extra info, or a null telephony service, keeps the initial 0.
     */
    public static int getNetStates(Context context) {
        int states = 0;
        
        // 获取网络联接对应的状态对象
        ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connec.getActiveNetworkInfo();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            tm.getNetworkType();
        }
        if (tm != null) {
            if (info != null) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    states = 0;

                } else if (info.getExtraInfo() != null) {
                    // e.g. extra info "CMWAP" lower-cases to "cmwap", which contains "wap" and
                    // yields 3 before the cmnet test is reached.
                    if (info.getExtraInfo() != null && info.getExtraInfo().toLowerCase().indexOf("wap") != -1) {
                        states = 3; // wap
                    } else if (info.getExtraInfo() != null && info.getExtraInfo().toLowerCase().equals(CMNET)) {
                        states = 2;
                    } else {
                        states = 1;
                    }

                }
            } else {
                states = -1;
            }
        }

        return states;
    }

    /**
     * Returns NO_CONNECT when there is no active or available network, for a type that is neither
     * Wi-Fi nor mobile, for a mobile network whose APN user and extra info match no name, and
     * whenever an exception reaches the outer catch.
     */
    public static int checkNetworkType(Context mContext) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
                return NO_CONNECT;
            } else {
                // NetworkInfo
                // 对象为我们提供了网络的具体信息,如果手机连接上了移动或者联通或者未知的wap网络，则wap条件语句会被执行
                int netType = activeNetInfo.getType();
                if (netType == ConnectivityManager.TYPE_WIFI) {
                    return WIFI_CONNECT;
                } else if (netType == ConnectivityManager.TYPE_MOBILE) {
                    // 如果有彩信权限，根据apn获取wap信息
                    Cursor c = null;
                    try {
                        // Only the two CT prefixes are tested here, using startsWith, so any user
                        // beginning with "ctwap" returns CT_WAP; every other user falls through to
                        // the extra info checks.
                        c = mContext.getContentResolver().query(PREFERRED_APN_URI, null, null, null, null);
                        if (c != null) {
                            c.moveToFirst();
                            String user = c.getString(c.getColumnIndex("user"));
                            if (!TextUtils.isEmpty(user)) {
                                if (user.startsWith(CTWAP)) {
                                    return CT_WAP;
                                } else if (user.startsWith(CTNET)) {
                                    return CT_NET;
                                }
                            }
                        }
                        c.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Closes the cursor on the early returns and on exceptions, because the
                        // close above is skipped on those paths.
                        if (c != null && !c.isClosed()) {
                            c.close();
                        }
                    }
                    // Matches are exact after lower-casing, e.g. "UNINET" gives UNI_NET, while
                    // "uninet:gprs" matches nothing and ends as NO_CONNECT.
                    String netMode = activeNetInfo.getExtraInfo();
                    if (netMode != null) {
                        netMode = netMode.toLowerCase();
                        if (netMode.equals(CMWAP)) {
                            return CM_WAP;
                        } else if (netMode.equals(CMNET)) {
                            return CM_NET;
                        } else if (netMode.equals(UNIWAP)) {
                            return UNI_WAP;
                        } else if (netMode.equals(UNINET)) {
                            return UNI_NET;
                        } else if (netMode.equals(NET3G)) {
                            return NET_3G;
                        } else if (netMode.equals(WAP3G)) {
                            return WAP_3G;
                        } else if (netMode.equals(CTWAP)) {
                            return CT_WAP;
                        } else if (netMode.equals(CTNET)) {
                            return CT_NET;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return NO_CONNECT;
    }

    /**
     * The value is read with getInt, so a channel stored as text also reads as 0. null is returned
     * only when the package lookup throws.
     */
    public static String getChannel(Context context) {
        String channel;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // getInt gives 0 when the key is absent, so a missing channel, or a manifest with no
            // meta-data at all, comes back as "0".
            Integer param = ai.metaData == null ? 0 : ai.metaData.getInt("UMENG_CHANNEL");
            channel = param.toString();

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            channel = null;
        }
        return channel;
    }

    /**
     * Performs the same lookup for another installed package and returns null when that package is
     * not found.
     */
    public static String getChannel(Context context, String packageName) {
        String channel;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            Integer param = ai.metaData == null ? 0 : ai.metaData.getInt("UMENG_CHANNEL");
            channel = param.toString();

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            channel = null;
        }
        return channel;
    }
    
    /**
     * Gives width and height in pixels for the current orientation, e.g. "1080,1920".
     */
    public static String getScreen(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "," + dm.heightPixels;
    }
    
    /**
     * Returns null unless the state is exactly MEDIA_MOUNTED, so storage mounted read-only also
     * gives null.
     */
    public static String getSDcarPath() { 
        String path=null;    
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在 
        if (sdCardExist) {     
            File sdDir = Environment.getExternalStorageDirectory();//获取跟目录
            path = sdDir.toString();   
        }
        return path; 
    } 

    /**
     * True when the package name passes the blank check and does not contain "market" anywhere,
     * e.g. com.example.market.app gives false.
     */
    public static boolean isCompanyChannel(Context context) {
        String currentPackageName = context.getPackageName();
        return Utils.StringUitls.isNotBlank(currentPackageName)
                && currentPackageName.indexOf("market") < 0;
    }
}
