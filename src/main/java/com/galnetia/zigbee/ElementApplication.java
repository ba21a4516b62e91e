/*
 * Application subclass that, once per process, stores itself and main-thread handles in static
 * fields, sets up the Fresco and Universal Image Loader image libraries, derives German and French
 * language flags from the default locale, and loads startup flags from a string resource and
 * shared preferences. It also starts a background copy of the bundled "json" assets into app
 * storage and registers a receiver that keeps the language flags in step with later locale
 * changes. Every static is empty, null or at its initializer until onCreate runs, so the static
 * getters and flags are only meaningful after application start. reset() and setIsNativeJson()
 * both raise isServerAddrChanged for other code to read.
 */
package com.galnetia.zigbee;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp.OkHttpImagePipelineConfigFactory;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.galnetia.zigbee.utils.FileUtils;
import com.galnetia.zigbee.utils.LogUtils;
import com.galnetia.zigbee.utils.PackageUtils;

import com.galnetia.zigbee.utils.SharedPreferencesUtils;
import com.squareup.okhttp.OkHttpClient;

import java.util.Locale;

public class ElementApplication extends Application{

	/**
	 * Assigned first thing in onCreate; copyAssetsFile and initImageLoader read it, so that
	 * assignment must stay ahead of those calls.
	 */
	public static ElementApplication mContext;
	private static ElementApplication mElementApplication;
	private static int mMainThreadId;
	private static Handler mMainThreadHandler;
	private static Thread mMainThread;
	private static Looper mMainLooper;
	private static Resources mResources;

	/**
	 * onCreate only ever sets these to true; LocaleChangeReceiver later sets them either way.
	 */
	public static boolean isDeutsch;
	public static boolean isFranch;
	/**
	 * Initialised from R.string.native_json at startup and replaced through setIsNativeJson.
	 */
	private static boolean isNativeJson;
	/**
	 * Set synchronously by copyAssetsFile to filesDir + "/native_json"; the assets land in its
	 * "json" subfolder, e.g. <filesDir>/native_json/json.
	 */
	public static String nativeJsonPath;

	public static boolean isRomteLogin = false;

	//服务器地址是否可以修改 
	public static boolean isServerAddrAlterable = true;
	/**
	 * Raised by reset and setIsNativeJson; nothing in this class clears it.
	 */
	public static boolean isServerAddrChanged = false;
	
    //是否显示固件升级对话框
    public static boolean isShowFirmupgradeDialog = true;
    
    //用于记录种树植物动画是否播放
    public static boolean isPlayPlantTreeAnimal;
    
    //用于判断是否需要检查植物树是否达到条件
    public static boolean isCheckPlantTree = true;
    
    //用于判断是不是第一次启动APP
    public static boolean FRISTOPENAPP = false;
    
    //用于判断是否是调试APP
    public static boolean isDebugApp = true;
	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		mElementApplication = this;
		// Stores the id returned by Process.myPid(); getmMainThreadId hands this value out.
		mMainThreadId = android.os.Process.myPid();
		// The no-argument Handler binds to the current thread's looper, and onCreate runs on the
		// main thread, so posts through it run there.
		mMainThreadHandler = new Handler();
		mMainThread = Thread.currentThread();
		mMainLooper = getMainLooper();
		mResources = getResources();

		//初始化Frsco图片库
		Fresco.initialize(this, OkHttpImagePipelineConfigFactory
				.newBuilder(this, new OkHttpClient()).build());
		//初始化ImageLoader
		initImageLoader();

		// getLocaleLanguage yields the lowercase ISO code, e.g. "de" for a German locale, which
		// sets isDeutsch; an empty code fails the isEmpty guard and leaves both flags false.
		if(!TextUtils.isEmpty(getLocaleLanguage()) && getLocaleLanguage().equalsIgnoreCase("de")){
			isDeutsch=true;
		}
		if(!TextUtils.isEmpty(getLocaleLanguage()) && getLocaleLanguage().equalsIgnoreCase("fr")){
			isFranch=true;
		}
		LogUtils.i("系统语言:"+getLocaleLanguage());

		// Case-insensitive match with "true"; any other resource value, such as "false" or "yes",
		// leaves native JSON off.
		if(mContext.getString(R.string.native_json).equalsIgnoreCase("true")){
			isNativeJson = true;
		}else{
			isNativeJson = false;
		}
		
		// nativeJsonPath is already set when this returns, but the copy runs on its own thread, so
		// the files may not exist yet when onCreate finishes.
		copyAssetsFile();
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_LOCALE_CHANGED);
		// An inner receiver is used so it can call getLocaleLanguage on this instance.
		registerReceiver(new LocaleChangeReceiver(), filter);
		
		// Reads "address_alterable" from preferences, defaulting to true when the key is absent.
		isServerAddressAlterable();
		
		LogUtils.e("是否使用服务器下发的地址 isServerAddrAlterable: "+isServerAddrAlterable);
		
		// Installs a VM policy built with no detections, replacing whatever VM policy was in
		// effect.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

		LogUtils.e("--->versionName:"+PackageUtils.getVersionName()+" versionCode:"+PackageUtils.getVersionCode());
	}
	
	
	private void copyAssetsFile() {
    	nativeJsonPath = (mContext.getFilesDir()).getPath()+"/native_json";
    	new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Runs off the main thread so copying the "json" asset folder doesn't hold up
				// startup.
				FileUtils.copyAssetsToStorage("json", nativeJsonPath+"/json");
			}
		}).start();
		
	}


	/**
     * 获取当前语言
     * @return
     */
    public  String getLocaleLanguage() {
        // Locale.getLanguage may return an empty string; the "%s" format passes it through
        // unchanged.
        Locale l = Locale.getDefault();
        return String.format("%s",l.getLanguage());
    }
    
    /**
     * Every image is cached in memory and on disk and scaled EXACTLY. Loading uses 3 threads at
     * priority NORM_PRIORITY - 2 (5 - 2 = 3). LIFO order serves the newest requests first. The
     * disk cache is capped at 50 MB (52,428,800 bytes) and 100 files.
     */
    private void initImageLoader() {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				// 设置图片以如何的编码方式显示
				.cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
				.cacheOnDisk(true).build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				mContext)
				.threadPoolSize(3)// 线程池内加载的数量
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(6 * 1024 * 1024))// 缓存 6Mb
				.memoryCache(new WeakMemoryCache())
				.memoryCacheSize(2 * 1024 * 1024)
				.memoryCacheSizePercentage(13)
				.diskCacheSize(50 * 1024 * 1024) // 50 Mb sd卡(本地)缓存的最大值
				.diskCacheFileCount(100) // 缓存的文件数量
				.defaultDisplayImageOptions(defaultOptions)// 默认的图片配置
				.writeDebugLogs().build();

		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}
    
    private void isServerAddressAlterable() {
    	// The cast assumes the stored value is a Boolean; with no stored value the default true
    	// applies.
    	isServerAddrAlterable=(boolean)SharedPreferencesUtils.get("address_alterable", true);
		
	}
    
	 @Override
	    protected void attachBaseContext(Context base) {
	        super.attachBaseContext(base);
	        // MultiDex must be installed here, before onCreate, so classes in secondary dex files
	        // can be loaded during startup.
	        MultiDex.install(this);
	    }

	/**
     * 重置全局状态标志
     */
    public static void reset(){
    	// Marks the server address as changed and re-arms the plant-tree check and the
    	// firmware-upgrade dialog.
    	isServerAddrChanged = true;
    	isCheckPlantTree = true;
    	isShowFirmupgradeDialog = true;
    }
    
    public static boolean isNativeJson() {
		return isNativeJson;
	}
    
    public static void setIsNativeJson(boolean is_NativeJson){
    	// Switching the JSON source also raises isServerAddrChanged so code watching that flag
    	// reacts to the switch.
    	isServerAddrChanged = true;
    	isNativeJson = is_NativeJson;
    }

	public class LocaleChangeReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Unlike onCreate, both flags are recomputed either way, so switching from German to
			// English clears isDeutsch.
			if(intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)){
				if(!TextUtils.isEmpty(getLocaleLanguage()) && getLocaleLanguage().equalsIgnoreCase("de")){
					isDeutsch=true;
				}else {
					isDeutsch=false;
				}

				if(!TextUtils.isEmpty(getLocaleLanguage()) && getLocaleLanguage().equalsIgnoreCase("fr")){
					isFranch=true;
				}else{
					isFranch=false;
				}
			}
		}
	}

	/**
	 * This and the getters below return null or 0 until onCreate has run.
	 */
	public static ElementApplication getmElementApplication() {
		return mElementApplication;
	}

	public static int getmMainThreadId() {
		return mMainThreadId;
	}

	public static Handler getmMainThreadHandler() {
		return mMainThreadHandler;
	}

	public static Thread getmMainThread() {
		return mMainThread;
	}

	public static Looper getmMainLooper() {
		return mMainLooper;
	}

	public static Resources getmResources() {
		return mResources;
	}
}
