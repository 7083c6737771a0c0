/*
 * Looks up installed packages and running processes and services through the package and activity
 * managers reached via ContextStore. Lookups return null, or -1 for the version code, when nothing
 * matches; the methods that catch errors log them through LogUtils and return the same fallback.
 * The installed check scans the whole application list on each call, and the label lookup depends
 * on it.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import java.util.List;

public class PackageUtils {
	/**
	 * Falls back to the package name itself when the package is not found or its label trims to
	 * empty text.
	 */
	public static String getPackageLabelOrName(String packageName) {
		String result = packageName;

		ApplicationInfo ai = isPackageInstalled(packageName);
		if (ai != null) {
			String label = null;

			CharSequence temp = ai.loadLabel(UIUtils.getPackageManager());
			if (temp != null) {
				label = temp.toString().trim();
			}
			if (!TextUtils.isEmpty(label)) {
				result = label;
			}
		}

		return result;
	}

	/**
	 * Presence is signalled by a non-null result from a linear scan; because the list is requested
	 * with GET_UNINSTALLED_PACKAGES, entries for packages uninstalled with their data kept can
	 * match as well.
	 */
	public static ApplicationInfo isPackageInstalled(String packageName) {
		ApplicationInfo result = null;

		List<ApplicationInfo> aiList = getInstalledApplications();
		for (ApplicationInfo ai : aiList) {
			if (ai.packageName != null && ai.packageName.equals(packageName)) {
				result = ai;
				break;
			}
		}

		return result;
	}

	public static boolean launchIntentForPackage(String packageName) {
		boolean result = false;

		PackageManager manager = ContextStore.getContext().getPackageManager();
		Intent intent = manager.getLaunchIntentForPackage(packageName);
		if (intent != null) {
			// NEW_TASK is needed because the start comes from a Context that need not be an
			// activity; CLEAR_TOP removes any activities above an existing instance and brings it
			// to the front.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			try {
				ContextStore.getContext().startActivity(intent);

				result = true;
			} catch (Throwable t) {
				LogUtils.error(null, t);
			}
		} else {
			// No launchable activity: fall back to starting the package's first service
			String packageClassName = getServiceNameFromPackage(packageName);
			if (packageClassName != null) {
				ComponentName cName = new ComponentName(packageName,
						packageClassName);
				// Success here means the start returned a component name; a null return leaves the
				// result false.
				ComponentName retName = UIUtils
						.startServiceReturnComponentName(new Intent()
								.setComponent(cName));

				if (retName != null) {
					result = true;
				}
			}
		}

		return result;
	}

	/**
	 * Returns the class name of the first declared service whose packageName matches, or null when
	 * there are none or the package is unknown.
	 */
	public static String getServiceNameFromPackage(String packageName) {
		String result = null;
		PackageManager pm = ContextStore.getContext().getPackageManager();

		try {
			PackageInfo packageInfo = pm.getPackageInfo(packageName,
					PackageManager.GET_SERVICES);

			ServiceInfo[] siList = packageInfo.services;
			if (siList != null) {
				for (ServiceInfo si : siList) {
					if (si.packageName.equals(packageName)) {
						result = si.name;
						break;
					}
				}
			}
		} catch (Throwable t) {
			LogUtils.error(null, t);
		}

		return result;
	}

	public static ActivityManager.RunningAppProcessInfo isPackageRunning(String packageName) {
		ActivityManager.RunningAppProcessInfo result = null;

		ActivityManager manager = (ActivityManager) ContextStore.getContext()
				.getSystemService(ContextStore.getContext().ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> rapiList = manager
				.getRunningAppProcesses();
		try {
			// Matches the process name exactly against the package name, so processes with other
			// names, such as a suffixed name, are not found; a null process list throws here and
			// is logged, giving null.
			for (ActivityManager.RunningAppProcessInfo rapi : rapiList) {
				if (rapi.processName != null
						&& packageName.equals(rapi.processName)) {
					result = rapi;
					break;
				}
			}
		} catch (Throwable t) {
			LogUtils.error(null, t);
		}

		return result;
	}

	public static ActivityManager.RunningServiceInfo isServiceRunning(String serviceName) {
		ActivityManager.RunningServiceInfo result = null;

		ActivityManager am = (ActivityManager) ContextStore.getContext()
				.getSystemService(ContextStore.getContext().ACTIVITY_SERVICE);
		// Compares only the service class name, from any package, across up to 1000 running
		// services; getRunningServices below asks for at most 100.
		List<ActivityManager.RunningServiceInfo> rsiList = am.getRunningServices(1000);
		for (ActivityManager.RunningServiceInfo rsi : rsiList) {
			if (serviceName.equals(rsi.service.getClassName())) {
				result = rsi;
				break;
			}
		}

		return result;
	}

	public static List<ApplicationInfo> getInstalledApplications() {
		PackageManager manager = ContextStore.getContext().getPackageManager();
		return manager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
	}

	public static List<ActivityManager.RunningAppProcessInfo> getRunningApplications() {
		ActivityManager manager = (ActivityManager) ContextStore.getContext()
				.getSystemService(ContextStore.getContext().ACTIVITY_SERVICE);

		return manager.getRunningAppProcesses();
	}

	public static List<ActivityManager.RunningServiceInfo> getRunningServices() {
		ActivityManager manager = (ActivityManager) ContextStore.getContext()
				.getSystemService(ContextStore.getContext().ACTIVITY_SERVICE);

		return manager.getRunningServices(100);
	}

	public static PackageInfo getPackageInfo(String packageName) {
		PackageInfo result = null;

		try {
			PackageManager manager = ContextStore.getContext()
					.getPackageManager();
			result = manager.getPackageInfo(packageName,
					PackageManager.GET_ACTIVITIES
							| PackageManager.GET_SERVICES
							| PackageManager.GET_UNINSTALLED_PACKAGES);
		} catch (Throwable t) {
			LogUtils.error(null, t);
		}

		return result;
	}

	/**
	 * Returns null on failure, and also when the package declares no version name.
	 */
	public static String getPackageVersionName(String packageName) {
		String version = null;
		try {
			PackageManager manager = ContextStore.getContext()
					.getPackageManager();
			PackageInfo info = manager.getPackageInfo(packageName,
					PackageManager.GET_ACTIVITIES
							| PackageManager.GET_SERVICES
							| PackageManager.GET_UNINSTALLED_PACKAGES);
			version = info.versionName;
		} catch (Throwable t) {
			LogUtils.error(null, t);
		}
		return version;
	}

	/**
	 * Returns -1 when the package is unknown or the query throws.
	 */
	public static int getPackageVersionCode(String packageName) {
		int version = -1;
		try {
			PackageManager manager = ContextStore.getContext()
					.getPackageManager();
			PackageInfo info = manager.getPackageInfo(packageName,
					PackageManager.GET_ACTIVITIES
							| PackageManager.GET_SERVICES
							| PackageManager.GET_UNINSTALLED_PACKAGES);
			version = info.versionCode;
		} catch (Throwable t) {
			LogUtils.error(null, t);
		}
		return version;
	}

}
