/*
 * Carries out the installer's security operations on the device. Two read-only checks inspect a
 * separate MDM client app, one by its package version code and one through its content provider. A
 * blocking HTTP POST asks the MDM server to delete the Knox container using a one-time code. Each
 * method catches its own failures: the checks then return false, and the delete reports
 * KNOX_DELETE_RESULT_CODE_ERROR to the listener.
 */
package com.lansabex.mobiledesk.MDInstaller.SecurityService;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import com.lansabex.mobiledesk.MDInstaller.MDInstallerApp;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class SecurityServiceManager extends ISecurityServiceManager {

    private final String TAG = this.getClass().getName();
    private final String MDMSERVICE_PACKAGENAME = "com.lansabex.mobile.mdm.client.MDMService";
    /**
     * Installed version codes below this value count as the 1.x client.
     */
    private final int MDM_1X_VERSION_CODE = 2000;

	public SecurityServiceManager() {

	}

	@Override
	public void requestMigration(SecurityRequestListener listener) {
	}

	/**
	 * This method returns if an MDM 1.x client (version code below 2000) is installed
	 */
	@Override
	public boolean isMdm1xInstalled() {
        boolean result = false;
        String pkgName = MDMSERVICE_PACKAGENAME;
        if(pkgName != null && !pkgName.equalsIgnoreCase("")) {
            try {
                PackageInfo info = MDInstallerApp.getAppContext().getPackageManager().getPackageInfo(pkgName,PackageManager.GET_META_DATA);
                // Example: versionCode 1500 gives true and 2100 gives false; an uninstalled
                // package throws NameNotFoundException, which leaves result false.
                int version = info != null ? info.versionCode : 0;
                result = version < MDM_1X_VERSION_CODE;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            Log.d(TAG, "isMdm1xInstalled() : " + result);
        }
		return result;
	}

	/**
	 *  This method returns if MDM 1.x is activated
	 */
	@Override
	public boolean isMdm1xActive() {
        boolean result = false;
        try{
            ContentProviderClient cpc = MDInstallerApp.getAppContext().getContentResolver().acquireContentProviderClient(Uri.parse("content://com.lansabex.mobile.mdm.client.MDMService.provider.MDMProvider/inventory/19/16"));
            // A missing provider yields a null client and false; any thrown exception is logged
            // and also yields false.
            if(cpc != null){
                Cursor queryData =  cpc.query(Uri.parse("content://com.lansabex.mobile.mdm.client.MDMService.provider.MDMProvider/inventory/19/16"), null,null,null,null);
                if(queryData != null){
                    if(queryData.moveToFirst()){
                        int columnIndex = queryData.getColumnIndexOrThrow("Value");
                        // Only the first row's Value column is read. Result is true when the value
                        // is non-null and not exactly "F", so "T" or "f" both count as active.
                        String value = queryData.getString(columnIndex);
                        result = value != null;
                        result = result && !value.equals("F");
                        queryData.close();
                        cpc.release();
                    }else{
                        queryData.close();
                        cpc.release();
                    }
                } else {
                    cpc.release();
                }
            }
        }catch(Exception e){
            Log.e(TAG, Log.getStackTraceString(e));
        }
        return result;
	}

	@Override
	public void requestDeleteKNOX(String mdmServerUrl, String otcSerialCode, SecurityRequestListener listener) {
		try {
			// Builds a form body of otcCode, receiverPhoneNo, otcValue and an empty otcValue2, in
			// that order.
			String param = "otcCode=82";

			/* 1. RECEIVER_PHONE_NO */
			TelephonyManager telephonyManager = (TelephonyManager) MDInstallerApp.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
			// Reading the line number can throw SecurityException without phone-state permission,
			// which goes to the catch and the error callback.
			String phoneNumber = telephonyManager.getLine1Number();
			if (phoneNumber != null && !phoneNumber.equals("")) {
				param += "&receiverPhoneNo=" + URLEncoder.encode(phoneNumber, "UTF-8");
			} else // if there's no phone number, MAC address used
			{
				WifiManager mng = (WifiManager) MDInstallerApp.getAppContext().getSystemService(Context.WIFI_SERVICE);
				// Unlike the phone number, the MAC address is appended without URL encoding.
				String macAddress = mng.getConnectionInfo().getMacAddress();

				param += "&receiverPhoneNo=" + macAddress;
			}

			/* 2. OTC_VALUE */
			param += "&otcValue=" + URLEncoder.encode(otcSerialCode, "UTF-8");

			/* 3. OTC_VALUE_2 */
			param += "&otcValue2=";

			// The server base is everything before "/mdmservice", so B/mdmservice/... posts to
			// B/ws/mdm/otcservice/sendOTCServiceByPost. Without that segment indexOf returns -1,
			// substring throws, and the catch reports the error code.
			int mdmServiceIndex = mdmServerUrl.indexOf("/mdmservice");
			String mdmUrl = mdmServerUrl.substring(0, mdmServiceIndex);
			String postUrl = mdmUrl + "/ws/mdm/otcservice/sendOTCServiceByPost";

			HttpURLConnection con = (HttpURLConnection) new URL(postUrl).openConnection();
			con.setUseCaches(false);
			con.setDefaultUseCaches(false);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			// Connect and read each time out after 20 seconds, bounding how long the calling
			// thread blocks.
			con.setConnectTimeout(20 * 1000);
			con.setReadTimeout(20 * 1000);

			// Basic authentication value: user and password joined by a colon, then Base64-encoded
			// without line wraps.
			String authorization = "<API_USER>" + ":" + "<API_PASSWORD>";
			byte[] encodedAuth = Base64.encode(authorization.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
			String authHeaderValue = "Basic " + new String(encodedAuth);

			con.setRequestProperty("Authorization", authHeaderValue);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

			OutputStream os = con.getOutputStream();
			os.write(param.getBytes());
			os.flush();
			os.close();

			// The server reports the outcome in the "OtcResult" field of a JSON body
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				// Any status other than 200 is reported as an error with the generic message,
				// without reading the body.
				listener.onResult(ISecurityServiceManager.KNOX_DELETE_RESULT_CODE_ERROR, ISecurityServiceManager.MDM_INACTIVE_RESULT_STRING);
			} else {
				DataInputStream dis = new DataInputStream(con.getInputStream());
				byte[] data = new byte[8192];
				int total = 0;
				int n;
				// Reads at most 8192 bytes. A read of -1 at end of stream stops the loop, and a
				// longer body is cut at that size before parsing.
				while (total < data.length && (n = dis.read(data, total, data.length - total)) > 0) {
					total += n;
				}
				dis.close();

				String result = new String(data, 0, total);
				JSONObject json = new JSONObject(result);

				// "SUCCESS", in any letter case, gives the ok code; any other OtcResult is reported
				// with the error code. A missing or non-string OtcResult throws into the catch.
				if ("SUCCESS".equalsIgnoreCase((String) json.get("OtcResult"))) {
					listener.onResult(ISecurityServiceManager.KNOX_DELETE_RESULT_CODE_OK, "SUCCESS");
				} else {
					listener.onResult(ISecurityServiceManager.KNOX_DELETE_RESULT_CODE_ERROR, (String) json.get("OtcResult"));
				}
			}

		} catch (Exception e) {
			// Every failure above ends here with the error code and MDM_INACTIVE_RESULT_STRING.
			// This includes network and JSON errors, and NetworkOnMainThreadException when run on
			// the main thread of newer Android releases.
			e.printStackTrace();
			listener.onResult(ISecurityServiceManager.KNOX_DELETE_RESULT_CODE_ERROR, ISecurityServiceManager.MDM_INACTIVE_RESULT_STRING);
		}
	}

}
