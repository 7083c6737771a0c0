/*
 * Starts the system install and uninstall screens for an APK or a package; the outcome reaches the
 * activity's onActivityResult under requestCode.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class InstallUtils {

	/**
	 * Returns false only when starting the activity throws, as when no app handles the APK type.
	 */
	public static boolean installSoftwareByUser(Activity activity, String fileName, int requestCode) {
		
		File file = new File(fileName);
		Uri uri = Uri.fromFile(file);
		boolean result = false;
		try{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			activity.startActivityForResult(intent, requestCode);
			result = true;
		}catch(Exception e){
			
		}
		return result;
	}

	public static void uninstallSoftwareByUser(Activity activity, String packageName, int requestCode) {
		
		Uri uri = Uri.fromParts("package", packageName, null);
		Intent intent = new Intent(Intent.ACTION_DELETE, uri);
		activity.startActivityForResult(intent, requestCode);
	}
}
