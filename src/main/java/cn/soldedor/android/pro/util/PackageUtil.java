/*
 * Wraps PackageManager queries and system intents for installing, uninstalling and launching apps.
 * Lookups fetch the full installed-package list on each call and compare package names one by one,
 * and installation hands a local APK file to the system installer through an ACTION_VIEW intent.
 * Both install helpers return 0 for no path, 1 when starting the installer threw and 2 once it was
 * started.
 */
package cn.soldedor.android.pro.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.dictionary_center.WordDetail;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PackageUtil {
	
	/**
	 * 安装本地资源目录中对应包名的应用程序。
	 * 
	 * @param packageName 需要安装的应用程序的包名
	 * 
	 * @return 安装包路径为空，返回0；启动安装失败，返回1；已启动安装，返回2。
	 */
	public static int installApk(Context context, String packageName) {
		int result = 0;
		
		// The lookup result is a local file path; a null or empty value is treated as nothing to
		// install and the method returns 0 without starting anything.
		String apkPath = DataManager.getResourcePath(packageName, 10);
		
		if (StringUtil.isEmpty(apkPath)) {
			result = 0;
		}else {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// NEW_TASK is needed because the given context may not be an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
				// The APK MIME type routes the intent to the system package installer.
				intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
				
				context.startActivity(intent);
				
				// 2 only means the installer screen was started, not that installation finished.
				result = 2;
			}catch(Exception e) {
				LogUtil.logException("PackageUtil", e);
				result = 1;
			}
		}
		
		return result;
	}
	
	/**
	 * 从已安装的应用程序中，通过应用程序的包名获得已安装的程序的信息
	 * 
	 * @param packageName 需要获得的应用程序的包名
	 * 
	 * @return null，packageName是空的，或者手机中没有获得已安装程序；PackageInfo 手机中已安装的程序信息
	 */
	public static PackageInfo getInstalledPackageInfo(String packageName) {
		if (StringUtil.isEmpty(packageName)) {
			return null;
		}
		
		PackageInfo pkgInfo = null;
		// Flag 0 asks for basic package info only; the first entry with an equal name is returned.
		List<PackageInfo> list = DictApplication.getInstance().getPackageManager().getInstalledPackages(0);
		if (StringUtil.isListEmpty(list)) {
			return null;
		}else {
			for (int i = 0; i < list.size(); i++) {
				pkgInfo = (PackageInfo) list.get(i);
				if (packageName.equals(pkgInfo.packageName)) {
					return pkgInfo;
				}
			}
		}
		return null;
	}
	
	/**
	 * 获得已安装的、包名以digitize前缀开头的程序列表
	 */
	public static List getDigitizePackages() {
		DictApplication app = DictApplication.getInstance();
		if(app == null) {
			return null;
		}else {
			List<PackageInfo> installedPackages = app.getPackageManager().getInstalledPackages(0);
			if(StringUtil.isListEmpty(installedPackages)) {
				return null;
			}else {
				PackageInfo info = null;
				List<PackageInfo> list = new ArrayList<PackageInfo>();
				for(int i=0; i<installedPackages.size(); i++) {
					info = installedPackages.get(i);
					if(info.packageName.startsWith("cn.telleto.android.digitize")) {
						list.add(info);
					}
				}
				return list;
			}
		}
	}

	/**
	 * 更新词典状态信息。
	 * 本地存在安装包时设为3，已安装时设为4。
	 * @param htWordItems 词典项目列表
	 * @return 列表或已安装程序列表为空时返回false，否则返回true.
	 */
	public static boolean updateDictionaryItemsInstallState(List htWordItems) {
		// Either list being empty returns false before any item is touched.
		if (StringUtil.isListEmpty(htWordItems)) {
			return false;
		}
		List<PackageInfo> paList = DictApplication.getInstance().getPackageManager().getInstalledPackages(0);
		if (StringUtil.isListEmpty(paList)) {
			return false;
		}
		
		for (int i = 0; i < htWordItems.size(); i++) {
			WordDetail wordItem = (WordDetail) htWordItems.get(i);
			// The item's getSize() value is the key for the local resource lookup; a non-empty
			// path marks the item 3.
			String path = DataManager.getResourcePath(wordItem.getSize(), 10);
			boolean appExistInPart = !StringUtil.isEmpty(path);
			if(appExistInPart) {
				wordItem.setCount(3);
			}
			
			// A package named by getThumbUrl() being installed sets 4 over any 3 set above; items
			// with neither keep their previous count.
			for (int j = 0; j < paList.size(); j++) {
				if (((PackageInfo)paList.get(j)).packageName.equals(wordItem.getThumbUrl())) {
					wordItem.setCount(4);
					break;
				}
			}
		}
		return true;
	}
	
	/**
	 * 程序包列表中是否包含指定的程序包
	 */
	public static boolean containsPackage(List list, String packageName) {
		if((StringUtil.isEmpty(packageName)) || (StringUtil.isListEmpty(list))) {
			return false;
		}else {
			for(int i=0; i<list.size(); i++) {
				PackageInfo info = (PackageInfo) list.get(i);
				if(packageName.equals(info.packageName)) {
					return true;
				}
			}
			return false;
		}
	}
	
	/**
	 * True only when some entry with that name has versionCode at least version, e.g. installed 7
	 * against version 5 passes, 4 does not.
	 */
	public static boolean containsPackageVersion(List list, String packageName, int version){
		if((StringUtil.isEmpty(packageName)) || (StringUtil.isListEmpty(list))) {
			return false;
		}else {
			for(int i=0; i<list.size(); i++) {
				PackageInfo info = (PackageInfo) list.get(i);
				if(packageName.equals(info.packageName)) {
					if(info.versionCode >= version){
						return true;
					}
				}
			}
			return false;
		}
	}
	
	/**
	 * 安装指定路径的apk
	 */
	public static int installApkFromPath(Context context, String apkPath) {
		int result = 0;
		
		if(StringUtil.isEmpty(apkPath)) {
			result = 0;
		}else {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
				context.startActivity(intent);
				result = 2;
			}catch(Exception e) {
				result = 1;
				LogUtil.logException("PackageUtil", e);
			}
		}
		return result;
	}
	
	/**
	 * 判断是手机中是否已安装相应的应用程序
	 */
	public static boolean isPackageInstalled(String packageName) {
		// Same name scan as getInstalledPackageInfo, reduced to a yes or no answer.
		if(StringUtil.isEmpty(packageName)) {
			return false;
		}
		List<PackageInfo> list = DictApplication.getInstance().getPackageManager().getInstalledPackages(0);
		if(StringUtil.isListEmpty(list)) {
			return false;
		}
		for(int i=0; i<list.size(); i++) {
			PackageInfo info = (PackageInfo) list.get(i);
			if(packageName.equals(info.packageName)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 卸载相应包名的应用程序
	 */
	public static boolean uninstallPackage(Context context, String packageName) {
		boolean result = false;
		try {
			// The intent asks the system to show its uninstall screen; true means that screen was
			// started, not that the app was removed.
			Uri uri = Uri.parse("package:" + packageName);
			Intent intent = new Intent(Intent.ACTION_DELETE);
			intent.setData(uri);
			context.startActivity(intent);
			result = true;
		}catch(Exception e) {
			LogUtil.logException("PackageUtil", e);
		}
		return result;
	}
	
	/**
	 * 运行相应包名的应用程序
	 */
	public static boolean launchPackage(Context context, String packageName) {
		boolean result = false;
		try {
			// Any exception from the lookup or the start is logged and gives false.
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			context.startActivity(intent);
			result = true;
		}catch(Exception e) {
			LogUtil.logException("PackageUtil", e);
		}
		return result;
	}
}
