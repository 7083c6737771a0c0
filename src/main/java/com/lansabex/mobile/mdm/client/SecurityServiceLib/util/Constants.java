package com.lansabex.mobile.mdm.client.SecurityServiceLib.util;

public class Constants {
	
	/**
	 * 상수에 붙는 Message TAG
	 */
	public static final String LOGCAT_LIBRARY_TAG = "SecurityServiceLib";
	public static final String LOGCAT_MDMSERVICE_TAG = "MDMService";
	
	// 구분자
	public static final String DELIM_COMMA = ",";
	public static final String DELIM_SEMICOLON = ";";
	public static final String DELIM_PIPE = "|";
	public static final String DELIM_DOUBLE_AMPERSAND = "&&";
	/**
	 * Regex form of the pipe delimiter for String.split, because a bare "|" is an alternation and
	 * would split between every character.
	 */
	public static final String DELIM_PIPE_SPLIT = "\\|";
	
	/**
	 * DefaultNonce 값
	 */
	public static final String DEFAULT_NONCE = "00000000000000000000000000000000";
	
	/**
	 * 버퍼 사이즈
	 */
	public static final int BUFSIZE = 8192;
	
	/**
	 * 패키지 명칭
	 */
	public static final String PACKAGE_ANDROID_EMAIL = "com.android.email";
	public static final String PACKAGE_ANDROID_BROWSER = "com.android.browser";
	public static final String PACKAGE_MTP_APPLICATION = "com.android.MtpApplication";
	public static final String PACKAGE_ANDROID_SETTINGS = "com.android.settings";
	public static final String PACKAGE_MARKET = "com.android.vending";
	public static final String PACKAGE_MARKET_HONEYCOMB = "com.google.android.finsky";
	public static final String PACKAGE_MDMINSTALLER = "com.lansabex.mobile.mdm.client.MDMInstaller";
	public static final String PACKAGE_DMMONITOR = "com.lansabex.DMMonitor";
	public static final String PACKAGE_MOBILEDESK = "com.lansabex.mobiledesk";
	public static final String PACKAGE_SMB_PUSH = "com.lansabex.smb";
	public static final String PACKAGE_JINIF_PUSH = "com.lansabex.mobile.push.client";
	public static final String PACKAGE_MDMSERVICE = "com.lansabex.mobile.mdm.client.MDMService";
	public static final String PACKAGE_MDMMANAGER = "com.lansabex.mobile.mdm.client.MDMManager";
	public static final String PACKAGE_MDMSERVICEMONITOR = "com.lansabex.mobile.mdm.client.MDMServiceMonitor";
	
	public static final String PACKAGE_SEC_SCREEN_CAPTURE = "com.sec.android.app.screencapture";
	
	public static final String PACKAGE_SELF_TEST_MODE_FOR_CAMERA = "com.sec.android.app.selftestmode";
	
	public static final String PACKAGE_YOUTUBE = "com.google.android.youtube";
	
	
	/**
	 * Push 클라이언트 서비스명
	 */
	public static final String PUSH_SMB_CLIENT_SERVICE_NAME = "com.lansabex.smb.component.da.service.DAService";
	public static final String PUSH_JINIF_CLIENT_SERVICE_NAME = "com.lansabex.mobile.push.client.PushClientService";
	public static final String SECURITY_SERVICE_ACTION_NAME = "com.lansabex.mobile.mdm.client.SecurityServiceLib.service.ClientService";
	
	/**
	 * 현재 MDM 구분
	 */
	public static final int MDM_VERSION_LESS_3_0 = 30;
	
	public static final int MDM_VERSION_3_1 = 31;
	public static final int MDM_VERSION_3_2 = 32;
	public static final int MDM_VERSION_3_3 = 33;
	public static final int MDM_VERSION_3_5 = 35;
	public static final int MDM_VERSION_4_0 = 40;
	
	/**
	 * 클라이언트 즉시시작 상수
	 */
	public static final String ACTIVATE_NOW_BY_CLIENT = "111221";
	public static final String ENTER_POLICY_SET_NOW_BY_CLIENT = "111222";
	public static final String EXIT_POLICY_SET_NOW_BY_CLIENT = "111223";
	public static final String INSTALL_SOFTWARE_NOW_BY_CLIENT = "171214";
	
	/**
	 * Providers store flags as these strings. Checks elsewhere test equality with "T", so any
	 * other value reads as false.
	 */
	public static final String TRUE = "T";
	public static final String FALSE = "F";
	public static final String LIKE = "Like";
	public static final String PENDING = "Pending";
	public static final String NA = "NA";
	
	/**
	 * 감지주기 관련 상수
	 */
	public static final int THREAD_SLEEP_CRITICAL = 1 * 1000; /* 1 seconds */
	public static final int THREAD_SLEEP_VERY_FAST = 10 * 1000; /* 10 seconds */
	public static final int THREAD_SLEEP_FAST = 60 * 1000; /* 60 seconds */
	/**
	 * These are int milliseconds. ONE_DAY is 86,400,000 and still fits in an int, but multiplying
	 * it by about 25 or more overflows unless the math is done in long.
	 */
	public static final int THREAD_SLEEP_NORMAL = 60 * 60 * 1000; /* 60 minutes */
	
	/**
	 * Timeout
	 */
	public static final int TIMEOUT_DISCARD_PACKET = 24 * 60 * 60 * 1000; /* 24 hour */
	
	/**
	 * 시간관련 상수
	 */
	public static final int ONE_SECOND = 1 * 1000; /* 1 second */
	public static final int ONE_MINUTE = 60 * 1000; /* 60 seconds */
	public static final int ONE_HOUR = 60 * 60 * 1000; /* 60 minutes */
	public static final int ONE_DAY = 24 * 60 * 60 * 1000; /* 24 hours */
	
	// MDM 협상 결과 전달시 사용 Json Key
	public static final String JSON_CODE = "Code";	
	public static final String JSON_VERSION = "Version";
	
	/**
	 * 연계관련 상수 : BroadCast Intent Action
	 */
	/** 응답받을 BroadCast Action을 전달하기 위한 Intent Extra Key */
	public static final String EXTRA_RESPONSE_INTENT = "ResponseIntent";
	/** MDM Manager(MDM Library)에서 MDM Client에 버전 요청시 응답받을 BroadCast Receiver Action */
	public static final String ACTION_RESPONSE_LATEST_SOFTWARE_VERSION = "com.lansabex.mobile.mdm.client.MDMService.receiver.ResponseLatestSoftwareVersion";
	/** MDM Manager(MDM Library)에서 MDM Client에 버전 요청하기 위한 BroadCast Receiver Action */
	public static final String ACTION_REQUEST_LATEST_SOFTWARE_VERSION = "com.lansabex.mobile.mdm.client.MDMService.receiver.RequestLatestSoftwareVersion";
	/** MDM Library에서 MDM Service가 실행되어 있지 않을 경우 서비스를 실행하기위한 MDM Service Action */
	public static final String ACTION_MDM_SERVICE = "com.lansabex.mobile.mdm.client.MDMService.ui.service.MDMService";
	
	/**
	 * 연계관련 상수 : Intent Extra Key
	 */
	/** 결과 전달용 Intent Extra Key */
	public static final String EXTRA_RESULT = "Result";
	/** OTC 코드 전달용 Intent Extra Key */
	public static final String EXTRA_OTC_CODE = "Code";
	/** OTC 값 전달용 Intent Extra Key */
	public static final String EXTRA_OTC_VALUE = "Value";
	
	/** MDM Client의 OTC 반환을 위한 BroadCast Intent Action */
	public static final String ACTION_REQUEST_OTC = "com.lansabex.mobile.mdm.client.MDMService.receiver.RequestOTC";
	
	/** 전송 상태를 전달하기 위한 BroadCast Intent Action */
	public static final String ACTION_TRANSFER_STATUS = "com.lansabex.mobile.mdm.client.MDMService.receiver.TransferStatus";
}
