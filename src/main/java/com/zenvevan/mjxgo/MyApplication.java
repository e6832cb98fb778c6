/*
 * Application subclass. On start it publishes itself and the app context as statics and records
 * the screen size with the longer side as width. It then sets up toasts, Universal Image Loader,
 * the media folders and the saved UI language, and subscribes to EventBus to reapply the language.
 * It also receives activity lifecycle callbacks and keeps a synchronized list of live activities
 * in creation order: an activity is added in onActivityCreated and removed in onActivityDestroyed.
 * The static helpers treat the last element of that list as the top activity, and they can finish
 * a single activity, every activity of a class, or all of them.
 */
package com.zenvevan.mjxgo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import cc.duduhuo.custoast.CusToast;

import com.zenvevan.ffcamlib.CameraManage;
import com.zenvevan.utils.FileManageSys;
import com.zenvevan.utils.LogUtil;
import com.zenvevan.utils.SharedPreferencesUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyApplication extends Application implements
		Application.ActivityLifecycleCallbacks {

	public static final int HIDETITLE = 0x65;

	public static final int SHOWTITLE = 0x66;

	public static final int SHOWTIME = 0x67;

	public static final String MSGFLAG = "evenflag";
	public static final String V_HIDETITLE = "vhidetitle";
	public static final String V_SHOWTITLE = "vshowtitle";

	public static boolean ISPLAYER = false;

	public static int Sdfalg = -1;// sd卡标志，初始化为-1

	public static int bit;
	public static int w;
	public static int h;
	public static int width;
	public static int height;
	private static final String TAG = "app";
	public static Context context;
	public static CameraManage newcamera;
	public static DisplayImageOptions defaultOptions;
	private static MyApplication instance; // 单例化

	public static boolean decodetype = false;

	public static boolean d3bool = true;

	public static boolean flag = true;

	protected static String appName;
	/**
	 * Collections.synchronizedList locks each single call; getTopActivity and getTopActivityName
	 * hold this lock so that size and get see the same list.
	 */
	private static List<Activity> mActivitys = Collections
			.synchronizedList(new LinkedList<Activity>());

	/**
	 * These paths are computed when the instance is constructed, before onCreate; CreatFile
	 * creates the folders.
	 */
	private String photopath = FileManageSys.get_snapshot_path();
	private String videopath = FileManageSys.get_record_path();
	private String screenpath = FileManageSys.get_screenshot_path();
	private String cachepath = FileManageSys.get_cache_path();

	@Override
	public void onCreate() {
		super.onCreate();
		Log.e(TAG, "-----APP creat-----");
		// Set first, so that getInstance returns the running application once onCreate has begun.
		instance = this;
		newcamera = new CameraManage();
		context = getApplicationContext();
		// Registered early, so activities created from now on are tracked through
		// onActivityCreated.
		registerActivityListener();
		getScreenPixels();
		CusToast.init(this, CusToast.Style.DEFAULT);
		// 初始化视频解码方式
		decodetype = false;
		Log.e(TAG, "decodemode" + decodetype);
		// The loader must be initialized before any image is loaded through
		// ImageLoader.getInstance().
		ImageloaderConfig();
		// 创建文件夹
		CreatFile();
		// 语言：启动时应用已保存的选择，之后每次选择（MSGFLAG）再应用
		applyLanguage();
		// Registration comes after the first applyLanguage, so later MSGFLAG posts reapply a
		// language that has already been set once.
		EventBus.getDefault().register(this);
	}

	/**
	 * Every String posted on the default EventBus arrives here on the main thread; only MSGFLAG
	 * triggers a reload.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLanguageEvent(String event) {
		if (MSGFLAG.equals(event)) {
			applyLanguage();
		}
	}

	/**
	 * Saved LANGUAGE: 0 Chinese, 1 English, 2 (the default) the phone's own.
	 */
	private void applyLanguage() {
		// The stored value is cast to Integer, and the default 2 is boxed. For example, a stored 1
		// gives ENGLISH, and a missing key gives 2 and the device default.
		int language = (Integer) SharedPreferencesUtils.getParam(this, VideoPlayActivity.LANGUAGE, 2);
		if (language == 0) {
			setLang(Locale.SIMPLIFIED_CHINESE);
		} else if (language == 1) {
			setLang(Locale.ENGLISH);
		} else {
			setLang(Locale.getDefault());
		}
	}

	public static MyApplication getInstance() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}

	private void getScreenPixels() {
		// 获取屏幕分辨率
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Forces landscape order: a portrait display of 1080x1920 gives width 1920 and height
		// 1080.
		if (dm.widthPixels < dm.heightPixels) {
			MyApplication.width = dm.heightPixels;
			MyApplication.height = dm.widthPixels;
		} else {
			MyApplication.width = dm.widthPixels;
			MyApplication.height = dm.heightPixels;
		}
		LogUtil.e(TAG, "width--->" + MyApplication.width + "  height--->"
				+ MyApplication.height, true);
	}

	/**
	 * Each folder, with any missing parents, is created only when it does not yet exist.
	 */
	private void CreatFile() {
		File filephoto = new File(photopath);
		File filevideo = new File(videopath);
		File filescreen = new File(screenpath);
		File filecache = new File(cachepath);
		if (!filephoto.exists()) {
			filephoto.mkdirs();
		}
		if (!filevideo.exists()) {
			filevideo.mkdirs();
		}
		if (!filescreen.exists()) {
			filescreen.mkdirs();
		}
		if (!filecache.exists()) {
			filecache.mkdirs();
		}
	}

	private void ImageloaderConfig() {
		// Empty URIs and failed loads both show empty_photo. RGB_565 uses 2 bytes per pixel and no
		// alpha, and images are stretched exactly to the target size.
		defaultOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.mipmap.empty_photo)
				.showImageOnFail(R.mipmap.empty_photo).cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Disk cache limit is 50 * 1024 * 1024 = 52,428,800 bytes and 100 files, loaded on 3
		// threads.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).discCacheSize(50 * 1024 * 1024)
				.discCacheFileCount(100).threadPoolSize(3).build();
		ImageLoader.getInstance().init(config);

	}

	/**
	 * 给activity添加监听
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void registerActivityListener() {
		// registerActivityLifecycleCallbacks exists only from API 14, so older devices skip it and
		// keep the list empty.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			registerActivityLifecycleCallbacks(this);
		}
	}

	/**
	 * 语言切换
	 * 
	 * @param locale
	 */
	private void setLang(Locale locale) {
		Resources mResources = getResources(); // 获取app原生资源
		Configuration mConfig = mResources.getConfiguration(); // 获取设置对象
		DisplayMetrics mDisplayMetrics = mResources.getDisplayMetrics(); // 获取屏幕参数：尺寸、像素密度
		// Changes the shared Resources configuration in place, so only strings resolved after this
		// call use the new locale.
		mConfig.locale = locale; // 设置语言
		mResources.updateConfiguration(mConfig, mDisplayMetrics);
	}

	public static Context getContext() {
		return context;
	}

	/**
	 * 注册Activity
	 * 
	 * @param activity
	 */
	public void pushActivity(Activity activity) {
		mActivitys.add(activity);
		Log.d(TAG, "activityList:size:" + mActivitys.size());
	}

	/**
	 * 删除Activity
	 * 
	 * @param activity
	 */
	public void popActivity(Activity activity) {
		mActivitys.remove(activity);
		Log.d(TAG, "activityList:size:" + mActivitys.size());
	}

	/**
	 * 获取栈顶Activity
	 * 
	 * @return
	 */
	public static Activity currentActivity() {
		Activity activity = null;
		if (mActivitys != null && !mActivitys.isEmpty()) {
			// The last element is the activity created most recently that is still in the list;
			// the result is null when the list is empty.
			activity = mActivitys.get(mActivitys.size() - 1);
		}
		return activity;
	}

	/**
	 * Finish当前Activity
	 */
	public static void finishCurrentActivity() {
		if (mActivitys != null && !mActivitys.isEmpty()) {
			Activity activity = mActivitys.get(mActivitys.size() - 1);
			finishActivity(activity);
		}
	}

	/**
	 * Finish指定Activity
	 * 
	 * @param activity
	 */
	public static void finishActivity(Activity activity) {
		// A null activity is ignored, and with an empty list the given activity is not finished at
		// all.
		if (mActivitys != null && !mActivitys.isEmpty()) {
			if (activity != null) {
				mActivitys.remove(activity);
				activity.finish();
			}
		}
	}

	/**
	 * Finish指定Activity
	 * 
	 * @param cls
	 */
	public static void finishActivity(Class<?> cls) {
		if (mActivitys != null && !mActivitys.isEmpty()) {
			// 用迭代器删除，避免遍历时修改列表
			Iterator<Activity> iterator = mActivitys.iterator();
			while (iterator.hasNext()) {
				Activity activity = iterator.next();
				// The classes must match exactly; subclasses of cls are not finished.
				if (activity.getClass().equals(cls)) {
					iterator.remove();
					activity.finish();
				}
			}
		}
	}

	/**
	 * 查找指定Activity
	 * 
	 * @param cls
	 */
	public static Activity findActivity(Class<?> cls) {
		Activity targetActivity = null;
		if (mActivitys != null) {
			for (Activity activity : mActivitys) {
				// Returns the first match in creation order, so with several instances the oldest
				// one is returned; otherwise null.
				if (activity.getClass().equals(cls)) {
					targetActivity = activity;
					break;
				}
			}
		}
		return targetActivity;
	}

	/**
	 * 返回当前栈顶activity
	 * 
	 * @return
	 */
	public Activity getTopActivity() {
		synchronized (mActivitys) {
			// Holds the last index, which is -1 when the list is empty.
			final int size = mActivitys.size() - 1;
			if (size < 0) {
				return null;
			}
			return mActivitys.get(size);
		}
	}

	/**
	 * 返回当前栈顶activity的名称
	 * 
	 * @return
	 */
	public String getTopActivityName() {
		synchronized (mActivitys) {
			final int size = mActivitys.size() - 1;
			if (size < 0) {
				return null;
			}
			return mActivitys.get(size).getClass().getName();
		}

	}

	/** 销毁所有的Activity */
	public static void finishAllActivity() {
		if (mActivitys != null) {
			// finish only requests destruction; the list is cleared here, so onActivityDestroyed
			// later finds the activities absent.
			for (Activity activity : mActivitys) {
				activity.finish();
			}
			mActivitys.clear();
		}
	}

	public static void appExit() {
		// Any exception from finishing activities is swallowed.
		try {
			Log.e(TAG, "app exit");
			finishAllActivity();
		} catch (Exception e) {
		}
	}

	@Override
	public void onTerminate() {
		// 程序终止的时候执行
		Log.i(TAG, "-----APP onTerminate-----");
		super.onTerminate();
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		pushActivity(activity);
	}

	@Override
	public void onActivityStarted(Activity activity) {

	}

	@Override
	public void onActivityResumed(Activity activity) {

	}

	@Override
	public void onActivityPaused(Activity activity) {

	}

	@Override
	public void onActivityStopped(Activity activity) {

	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		if (mActivitys != null || !mActivitys.isEmpty()) {
			// An activity already removed by a finish helper is skipped, so popActivity runs and
			// logs only for activities still tracked.
			if (mActivitys.contains(activity)) {
				popActivity(activity);
			}
		}
	}
}
