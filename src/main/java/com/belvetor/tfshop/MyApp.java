/*
 * Holds process-wide state: a static self reference set in onCreate, a Volley queue created lazily
 * and shared by getRequestQueue and cancelAll, and a stack of registered activities that
 * finishAllActivity can close together. It also caches the logged-in user, loaded from the local
 * database by the "user_id_current" entry of the "user_info" XmlUtil store. getLoginOut clears
 * that table, the cache and those entries. Static helpers read the package version name and code
 * and the telephony device id.
 */
package com.belvetor.tfshop;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.belvetor.tfshop.common.CrashHandler;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.DBUtil;
import com.belvetor.tfshop.util.PhoneUtil;
import com.belvetor.tfshop.util.XmlUtil;

import java.util.Map;
import java.util.Stack;

public class MyApp extends Application {

    private static final int SLEEP_TIME = 1000;

    private static RequestQueue mVolleyQueue;

    public static MyApp myApplication;

    /**
     * Returns null until onCreate has run.
     */
    public static MyApp newInstance() {
        return myApplication;
    }

    private UserInfo userInfo;

    private PhoneUtil phoneUtil;
    private Stack<Activity> activities;

    private Map<Long, String> threadRunMap;

    /**
     * 自定义的崩崩处理类
     */
    private CrashHandler crashHandler;

    @Override
    public void onCreate() {
        super.onCreate();

        myApplication = this;

        activities = new Stack<>();
    }



    public RequestQueue getRequestQueue() {
        // Created on first use and reused afterwards; until then, cancelAll does nothing.
        if (mVolleyQueue == null) {
            mVolleyQueue = Volley.newRequestQueue(this);
        }
        return mVolleyQueue;
    }

    public void cancelAll(Object tag) {
        // A null tag is ignored rather than passed to Volley.
        if (mVolleyQueue == null || tag == null) return;
        mVolleyQueue.cancelAll(tag);
    }

    /**
     * 添加Activity到容器中
     */
    public void addActivity(Activity activity) {
        // contains keeps duplicates out, so an activity registered twice is stored once.
        if (activity != null && !activities.contains(activity)) {
            if (activities == null)
                activities = new Stack<>();
            activities.add(activity);
        }
    }

    /**
     * 得到正在显示的Activity
     */
    public Activity getCurrentActivity() {
        // The last added activity counts as current. At least one activity must be registered,
        // because on an empty stack get(-1) throws ArrayIndexOutOfBoundsException.
        Activity activity = activities.get(activities.size() - 1);
        return activity;
    }

    /**
     * 移除一个Activity
     *
     * @param activity
     */
    public void removeActivity(Activity activity) {
        if (activities != null)
            activities.remove(activity);
    }

    /**
     * 遍历所有Activity并finish
     */
    public void finishAllActivity() {
        if (activities != null && activities.size() > 0) {
            for (Activity activity : activities) {
                activity.finish();
            }
            activities.clear();
        }
    }

    /**
     * 获取当前session里面的用户信息
     */
    public UserInfo getUserInfo() {
        // Once loaded, the user is served from memory. If no row matches the stored id, this stays
        // null and the next call queries again.
        if (userInfo == null) {
            XmlUtil xmlUtil = new XmlUtil(this, "user_info");

            /** 获得用户信息并存储到内存，待后续使用 */
            userInfo = DBUtil.getInstance(this).getDataByCondition(UserInfo.class,
                    "pkid", xmlUtil.get("user_id_current"));

        }
        return userInfo;
    }

    /**
     * 注销(退单)
     */
    public void getLoginOut() {
        // Does nothing when no user is cached in memory, even if a stored id still exists.
        if (userInfo != null) {
            XmlUtil xmlUtil = new XmlUtil(this, "user_info");
            // 清除UserInfo表中所有数据
            DBUtil.getInstance(getApplicationContext()).clearTable(UserInfo.class);
            // 清除内存中的UserInfo信息
            setUserInfo(null);
            xmlUtil.set("auto_login","1");// 设置为1，登陆时为false
            xmlUtil.remove("f_mi_password");// 修改密码
            xmlUtil.remove("user_id_current");// 当前帐号id
        }
    }

    /**
     * 保存UserInfo
     *
     * @param userInfo
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
	 * 获取当前程序的版本号
	 */
	public static String getVersion(Context context) {
		// Stays null if the package lookup fails; getVersionCode returns 0 in the same case.
		String versionName = null;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(
					context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

    /**
     * 获取当前程序的版本号
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(
                    context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * 获取设备号
     * @param context
     */
    public static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager)context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();
        return imei;
    }
}
