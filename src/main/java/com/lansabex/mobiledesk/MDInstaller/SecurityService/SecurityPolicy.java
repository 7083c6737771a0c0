/*
 * Keeps process-wide policy state in static fields: whether the user is a Knox user, which MDM
 * event is awaited, and the Knox SDK version. Alongside these it holds string codes for policy and
 * inventory queries and integer MDM event identifiers. Each accessor reads or writes one static
 * field directly, so every caller sees the value most recently set.
 */
package com.lansabex.mobiledesk.MDInstaller.SecurityService;

public abstract class SecurityPolicy {

	/**
	 * Defaults until a setter runs: not a Knox user, no awaited event (0), and Knox version 2.
	 */
	private static boolean mIsKnoxUser = false;
	private static int mWaitMdmEvent = 0;
	private static int mKnoxVersion =2;

	/**
	 * Knox SDK generation names as strings, kept apart from the integer stored by setKnoxVersion.
	 */
	public static final String KNOX_VERSION_1X= "KNOX_ENTERPRISE_SDK_VERSION_1";
	public static final String KNOX_VERSION_2X= "KNOX_ENTERPRISE_SDK_VERSION_2";
	
	// MDM + v3 (Policy Group : 39xxxx)
	public static final String MDM_POLICY_CODE_RUN_V3 = "391111";
	public static final String MDM_POLICY_CODE_VIEW_ATTACHMENT_INBOX = "391112";
	public static final String MDM_POLICY_CODE_VIEW_ATTACHMENT_OUTBOX = "391113";
	public static final String MDM_POLICY_CODE_VIEW_ATTACHMENT_APPROVAL = "391114";
	public static final String MDM_POLICY_CODE_VIEW_MAIL_CONTENT_OUTBOX = "391115";
	public static final String MDM_POLICY_CODE_VIEW_APPROVAL_CONTENT = "391116";
	public static final String MDM_POLICY_CODE_GET_MAIL_FROM_ME = "391117";
	public static final String MDM_POLICY_CODE_SEND_MAIL_AS_HTML = "391118";
	public static final String MDM_POLICY_CODE_ALLOWED_INLINE_CONTENT = "391119";
	public static final String MDM_POLICY_CODE_SET_MAIL_SYNC_PERIOD = "391120";
	public static final String MDM_POLICY_CODE_SET_ALLOWED_SEARCH_EMPLOYEE = "391121";
	public static final String MDM_POLICY_CODE_SET_ALLOWED_CARENDAR = "391122";
	public static final String MDM_POLICY_CODE_SET_ALLOWED_NAME_CARD = "391123";
	public static final String MDM_POLICY_CODE_SET_ALLOWED_REMOVE_ACCOUNT = "391124";
	public static final String MDM_POLICY_CODE_SET_SCREEN_LOCK_PERIOD = "391125";
	public static final String MDM_POLICY_CDDE_SET_SAVE_MAIL_PERIOD = "391126";
	public static final String MDM_POLICY_CODE_GET_MOBILEDESK_TYPE = "391127";

	// Others
	public static final String MDM_POLICY_CODE_QUERY_KNOX_USER = "221138";

	/**
	 * Inventory item codes, kept separate from the policy codes above.
	 */
	public static final String MDM_INVENTORY_IF_MDM_IS_ACTIVATED = "191516";
	public static final String MDM_INVENTORY_IF_AVAILABLE_TO_RUN_MOBILEDESK = "221511";
	public static final String MDM_INVENTORY_KNOX_VERSION = "321511";

	/**
	 * Event identifiers that setWait4MdmEvent can record; the initial value 0 matches none of
	 * them.
	 */
	public static final int MDM_EVENT_ACTIVATED = 4096;
	public static final int MDM_EVENT_DEACTIVATED = 12288;
	public static final int MDM_EVENT_KNOX_CREATED = 8192;
	public static final int MDM_EVENT_KNOX_DELETED = 8193;

	
	public static void setKnoxUser(boolean b){
		mIsKnoxUser = b;
	}
	
	public static boolean isKnoxUser(){
		return mIsKnoxUser;
	}

	/**
	 * Overwrites any earlier value, so only one awaited event is held at a time.
	 */
	public static void setWait4MdmEvent(int event){
		mWaitMdmEvent = event;
	}

	public static int getMdmEventWait4(){
		return mWaitMdmEvent;
	}
	
	/**
	 * Stores any int without checking it against the version names above.
	 */
	public static void setKnoxVersion(int version){
		mKnoxVersion = version;
	}

	public static int getKnoxVersion(){
		return mKnoxVersion;
	}
	
	
	
}
