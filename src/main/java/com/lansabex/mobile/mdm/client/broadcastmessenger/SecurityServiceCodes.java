/*
 * Collects the string result codes exchanged with the security service, plus integer user-action
 * and Knox container status values, and one helper that says whether a string code means success.
 * Codes are strings, so callers compare them with equals rather than ==. ok groups the three
 * success codes so callers need not test each one.
 */
package com.lansabex.mobile.mdm.client.broadcastmessenger;

public class SecurityServiceCodes {

	public static final String NOT_SUPPORTED_LOWER_VERSION = "505";
	public static final String SERVICE_NOT_EXISTS = "506";
	public static final String NOT_SUPPORTED_NOT_PLATFORM_SIGNED = "507";
	public static final String SMB_NOT_EXISTS = "508";
	public static final String API_DEPRECATED = "509";
	public static final String NOT_SUPPORTED_KNOX_CONTAINER = "510";
	public static final String ALREADY_ACTIVATED = "500";
	public static final String NOT_ACTIVATED = "501";
	/**
	 * These three values are the only ones ok accepts as success.
	 */
	public static final String RESULT_OK = "200";
	public static final String RESULT_OK_ASYNC = "201";
	public static final String RESULT_OK_ASYNC_NOT_REPORT = "202";

	public static final String PACKAGE_NOT_EXISTS = "504";
	/**
	 * The values starting with 4 describe problems with the request, such as an unmanaged package,
	 * a missing or expired session key, or a bad parameter.
	 */
	public static final String PACKAGE_NOT_MANAGED = "400";
	public static final String SESSION_KEY_NOT_EXISTS = "401";
	public static final String EXCESS_REQUESTS = "402";
	public static final String DEACTIVATION_CODE_NOT_VALID = "403";
	public static final String POLICY_SET_NOT_EXISTS = "404";

	public static final String INTERNAL_SERVER_ERROR = "502";
	public static final String VERSION_NOT_SUPPORTED = "503";

	public static final String PARAMETER_NOT_VAILD = "405";

	public static final String SESSION_KEY_EXPIRED = "406";
	public static final String PERMISSION_DENIED = "407";
	public static final String PACKAGE_INTEGRITY_BROKEN = "408";
	public static final String REQUEST_PACKAGE_NOT_EXISTS = "409";
	public static final String ALREADY_DEACTIVATED = "501";

	/**
	 * These values describe policy-set ownership, root detection and Knox container progress, with
	 * OS_ROOTED and OS_NOT_ROOTED below completing the range from 100.
	 */
	public static final String POLICY_SET_ALREADY_ACTIVE_BY_OTC = "102";
	public static final String POLICY_SET_ALREADY_ACTIVE_BY_OTHER_SOFTWARES = "103";
	public static final String POLICY_SET_STILL_ACTIVE_BY_OTC = "104";
	public static final String POLICY_SET_STILL_ACTIVE_BY_OTHER_SOFTWARES = "105";
	public static final String POLICY_SET_ALREADY_ACTIVE_BY_YOUR_SOFTWARE = "106";
	public static final String POLICY_SET_ALREADY_NOT_ACTIVATE = "107";
	public static final String NOT_MODIFIABLE = "108";
	public static final String STRONG_ROOT_DETECTION = "109";
	public static final String WEAK_ROOT_DETECTION = "110";

	public static final String KNOX_CONTAINER_STATUS_CREATING = "111";
	public static final String KNOX_CONTAINER_STATUS_REMOVING = "112";
	public static final String KNOX_CONTAINER_STATUS_PENDING_CREATE = "113";
	public static final String KNOX_CONTAINER_STATUS_PENDING_REMOVE = "114";
	public static final String KNOX_CONTAINER_STATUS_NONE = "115";
	public static final String KNOX_CONTAINER_WORKING = "511";
	public static final String NETWORK_UNAVAILABLE = "513";
	public static final String POLICY_DENIED = "512";

	/**
	 * Integer outcomes of a user action: accepted, cancelled or timed out.
	 */
	public static final int ACTION_OK = 0;
	public static final int ACTION_CANCEL = 1;
	public static final int ACTION_TIMEOUT = 2;

	public static final String NOT_IMPLEMENTED = "514";

	public static final String OS_ROOTED = "100";
	public static final String OS_NOT_ROOTED = "101";

	public static final String DOCUMENT_NOT_EXISTS = "410";
	public final static String INVALID_ACTION = "411";
	public final static String NOT_BOUND_SERVICE = "412";
	public final static String SERVICE_IN_MANIFEST_NOT_FOUND = "413";
	public final static String CLIENT_EXCEPTION_OCCURRED = "414";
	public final static String SITE_CODE_NOT_VALID = "415";
	public final static String CONTAINER_SET_NOT_EXISTS = "416";
	public final static String WRONG_PARCEL_FILE_DESCRIPTOR = "417";
	public final static String CANNOT_CONNECT_NETWORK_ON_MAIN_THREAD = "418";
	public final static String NOT_RECEIVED_DEFAULT_INFORMATION = "515";
	public final static String SITE_NOT_SUPPORT = "516";

	/**
	 * Identifier of the basic policy set, a six-digit string in the same form as the policy codes
	 * in SecurityPolicy.
	 */
	public static final String POLICY_SET_ID_BASIC = "000000";

	/**
	 * Integer Knox container states: -1 means no container, and the others lie between 90 and 96.
	 */
	public static final int KNOX_CONTAINER_STATUS_DOESNT_EXISTS = -1;
	public static final int KNOX_CONTAINER_STATUS_INACTIVE = 90;
	public static final int KNOX_CONTAINER_STATUS_ACTIVE = 91;
	public static final int KNOX_CONTAINER_STATUS_CREATION_IN_PROGRESS = 93;
	public static final int KNOX_CONTAINER_STATUS_REMOVE_IN_PROGRESS = 94;
	public static final int KNOX_CONTAINER_STATUS_LOCKED = 95;
	public static final int KNOX_CONTAINER_STATUS_CREATED_NOT_ACTIVATED = 96;
	
	/**
	 * Returns true only for RESULT_OK, RESULT_OK_ASYNC or RESULT_OK_ASYNC_NOT_REPORT. Because
	 * equals is called on the constants, a null code returns false instead of throwing; for
	 * example "201" gives true and "400" gives false.
	 */
	public static final boolean ok(String retCode) {
		return RESULT_OK.equals(retCode) || RESULT_OK_ASYNC.equals(retCode) || RESULT_OK_ASYNC_NOT_REPORT.equals(retCode);
	}
}
