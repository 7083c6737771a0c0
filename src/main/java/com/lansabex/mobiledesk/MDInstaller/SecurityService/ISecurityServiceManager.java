/*
 * Declares the operations the installer needs from the MDM security layer and hands out one shared
 * implementation: a SecurityServiceManager created on the first getInstance call and returned on
 * every later call.
 */
package com.lansabex.mobiledesk.MDInstaller.SecurityService;

public abstract class ISecurityServiceManager {

	private static ISecurityServiceManager mInstance;

	public final static String SERVER_URL = "http://mdm-kr.office-suite.example/knoxmdm/ws/mdmMigration/SECmigration";
	/**
	 * SecurityServiceManager.requestDeleteKNOX reports the two KNOX_DELETE codes, using
	 * MDM_INACTIVE_RESULT_STRING as its generic failure message.
	 */
	public static final int KNOX_DELETE_RESULT_CODE_ERROR = -2;
	public static final int KNOX_DELETE_RESULT_CODE_OK = 2;
	public static final int MDM_INACTIVE_RESULT_CODE_OK = 1;
	public static final int MDM_INACTIVE_RESULT_CODE_ERROR = -1;
	public static final String MDM_INACTIVE_RESULT_STRING = "UNKNOWN_EXCEPTION";

	public static ISecurityServiceManager getInstance() {

		if (mInstance == null) {
			mInstance = new SecurityServiceManager();
		}

		return mInstance;
	}
	
	public abstract void requestMigration(SecurityRequestListener listener);

	public abstract void requestDeleteKNOX(String mdmServerUrl, String otcSerialCode, SecurityRequestListener listener);

	public abstract boolean isMdm1xActive();
	
	public abstract boolean isMdm1xInstalled();

}
