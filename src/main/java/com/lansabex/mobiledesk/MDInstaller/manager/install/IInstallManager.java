/*
 * Declares the install manager's contract and the constants that its implementation and callers
 * share: server base addresses, site codes and their XML page paths, region indexes, package
 * names, APK download addresses and result codes. getInstance builds one InstallManager from the
 * application context on first use and caches it in a static field, so every later caller shares
 * that object and its state. The abstract methods cover site-code and server-URL lookup, download
 * control through a DownloadListener, file access, a list of SiteInfo entries, and package checks.
 * Several flags and package names are plain static fields rather than constants, so any code can
 * change them at runtime.
 */
package com.lansabex.mobiledesk.MDInstaller.manager.install;

import android.os.ParcelFileDescriptor;

import com.lansabex.mobiledesk.MDInstaller.MDInstallerApp;

import java.net.URL;
import java.util.ArrayList;

public abstract class IInstallManager{
	public static final int SERVER_LOCALE = 0;

	/**
	 * Each base address ends in '/down' with no trailing slash, and every page path below begins
	 * with '/'.
	 */
	public static final String SERVER_DOMAIN_NMMS = "http://www.installer-server.example/down";
	public static final String SERVER_DOMAIN_EUROPE = "http://w1.installer-server.example/down";
	public static final String SERVER_DOMAIN_ASIA = "http://www.asia-installer.example/down";
	public static final String SERVER_DOMAIN_NORTH_AMERICA = "http://w2.installer-server.example/down";
	public static final String SERVER_DOMAIN_DEV_TEST = "http://203.0.113.14/down";

	
	//// KNOX
	
	
	/**
	 * 
	* 사이트 코드
	* 녹스 A : NKXA2
	* 녹스 B : NKXB2
	*
	* MDM : NMDM2 
	* SEC : NSEC2
	* NMMS : SMM2
	*/
	public static final String KNOX_MOBILEDESK_TYPE_A = "NKXA2";	
	public static final String KNOX_MOBILEDESK_TYPE_B = "NKXB2"; 
	
	/**
	 * Codes C to F follow the same shape as A and B: one letter between the fixed prefix and the
	 * trailing '2'.
	 */
	public static final String KNOX_MOBILEDESK_TYPE_C = "NKXC2"; 
	public static final String KNOX_MOBILEDESK_TYPE_D = "NKXD2"; 
	public static final String KNOX_MOBILEDESK_TYPE_E = "NKXE2"; 
	public static final String KNOX_MOBILEDESK_TYPE_F = "NKXF2"; 

	
	/**
	 * Korea, North America and Europe share "NMDM2", so a code alone cannot tell those three
	 * regions apart.
	 */
	public static final String MOBILEDESK_MDM_KOREA = "NMDM2";		
	public static final String MOBILEDESK_MDM_NORTH_AMERICA = "NMDM2";	
	public static final String MOBILEDESK_MDM_EUROPE = "NMDM2";	
	public static final String MOBILEDESK_MDM_ASIA_PACIFIC = "NMDA2";	
	public static final String MOBILEDESK_MDM_FAR_EAST = "NMDF2";	
	public static final String MOBILEDESK_MDM_CENTRAL_SOUTH_AMERICA = "NMDS2";		

	public static final String MOBILEDESK_SEC = "NSEC2";
	public static final String MOBILEDESK_NMMS = "SMM2";	

	/**
	 * Each SITE_PAGE_ value is '/', a site code from above, then '.xml'; for example,
	 * SITE_PAGE_KXA is '/' + "NKXA2" + '.xml'.
	 */
	public static final String MAIN_PAGE = "/Site.xml";	
	
	public static final String SITE_PAGE_KXA = "/NKXA2.xml";	
	public static final String SITE_PAGE_KXB = "/NKXB2.xml";
	public static final String SITE_PAGE_KXD = "/NKXD2.xml";
	public static final String SITE_PAGE_KXE = "/NKXE2.xml";
	public static final String SITE_PAGE_KXF = "/NKXF2.xml";
	 
	public static final String SITE_PAGE_MDM = "/NMDM2.xml";	 	
	public static final String SITE_PAGE_MDS = "/NMDS2.xml";	
	public static final String SITE_PAGE_MDF = "/NMDF2.xml"; 	
	public static final String SITE_PAGE_MDA = "/NMDA2.xml";	
	public static final String SITE_PAGE_SEC2 = "/NSEC2.xml";
	public static final String SITE_PAGE_NMMS2 = "/SMM2.xml";	
	
	
	/**
	 * Region indexes run from 0 to 5 with no gaps; KNOX_SERVER_KOREA shares 0 with SERVER_LOCALE.
	 */
	public static final int KNOX_SERVER_KOREA=0;
	public static final int KNOX_SERVER_ASIA_PACIFIC=1;
	public static final int KNOX_SERVER_FAR_EAST=2;
	public static final int KNOX_SERVER_EUROPE=3;
	public static final int KNOX_SERVER_NORTH_AMERICA=4;
	public static final int KNOX_SERVER_CENTRAL_SOUTH_AMERICA=5;

	/**
	 * These switches are not final, so a change made at runtime is seen by every reader.
	 */
	public static boolean FOR_DEV_TEST = false; 
	public static boolean FOR_MOBILEDESK_SIGNING = false; 
	public static boolean FOR_DEV_MMS = false;
	public static boolean LOG_UPLOAD = true;
	public static boolean DELETE_PACKAGE = true;	
	public static boolean IS_SQUARE = true;
	
	
	
	
	/**
	 * XML_FOLDER_TEST_OVER_KITKAT and XML_FOLDER_TEST_OVER_KITKAT_2 hold the same folder name.
	 */
	public static final String XML_FOLDER_REFACTORING = "/xml24x";
	public static final String XML_FOLDER_TEST_OVER_KITKAT = "/SMM_USER";
	public static final String XML_FOLDER_OVER_KITKAT = "/xml44x";	
	public static final String XML_FOLDER_KNOX2_OVER_KITKAT = "/xml44x_k2";	
	public static final String XML_FOLDER_TEST_OVER_KITKAT_2 = "/SMM_USER";
	public static final String MDWizard_PACKAGE_NAME = "com.lansabex.mobiledesk.mdwizard";
	public static int ZERO_TYPE_USER = 0;
	public static int KNOX_TYPE_USER = 1;
	public static int NMMS_TYPE_USER = 2;
	
	/**
	 * Copied from NMMS_TYPE_USER when the class initialises, so it stays 2 even if NMMS_TYPE_USER
	 * is reassigned later.
	 */
	public final static int USER_INFO = NMMS_TYPE_USER;

	
	
	public static final String MDMMANAGER_PACKAGE = "com.lansabex.mobile.mdm.client.MDMManager";
	public static final String MDMAIN_PACKAGE_OLD = "com.lansabex.mdmain";
	public static final String MDMAIN_PACKAGE = "com.lansabex.mms.agent";
	public static final String SSO_AGENT = "com.lansabex.sso.agent";	
	public static final String KNOXPORTAL_EDGE_PACKAGE = "com.samsung.android.service.knoxportaledge";	
	public static final String GAMMAKNOX_AGENT_PACKAGE = "com.lansabex.gammaknox.agent";	
	public static final String GAMMAKNOX_UI_PACKAGE = "com.lansabex.gammaknox.ui";
	public static final String MOBILEDESK_PACKAGE_OLD = "com.lansabex.mobiledesk";
	/**
	 * MOBILEDESK_PACKAGE and SQUARE_MAIL_PACKAGE hold the same package name, so a check against
	 * either one matches the same app.
	 */
	public static final String MOBILEDESK_PACKAGE = "com.lansabex.squaremail.ui";
	public static final String SQUARE_MAIL_PACKAGE = "com.lansabex.squaremail.ui";
	public static final String SQUARE_MAIL_AGENT_PACKAGE = "com.lansabex.squaremail.agent";
	public static final String SQUARE_MAIL_URL = "http://cdn.apk-host.example/squaremail/square_ui.apk";
	public static final String SQUARE_MAIL_AGENT_URL = "http://cdn.apk-host.example/squaremail/square_agent.apk";
	
	public static final String EMMPUSH_PACKAGE = "com.lansabex.push.agent";	
	public static final String Z7_PACKAGE_OLD = "com.z7.samsung.mobiledesk.Z7";	
	public static final String SQUARE_PACKAGENAME = "com.lansabex.mysinglesquare";
	public static final String SQUARE_AGENT_PACKAGENAME = "com.lansabex.mysinglesquare.agent";
	/**
	 * Unlike the package names above, these are not final and can be reassigned at runtime.
	 */
	public static String MDMSERVICEMONITOR_PACKAGE = "com.lansabex.mobile.mdm.client.MDMServiceMonitor";
	public static String MDMSERVICE_PACKAGE = "com.lansabex.mobile.mdm.client.MDMService";
	public static String SMB_PACKAGE = "com.lansabex.smb";
	public static String BIZAPP_PACKAGE = "com.lansabex.BizAppLauncher";
	public static String SEC_SPP_PUSH_PACKAGE = "com.sec.spp.push";	
	public static String SEC_EXT_METTING_PACKAGE = "com.sec.android.app.extmeeting";
	public static final String KNOX_ALIAS = "MMS";
	public static final String KNOX1_PREFIX = "sec_container_1.";
	
//constants
	
	public static final String TEMP_FILE_PREFIX = "Install_Temp_";
	public static final String TEMP_FILE_SUFFIX = ".apk";
	/**
	 * Install and delete results both use 0 for failure and 1 for success; both completion message
	 * codes are 1, and 2 marks a package that need not be deleted.
	 */
	public static final int INSTALL_FAILED = 0;
	public static final int INSTALL_SUCCEEDED = 1;	
	public static final int DELETE_FAILED = 0;
	public static final int DELETE_SUCCEDED = 1;
	public static final int INSTALL_COMPLETE_MESSAGE = 1;
	public static final int UNINSTALL_COMPLETE_MESSAGE = 1;
	public static final int NEED_NOT_TO_DELETE_MESSAGE = 2;
	
	/**
	 * 0 is success and every failure is negative, with -2 singling out a package that is not
	 * allowed.
	 */
	public static final int DOWNLOAD_RESULT_OK = 0;
	public static final int DOWNLOAD_RESULT_FAIL = -1;
	public static final int DOWNLOAD_RESULT_NOT_ALLOWED_PACKAGE = -2;
	
	/**
	 * Null until the first getInstance call, which creates the single instance.
	 */
	private static InstallManager mInstallManager;
	
	/**
	 * Builds the InstallManager on the first call and returns the cached object on every later
	 * call; MDInstallerApp must already supply its context when the first call runs.
	 */
	public static InstallManager getInstance() {
		if (mInstallManager == null) {
			mInstallManager = new InstallManager(MDInstallerApp.getAppContext());
		}
		return mInstallManager;
	}
	
	public abstract void setSiteCode(String code);

	public abstract void setmNeedInstallSquare(boolean needInstall);
	
	public abstract boolean getmNeedInstallSquare();
	
	public abstract void removeOldVersionFiles(String siteCode);

	public abstract String getSiteCode();
	
	public abstract String getMdmSiteCode();
	
	public abstract String getServerURL(int ServiceID);
	
	public abstract String getMdmURL();
	
	public abstract String getSiteURL();
	
	public abstract String getSiteKnoxAURL(int ServiceID);
	
	public abstract String getSiteKnoxBURL(int ServiceID);
	
	public abstract int getUserInfo();
	
	public abstract void setDownloadListener(DownloadListener listener);
	
	public abstract void requestDownload();	
	
	public abstract void cancelDownload();

	/**
	 * The size can be looked up either by file name or by URL.
	 */
	public abstract long getFileSize(String fileName);

	public abstract long getFileSize(URL url);
	
	public abstract String getFileName(int i);
	
	public abstract ParcelFileDescriptor getFile(String fileName);
	
	public abstract void addSiteInfo(SiteInfo info);
	
	public abstract ArrayList<SiteInfo> getSiteInfo();
	
	public abstract boolean checkPermission();
	
	public abstract boolean isInstalled(String packageName);
	
	public abstract boolean isAlreadyDownload(String packageName);
	
	public abstract boolean isMDMCode(String pieceName);
	
	public abstract boolean isAType(String packageName);
	
	public abstract boolean isBType(String packageName);
	
	public abstract boolean isMadeBySamsung();

	/**
	 * The package count is passed in and returned as a String, not as a number.
	 */
	public abstract void setPackageCount(String packageNum);
	
	public abstract String getPackageCount();
}
