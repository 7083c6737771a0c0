package com.lansabex.mobile.mdm.client.SecurityServiceLib.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.List;

public class BackwardCompatibilityUtils {

	/** 이전버전 MDM Service의 전송 상태 BroadCast 전달용 */
	public static final String ACTION_TRANSFER_STATUS = "com.lansabex.mobile.mdm.client.MDMService.receiver.TransferStatus";
	
	/** 이전 로그를 내보내기 하는 요청 BroadCast 전달용 */
	public static final String ACTION_COPY_LOG_TO_MICRO_SD = "com.lansabex.mobile.mdm.client.MDMService.receiver.CopyLogToMicroSd";
	
	/** 이전버전 MDM Service의 BroadCast 수신용 */
	public static final String ACTION_COPY_LOG_COMPLETED = "CopyLogCompleted";
	
	/** 이전 로그를 내보내기 완료시 전달할 결과 BroadCast 사용 */
	public static final String ACTION_RESPONSE_COPY_LOG_TO_MICRO_SD = "com.lansabex.mobile.mdm.client.MDMManager.receiver.ResponseCopyLogToMicroSd";

	/** OTC를 요청시 갱신된 시간을 MDM Client에 반영을 요청하기 위한 BroadCast */
	public static final String ACTION_RESTORE_OTC_TIME = "com.lansabex.mobile.mdm.client.MDMService.receiver.RestoreOtcTime";
	
	/** 이전 MDM Client의 BroadCast Intent 전달용 Key */
	public static final String EXTRA_ACTION = "Action";
	
	/** 이전 MDM Client의 Response Intent 전달용 Key */
	public static final String EXTRA_RESPONSE_INTENT = "ResponseIntent";
	
	/** 이전 MDM Client의 로그 파일명 전달용 Key */
	public static final String EXTRA_COPY_LOG_FILE_NAME = "FileName";
	
	/** 이전 MDM Client의 로그 내보내기 결과 전달용 Key */
	public static final String EXTRA_COPY_LOG_RESULT = "Result";
	
	/**
	 * 현재 사용 버전의 MDM Client가 MDM Provider를 사용자가 이용가능한지 알려주는 여부
	 * 
	 * @param context MDMClient ContentProvider 질의용 Context 객체
	 * @return 사용 가능 여부
	 */
	public static boolean isExistProvider(Context context) {
		PackageManager pm = context.getPackageManager();
		ProviderInfo pi = pm.resolveContentProvider("com.lansabex.mobile.mdm.client.MDMService.provider.MDMProvider", 0);
		return pi != null;
	}
	
	/**
	 * MDMClient KeyValue 형식의 데이터를 얻는다.
	 * 
	 * @param context MDMClient ContentProvider 질의용 Context 객체
	 * @param table table 이름
	 * @param key1 URI 경로 키 (null이면 생략)
	 * @param key2 URI 경로 키 (null이면 생략)
	 * @param columnName column 이름
	 * @return column에 저장되고 있는 단일 value 값
	 */
	public static String getSingleValue(Context context, String table, String key1, String key2, String columnName) {
		Cursor cursor = null;
		String result = null;
		try {
			// A null key is left out of the path. With table "inventory", key1 "19" and key2 "16"
			// the URI ends in "inventory/19/16".
			cursor = context.getContentResolver().query(
					Uri.parse(
							"content://com.lansabex.mobile.mdm.client.MDMService.provider.MDMProvider/" 
							+ table
							+ ((key1 != null) ? "/" + key1 : "")
							+ ((key2 != null) ? "/" + key2 : "")), 
							null, null, null, null);
			
			if(cursor != null) {
				if (cursor.moveToFirst()) { 
					// Only the first row is read. A missing column throws, which the catch turns
					// into a null result.
					result = cursor.getString(cursor.getColumnIndexOrThrow(columnName));
				}
			}
		} catch (Throwable t) {
			// Any failure, including a missing provider or column, is logged and the method
			// returns null.
			Log.e("SecurityService", String.valueOf(t.getMessage()));
		} finally {
			// The cursor is closed here, so callers get only the string and never the cursor.
			if (cursor != null) 
				cursor.close();
		}
		return result;
	}
	
	/**
	 * MDM Client KeyValue 형식의 데이터를 Cursor 객체로 얻는다.
	 * 
	 * @param context MDMClient ContentProvider 질의용 Context 객체
	 * @param table table 이름
	 * @param key1 URI 경로 키 (null이면 생략)
	 * @param key2 URI 경로 키 (null이면 생략)
	 * @return Cursor 객체
	 */
	public static Cursor getCursor(Context context, String table, String key1, String key2) {
		// Unlike getSingleValue, this hands the open cursor to the caller, who must close it. It
		// returns null when the query fails.
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					Uri.parse(
							"content://com.lansabex.mobile.mdm.client.MDMService.provider.MDMProvider/" 
							+ table
							+ ((key1 != null) ? "/" + key1 : "")
							+ ((key2 != null) ? "/" + key2 : "")), 
							null, null, null, null);
		} catch (Exception e) {
			LogUtils.ignore(e);
		}
		
		return cursor;
	}
	
	/**
	 * SDS MDM 이 설치되어 있는지 여부를 얻는다.
	 * 
	 * @param context 패키지 설치 여부조사용 Context 객체
	 * @return SDS MDM 설치 여부
	 */
	public static boolean isMdmInstalled(Context context) {
		// Both the service package and its monitor package must be present for this to return
		// true.
		return 	isPackageInstalled(context, "com.lansabex.mobile.mdm.client.MDMService") != null &&
				isPackageInstalled(context, "com.lansabex.mobile.mdm.client.MDMServiceMonitor") != null;
	}

	/**
	 * SDS DM Monitor 가 설치되어 있는지 여부를 얻는다.
	 * 
	 * @param context 패키지 설치 여부조사용 Context 객체
	 * @return SDS Dm Monitor 설치 여부
	 */
	public static boolean isDmMonitorInstalled(Context context) {
		return isPackageInstalled(context, "com.lansabex.DMMonitor") != null;
	}
	
	/**
	 * MDM 활성화가 진행중인지 여부를 얻는다.
	 * 
	 * @param context MDMClient ContentProvider 질의용 Context 객체
	 * @return 활성화 진행중 여부
	 */
	public static boolean isActivating(Context context) {
		// Only the exact value "T" counts as true. A missing provider or row gives null and
		// therefore false.
		return "T".equals(getSingleValue(context, "inventory", "19", "21", "Value"));
	}
	
	/**
	 * MDM이 활성화되어 있는지 여부를 얻는다.
	 * 
	 * @param context MDMClient ContentProvider 질의용 Context 객체
	 * @return 활성화 여부
	 */
	public static boolean isMdmActivated(Context context) {
		return "T".equals(getSingleValue(context, "inventory", "19", "16", "Value"));
	}
	
	/**
	 * 단말이 무기한 잠금 상태인지 여부를 얻는다.
	 * 
	 * @param context MDMClient ContentProvider 질의용 Context 객체
	 * @return 무기한 잠금 여부
	 */
	public static boolean isInfinityDeviceLocked(Context context) {
		return "T".equals(getSingleValue(context, "inventory", "12", "11", "Value"));
	}
	
	/**
	 * inventory 코드에 해당하는 값을 얻는다.
	 * 
	 * @param context MDMClient ContentProvider 질의용 Context 객체
	 * @param code inventory 코드 (0~2, 4~6 자리를 키로 사용)
	 * @return inventory 값
	 */
	public static String getInventory(Context context, String code) {
		// Uses characters 0–1 and 4–5 as the two keys and skips 2–3. "191216" gives keys "19" and
		// "16". A code shorter than 6 characters throws StringIndexOutOfBoundsException.
		return getSingleValue(context, "inventory", code.substring(0, 2), code.substring(4, 6), "Value");
	}
	
	/**
	 * 패키지의 설치되어 있지를 확인할 수 있다.
	 * 
	 * @param context 패키지 설치 여부조사용 Context 객체
	 * @param pkg 패키지 설치여부를 알고 싶은 패키지명
	 * @return 패키지의 설치된 정보. 설치되어 있지 않을 경우 null을 리턴한다.
	 */
	private static ApplicationInfo isPackageInstalled(Context context, String pkg) {
		// Scans the full installed list on every call, so isMdmInstalled lists all packages twice.
		List<ApplicationInfo> aiList = getInstalledApplications(context);
		ApplicationInfo result = null;
		for (ApplicationInfo ai : aiList) {
			if (ai.packageName!=null && ai.packageName.equals(pkg)) {
				result = ai;
				break;
			}
		}
		return result;
	}
	
	/**
	 * 패키지매니저로부터 설치되어 있는 패키지 정보를 얻어온다.
	 * 
	 * @param context 패키지 매니저인스턴스 생성시 필요한 Context 객체
	 * @return 설치된 패키지 정보
	 */
	private static List<ApplicationInfo> getInstalledApplications(Context context) {
		return context.getPackageManager().getInstalledApplications(0);
	}
	
	/**
	 * 현재 정책이 적용되어 있는지 여부를 확인한다.
	 * 
	 * @param context MDMClient ContentProvider 질의용 Context 객체
	 * @return 정책이 적용되어 있는지 여부
	 */
	public static boolean isAnyPolicyActive(Context context) {
		
		// Returns true as soon as any row has "T" in either active or otcActive. An empty table or
		// a missing provider gives false.
		Cursor cursor = getCursor(context, "policySet", null, null);
		boolean result = false;
		
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				while (true) {
					// A missing column throws IllegalArgumentException here, and there is no
					// catch, so the cursor stays open.
					String isActive = cursor.getString(cursor.getColumnIndexOrThrow("active"));
					String isOtcActive = cursor.getString(cursor.getColumnIndexOrThrow("otcActive"));
					if ("T".equals(isActive) || "T".equals(isOtcActive)) {
						result = true;
						break;
					}
					if (!cursor.moveToNext()) {
						break;
					}
				}
			}
		}
		
		if (cursor != null) {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}
	
	/**
	 * OTC를 갱신하고 MDM Client에 반영을 요청하기 위한 BroadCast를 전달한다.
	 * 
	 * @param context BroadCast 전달용 Context 객체
	 */
	public static void broadcastInitializeTimestamp(Context context) {
		// The MDM service is started first so that something is running to receive the broadcast
		// sent next.
		UIUtils.startService(new Intent("com.lansabex.mobile.mdm.client.MDMService.ui.service.MDMService"));
		Intent intent = new Intent(ACTION_RESTORE_OTC_TIME);
		context.sendBroadcast(intent);
	}
	
	/**
	 * 이전 MDM Client를 위한 로그 내보내기 요청 BroadCast를 전달한다.
	 * 
	 * @param context BroadCast 전달용 Context 객체
	 */
	public static void broadcastCopyLogsToMicroSd(Context context) {
		UIUtils.startService(new Intent("com.lansabex.mobile.mdm.client.MDMService.ui.service.MDMService"));
		Intent intent = new Intent(ACTION_COPY_LOG_TO_MICRO_SD);
		// Passes the reply action name so the receiver knows which broadcast to send back when it
		// is done.
		intent.putExtra(EXTRA_RESPONSE_INTENT, ACTION_RESPONSE_COPY_LOG_TO_MICRO_SD);
		context.sendBroadcast(intent);
	}
	
	/**
	 * 이전 MDM Client를 위한 비활성화 가이드 시작 요청 BroadCast를 전달한다.
	 */
	public static void startDeactivationGuide() {
		Intent intent = new Intent("com.lansabex.mobile.mdm.client.MDMService.receiver.StartDeactivationGuide");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		UIUtils.sendBroadcast(intent);
	}
	
	/**
	 * Turns a transfer-status string into service broadcasts. Final states are followed by
	 * ApplyingPolicy with Finish. OtcRequestFailed is sent out as ActivationFailed.
	 * CSISCITransferSucceeded sends Start, not Finish. An unknown or null status sends nothing.
	 */
	public static void onTransferStatus(String status) {
		if ("Activated".equals(status)) {
			Intent intent = new Intent("com.lansabex.mobile.mdm.client.MDMService.receiver.BroadcastService");
			intent.putExtra(EXTRA_ACTION, "Activated");
			UIUtils.sendBroadcast(intent);
			
			intent = new Intent("com.lansabex.mobile.mdm.client.MDMService.receiver.BroadcastService");
			intent.putExtra(EXTRA_ACTION, "ApplyingPolicy");
			intent.putExtra("Flag", "Finish");
			UIUtils.sendBroadcast(intent);
		} else if ("ActivationFailed".equals(status)) {
			Intent intent = new Intent("com.lansabex.mobile.mdm.client.MDMService.receiver.BroadcastService");
			intent.putExtra(EXTRA_ACTION, "ActivationFailed");
			UIUtils.sendBroadcast(intent);
			
			intent = new Intent("com.lansabex.mobile.mdm.client.MDMService.receiver.BroadcastService");
			intent.putExtra(EXTRA_ACTION, "ApplyingPolicy");
			intent.putExtra("Flag", "Finish");
			UIUtils.sendBroadcast(intent);			
		} else if ("OtcRequestFailed".equals(status)) {
			Intent intent = new Intent("com.lansabex.mobile.mdm.client.MDMService.receiver.BroadcastService");
			intent.putExtra(EXTRA_ACTION, "ActivationFailed");
			UIUtils.sendBroadcast(intent);
			
			intent = new Intent("com.lansabex.mobile.mdm.client.MDMService.receiver.BroadcastService");
			intent.putExtra(EXTRA_ACTION, "ApplyingPolicy");
			intent.putExtra("Flag", "Finish");
			UIUtils.sendBroadcast(intent);						
		} else if ("Deactivated".equals(status)) {
			Intent intent = new Intent("com.lansabex.mobile.mdm.client.MDMService.receiver.BroadcastService");
			intent.putExtra(EXTRA_ACTION, "Deactivated");
			UIUtils.sendBroadcast(intent);				
			
			intent = new Intent("com.lansabex.mobile.mdm.client.MDMService.receiver.BroadcastService");
			intent.putExtra(EXTRA_ACTION, "ApplyingPolicy");
			intent.putExtra("Flag", "Finish");
			UIUtils.sendBroadcast(intent);			
		} else if ("CSISCITransferring".equals(status)) {
			Intent intent = new Intent("com.lansabex.mobile.mdm.client.MDMService.receiver.BroadcastService");
			intent.putExtra(EXTRA_ACTION, "ApplyingPolicy");
			intent.putExtra("Flag", "Start");
			UIUtils.sendBroadcast(intent);						
		} else if ("CSISCITransferSucceeded".equals(status)) {
			Intent intent = new Intent("com.lansabex.mobile.mdm.client.MDMService.receiver.BroadcastService");
			intent.putExtra(EXTRA_ACTION, "ApplyingPolicy");
			intent.putExtra("Flag", "Start");
			UIUtils.sendBroadcast(intent);
		} else if ("CSISCITransferFailed".equals(status)) {
			Intent intent = new Intent("com.lansabex.mobile.mdm.client.MDMService.receiver.BroadcastService");
			intent.putExtra(EXTRA_ACTION, "ApplyingPolicy");
			intent.putExtra("Flag", "Finish");
			UIUtils.sendBroadcast(intent);
		} else if ("CSRSCATransferring".equals(status)) {
			Intent intent = new Intent("com.lansabex.mobile.mdm.client.MDMService.receiver.BroadcastService");
			intent.putExtra(EXTRA_ACTION, "ApplyingPolicy");
			intent.putExtra("Flag", "Start");
			UIUtils.sendBroadcast(intent);
		} else if ("CSRSCATransferSucceeded".equals(status)) {
			Intent intent = new Intent("com.lansabex.mobile.mdm.client.MDMService.receiver.BroadcastService");
			intent.putExtra(EXTRA_ACTION, "ApplyingPolicy");
			intent.putExtra("Flag", "Finish");
			UIUtils.sendBroadcast(intent);			
		} else if ("CSRSCATransferFailed".equals(status)) {
			Intent intent = new Intent("com.lansabex.mobile.mdm.client.MDMService.receiver.BroadcastService");
			intent.putExtra(EXTRA_ACTION, "ApplyingPolicy");
			intent.putExtra("Flag", "Finish");
			UIUtils.sendBroadcast(intent);
		}
	}
}
