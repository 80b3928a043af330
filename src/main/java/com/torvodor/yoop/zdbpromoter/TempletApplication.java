/*
 * Acts as the process-wide application object. In onCreate it copies manifest meta-data into
 * static branding and feature fields, makes sure a server address configuration exists, and starts
 * the map SDK with its broadcast listener. It then initializes the database, storages, remote
 * service and store-inspection service in a fixed order. Other code reaches the instance through
 * the static APPLICATION field or getInstance. It also holds the logged-in user's session and
 * business database handle, and offers helpers that serialize objects to private files and read
 * them back.
 */
package com.torvodor.yoop.zdbpromoter;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.baidu.mapapi.SDKInitializer;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.common.constants.Constant;
import com.torvodor.yoop.zdbpromoter.common.util.FileUtil;
import com.torvodor.yoop.zdbpromoter.common.util.RequestQueueInstance;
import com.torvodor.yoop.zdbpromoter.common.util.ServerAddrBean;
import com.torvodor.yoop.zdbpromoter.common.util.ServerAddressUtils;
import com.torvodor.yoop.zdbpromoter.common.util.UncaughtExpLog;
import com.torvodor.yoop.zdbpromoter.remote.PromoterRemoteService;
import com.torvodor.yoop.zdbpromoter.service.impl.InspectStoreService;
import com.torvodor.yoop.zdbpromoter.storage.InspectStorePictureStorage;
import com.torvodor.yoop.zdbpromoter.storage.PromoterServerStorage;
import com.torvodor.yoop.zdbpromoter.storage.StoreTakeHelper;
import com.torvodor.yoop.zdbpromoter.storage.db.DBOperator;
import com.torvodor.zdb.common.exception.HobbyException;
import com.tencent.bugly.crashreport.CrashReport;

import framework.utils.DbUtils;
import framework.utils.volley.RequestQueue;
import framework.utils.volley.VolleyLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class TempletApplication extends Application {

	/**
	 * Assigned in onCreate only after the request queue and map SDK are set up, so anything
	 * reading it earlier sees null.
	 */
	public static TempletApplication APPLICATION;
	public static int SCREENWIDTH, SCREENHEIGHT, STATUSBARHEIGHT;
	public static String APPLICATION_VERSION;// 版本号

	public static int APPLICATION_VERSION_CODE = 0;// 版本生成号

	/**
	 * Kept when the manifest meta-data has no appType entry, because getInt is called with this
	 * value as the fallback.
	 */
	public static int appType=15;
	public static String mAppProvider = "";
	public static boolean mShowSpread = true;
	public static String mWxAppKey = "";
	public static String mAppName = "";
	public static String mApkName = "";
	public static int mAppStartImage;
	public static int mLoginIcon;
	public static int mAboutIcon;
	public static int mLoginAboutIcon;
	public static int mAppIcon;
	public static int mAppIcon80;
	public static int mAppIcon180;
	public static String mPhoneNumber = "";
	public static String mCompanyName = "";
	public static boolean mShowShareView = true;
	public static String mCompanyUrl = "";
	public static String mTelNumber = "";
	public static boolean mShowLoan = true;
	public static String mAppNo = "";
	private DbUtils currentBOperator = null;// 用于记录当前登录用户业务库操作对象

	public DbUtils getCurrentBOperator() {
		return currentBOperator;
	}

	public void setCurrentBOperator(DbUtils currentBOperator) {
		this.currentBOperator = currentBOperator;
	}

	private ArrayList<String> setkeys = new ArrayList<String>();

	public ArrayList<String> getSetkeys() {
		return setkeys;
	}

	public void setSetkeys(ArrayList<String> setkeys) {
		this.setkeys = setkeys;
	}

	private Session currentSession = null;// 用于记录当前登录用户session

	public Session getCurrentSession() {
		return currentSession;
	}

	public void setCurrentSession(Session currentSession) {
		this.currentSession = currentSession;
	}

	public static TempletApplication getInstance() {
		return APPLICATION;
	}

	private InspectStoreService inspectStoreService = null;

	public InspectStoreService getInspectStoreService() {
		return inspectStoreService;
	}

	public void setInspectStoreService(InspectStoreService inspectStoreService) {
		this.inspectStoreService = inspectStoreService;
	}

	public void onCreate() {
		super.onCreate();

		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

		try {
			ApplicationInfo appInfo = this.getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			if(appInfo!=null)
			{
				appInfo.metaData.getString("basePackageName");
				appType = appInfo.metaData.getInt("appType", appType);
				mAppProvider = appInfo.metaData.getString("providerData");
				// getBoolean without a default gives false for a missing key, so an absent
				// showSpread, showShare or showLoan entry turns the true defaults off. Missing
				// string entries likewise become null.
				mShowSpread = appInfo.metaData.getBoolean("showSpread");
				mWxAppKey = appInfo.metaData.getString("wxAppkey");
				mAppName = appInfo.metaData.getString("appName");
				mApkName = appInfo.metaData.getString("apkName");

				mAppStartImage = appInfo.metaData.getInt("startImage");
				mLoginIcon = appInfo.metaData.getInt("loginIcon");
				mAboutIcon = appInfo.metaData.getInt("aboutIcon");
				mLoginAboutIcon = appInfo.metaData.getInt("loginAboutIcon");
				mAppIcon = appInfo.metaData.getInt("appIcon");
				mAppIcon80 = appInfo.metaData.getInt("appIcon80");
				mAppIcon180 = appInfo.metaData.getInt("appIcon180");
				mPhoneNumber = appInfo.metaData.getString("phoneNumber");
				mCompanyName = appInfo.metaData.getString("companyName");
				mShowShareView = appInfo.metaData.getBoolean("showShare");
				mCompanyUrl = appInfo.metaData.getString("companyUrl");
				mTelNumber = appInfo.metaData.getString("telNumber");
				mShowLoan = appInfo.metaData.getBoolean("showLoan");
				mAppNo = appInfo.metaData.getString("appno");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Re-initializes the server address configuration when none is stored or its version is
		// below 2, keeping the stored mode. Example: stored version 1 with mode 3 calls init(this,
		// 3), and nothing stored calls init(this, 1).
		int serSize = 0;
		ServerAddrBean serverAddrBean = ServerAddressUtils
				.getServerAddr(this);
		if (serverAddrBean != null)
			serSize = serverAddrBean.getVersion();
		if (serverAddrBean == null || serSize < 2) {
			if (serverAddrBean != null)
				ServerAddressUtils.init(this, serverAddrBean.getMode());
			else
				ServerAddressUtils.init(this, 1);
		}

		SDKInitializer.initialize(this);
		initBaiDuSDKReceiver();// 监听地图SDK的万能钥匙

		// 初始化请求队列
		RequestQueueInstance.getInstance(this);
		// 初始化Constant
		Constant.PACKAGENAME = getPackageName();
		APPLICATION = this;

		// Reads through APPLICATION, so this must stay after the assignment above.
		SCREENWIDTH = Integer.valueOf(APPLICATION.getApplicationContext()
				.getResources().getDisplayMetrics().widthPixels);
		SCREENHEIGHT = Integer.valueOf(APPLICATION.getApplicationContext()
				.getResources().getDisplayMetrics().heightPixels);

		// Volley debug logging follows the APK's debuggable flag.
		VolleyLog.DEBUG = isApkDebugable(APPLICATION);

		// The order matters: the database layer comes first, then the storages. The remote service
		// then receives the already initialized server storage, and only then is the inspect-store
		// service started. A HobbyException from any step skips all later ones, including the
		// picture cleanup.
		try {
			DBOperator.initialize();
			PromoterServerStorage.instance().initialize();
			InspectStorePictureStorage.instance().initialize();
			PromoterRemoteService.instance().setServerStorage(
					PromoterServerStorage.instance());
			InspectStoreService.instance().init().start();
			deletePictureBeforeTendays();
		} catch (HobbyException e) {
			e.printStackTrace();
		}

		FileUtil.setDownImgValue(APPLICATION);

		UncaughtExpLog uncaughtExp = UncaughtExpLog.getInstance();
		uncaughtExp.init(getApplicationContext());

	}

	/**
	 * Delegates the age-based cleanup of stored take data to StoreTakeHelper with an argument of
	 * 7.
	 */
	private void deletePictureBeforeTendays() {
		StoreTakeHelper helper = new StoreTakeHelper(this);
		helper.deleteAllTakeDataBeforeTenDays(7);
	}

	public RequestQueue getRequestQueue() {
		return RequestQueueInstance.getInstance(this).getRequestQueue();
	}

	/**
	 * Listens for the two map SDK error actions. The receiver is unregistered again in
	 * onTerminate.
	 */
	private void initBaiDuSDKReceiver() {
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("permission check error");
		iFilter.addAction("network error");
		mReceiver = new SDKReceiver();
		this.registerReceiver(mReceiver, iFilter);
	}

	public static boolean isKeyOk() {
		return false;
	}

	/**
	 * Returns true when the FLAG_DEBUGGABLE bit is set in the application flags; any exception
	 * yields false.
	 */
	public static boolean isApkDebugable(Context context) {
		try {
			ApplicationInfo info = context.getApplicationInfo();
			return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		} catch (Exception e) {
		}
		return false;
	}

	public static String ABIDU_BROADCAST_ACTION;
	SDKReceiver mReceiver;

	/**
	 * Only records the action of the latest matching broadcast in the static
	 * ABIDU_BROADCAST_ACTION, for example "network error", without acting on it.
	 */
	public class SDKReceiver extends BroadcastReceiver { // 监听地图SDK的万能钥匙

		@Override
		public void onReceive(Context context, Intent intent) {
			ABIDU_BROADCAST_ACTION = intent.getAction();
		}
	}

	@Override
	public void onTerminate() {
		this.unregisterReceiver(mReceiver);
		super.onTerminate();
	}

	// 存储对象到文件
	public boolean saveObject(Serializable ser, String file) {
		// Writes to the app's private files directory, replacing any file of the same name. The
		// result is true only if writeObject and flush both succeed. Close errors are ignored,
		// including those on streams that were never opened.
		boolean isSuccess = false;
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			fos = openFileOutput(file, MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(ser);
			oos.flush();
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				oos.close();
			} catch (Exception e) {
			}
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
		return isSuccess;
	}

	// 从文件读取对象
	public Serializable readObject(String file) {
		// A missing file returns null before any stream is opened.
		if (!isExistDataCache(file))
			return null;
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = openFileInput(file);
			ois = new ObjectInputStream(fis);
			return (Serializable) ois.readObject();
		} catch (FileNotFoundException e) {
		} catch (Exception e) {
			e.printStackTrace();
			// 反序列化失败 - 删除缓存文件
			if (e instanceof InvalidClassException) {
				// InvalidClassException means the stored bytes no longer match the current class,
				// so the file is deleted to stop later reads failing the same way. Other errors
				// leave the file in place, and every failure returns null.
				File data = getFileStreamPath(file);
				data.delete();
			}
		} finally {
			try {
				ois.close();
			} catch (Exception e) {
			}
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
		return null;
	}

	private boolean isExistDataCache(String cachefile) {
		boolean exist = false;
		File data = getFileStreamPath(cachefile);
		if (data.exists())
			exist = true;
		return exist;
	}

	/**
	 * Performs a full deserialization just to test readability, so it can also delete an
	 * incompatible cache file as a side effect.
	 */
	private boolean isReadDataCache(String cachefile) {
		return readObject(cachefile) != null;
	}
}
