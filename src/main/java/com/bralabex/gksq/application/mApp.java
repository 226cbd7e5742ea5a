/*
 * Sets up app-wide services at startup and offers static helpers shared across screens: request
 * headers, the stored user, the non-WiFi setting, one shared live player and a stored window
 * layout.
 */
package com.bralabex.gksq.application;

import android.app.Application;
import android.content.Context;
import android.view.WindowManager;

import com.bralabex.gksq.bean.UserInfo;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.https.Header;
import com.bralabex.gksq.tools.FileUtils;
import com.bralabex.gksq.tools.GsonTools;
import com.bralabex.gksq.tools.SharedPreferenceUtils;
import com.gensee.player.Player;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.wlf.filedownloader.FileDownloader;

import java.io.File;

/**
 * 应用入口：初始化图片加载与下载器，提供报文头与当前登录用户
 */
public class mApp extends Application {

	private static Player mPlayer;
	/**
	 * Static holder; it stays null until setMywmParams is called.
	 */
	private static WindowManager.LayoutParams mywmParams;

	@Override
	public void onCreate() {
		super.onCreate();
		// 图片缓存放在 gksq/Cache，设置页统计并清除的就是这个目录
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.diskCache(new UnlimitedDiskCache(new File(FileUtils.getSDPath(), "gksq/Cache"))).build());
		FileDownloader.init(this);
	}

	public static Header getHeader(Context context, String module, String service, String method) {
		// The context argument is not used; the header carries only the three names.
		return new Header(module, service, method);
	}

	/** 未登录时返回 null */
	public static UserInfo getUserInfo(Context context) {
		// An empty string is the default when nothing has been stored.
		String json = (String) SharedPreferenceUtils.get(context, AppConfigs.USERINFO, "");
		return GsonTools.getBean(json, UserInfo.class);
	}

	/** 是否允许非 WiFi 网络下载与播放（设置页的开关） */
	public static boolean getVideoState(Context context) {
		// Defaults to false, so non-WiFi use stays off until the user turns it on.
		return (Boolean) SharedPreferenceUtils.get(context, AppConfigs.VIDEOSTATE, false);
	}

	/** 直播播放器单例 */
	public static Player getIntence() {
		// Created on the first call and then shared by every caller.
		if (mPlayer == null) {
			mPlayer = new Player();
		}
		return mPlayer;
	}

	public static WindowManager.LayoutParams getMywmParams() {
		return mywmParams;
	}

	public static void setMywmParams(WindowManager.LayoutParams params) {
		mywmParams = params;
	}
}
