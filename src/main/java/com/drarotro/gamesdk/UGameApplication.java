/*
 * Sets up process-wide state when the app starts. It creates a five-thread scheduled executor and
 * a static self-reference, both exposed through getters. It configures the Universal Image Loader
 * singleton from ApiConstantsKeys. It also registers the crash handler unless the manifest
 * meta-data flag turns it off.
 */
package com.drarotro.gamesdk;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.drarotro.gamesdk.utils.CrashHandler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class UGameApplication extends Application {
	private ScheduledExecutorService executorService;
	private static UGameApplication instance;

	/**
	 * Returns null until onCreate has run for this process.
	 */
	public static UGameApplication getInstance() {
		return instance;
	}

	public ScheduledExecutorService getExecutorService()
	{   return executorService;}

	@Override
	public void onCreate() {
		super.onCreate();
		this.executorService = Executors.newScheduledThreadPool(5);
		// 获取Application实例
		instance = this;
		// Universal Imageloader 初始化
		ImageLoader.getInstance().init(ApiConstantsKeys.createImageLoaderConfiguration(this));

		try {
			ApplicationInfo applicationInfo = getPackageManager()
					.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			// Registration defaults to on. It is skipped only when meta-data exists and
			// UGAME_ENABLE_CRASH_HANDLER is false; a missing key also yields true.
			boolean needRegisterCrashHandler = applicationInfo.metaData == null || applicationInfo.metaData
					.getBoolean("UGAME_ENABLE_CRASH_HANDLER", true);

			if (needRegisterCrashHandler) {
				CrashHandler crashHandler = CrashHandler.getInstance();
				crashHandler.init(this);
			}
		} catch (Exception e) {
			// A failed package lookup or crash handler init is only printed, so startup carries on
			// without crash handling.
			e.printStackTrace();
		}
	}
}
